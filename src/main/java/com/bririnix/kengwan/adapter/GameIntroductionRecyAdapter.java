/*
 * Lists the lines of a game's introduction, each string shown unchanged as one row.
 */
package com.bririnix.kengwan.adapter;

import android.content.Context;

public class GameIntroductionRecyAdapter extends TextRecyAdapter<String> {

    public GameIntroductionRecyAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
