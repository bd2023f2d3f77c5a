/*
 * Shows each server opening as one line: its start time, two spaces, then the server's name.
 */
package com.bririnix.kengwan.adapter;

import android.content.Context;

import com.bririnix.kengwan.bean.GameDetServerBean;

public class GameDetOpenRecyAdapter extends TextRecyAdapter<GameDetServerBean> {

    public GameDetOpenRecyAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(GameDetServerBean item) {
        return item.start_time + "  " + item.server_name;
    }
}
