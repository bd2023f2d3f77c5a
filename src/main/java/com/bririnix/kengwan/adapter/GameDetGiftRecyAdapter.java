package com.bririnix.kengwan.adapter;

import android.content.Context;

import com.bririnix.kengwan.bean.GameDetGiftBean;

import java.util.List;

/**
 * Gifts, each marked by whether the user's VIP level reaches the one it needs.
 */
public class GameDetGiftRecyAdapter extends TextRecyAdapter<GameDetGiftBean> {

    private int vip_level;

    public GameDetGiftRecyAdapter(Context context) {
        super(context);
    }

    public void setData(List<GameDetGiftBean> list, int vip_level) {
        this.vip_level = vip_level;
        setData(list);
    }

    @Override
    protected String getText(GameDetGiftBean item) {
        return item.gift_name + "  " + item.gift_desc + "  " + (vip_level >= item.vip_level ? "可领取" : "VIP" + item.vip_level + "可领");
    }
}
