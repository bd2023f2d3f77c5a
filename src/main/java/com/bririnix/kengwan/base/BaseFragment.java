package com.bririnix.kengwan.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates setContentView(), hands the view to initView, and calls lazyLoad once, when the fragment
 * is first both resumed and visible to the user.
 */
public abstract class BaseFragment extends Fragment {

    private boolean loaded;

    protected abstract int setContentView();

    protected abstract void initView(View view);

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentView(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    private void tryLoad() {
        if (!loaded && isResumed() && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }

    // A new view loads again.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }
}
