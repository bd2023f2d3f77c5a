package com.bririnix.kengwan.adapter.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bririnix.kengwan.bean.HomeTopLableBean;
import com.bririnix.kengwan.tools.Constant;
import com.bririnix.kengwan.ui.fragment.GameListFragment;
import com.bririnix.kengwan.ui.fragment.GameSYFragment;

import java.util.List;

/**
 * One page per home tab, in the tabs' order: the SY and H5 tabs show GameSYFragment, the others a
 * game list. The page gets its tab's tag as the "tag" argument.
 */
public class GamePagerAdapter extends FragmentPagerAdapter {

    private final List<HomeTopLableBean> tabs;

    public GamePagerAdapter(List<HomeTopLableBean> tabs, FragmentManager fm) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        String tag = tabs.get(position).tag;
        Fragment fragment = tag.equals(Constant.TAG_SY) || tag.equals(Constant.TAG_H5) ? new GameSYFragment() : new GameListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
