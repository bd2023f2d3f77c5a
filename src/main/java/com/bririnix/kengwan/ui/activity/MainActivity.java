/*
 * Launcher screen that places the home game page in its main_content container.
 */
package com.bririnix.kengwan.ui.activity;

import android.os.Bundle;

import com.bririnix.kengwan.R;
import com.bririnix.kengwan.base.BaseActivity;
import com.bririnix.kengwan.ui.fragment.HomeGameFragment;

/**
 * The launcher: shows the home game page.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Only on a first start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new HomeGameFragment()).commit();
        }
    }
}
