/*
 * Shows each news item as one line of text: its title, two spaces, then its time.
 */
package com.bririnix.kengwan.adapter;

import android.content.Context;

import com.bririnix.kengwan.bean.GameDeiNewsBean;

public class GameDetNewsRecyAdapter extends TextRecyAdapter<GameDeiNewsBean> {

    public GameDetNewsRecyAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(GameDeiNewsBean item) {
        return item.title + "  " + item.time;
    }
}
