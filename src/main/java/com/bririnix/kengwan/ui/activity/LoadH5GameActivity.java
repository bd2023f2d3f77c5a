/*
 * Opens an H5 game in a WebView, fixing the screen orientation from the intent before the layout
 * is inflated.
 */
package com.bririnix.kengwan.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bririnix.kengwan.R;
import com.bririnix.kengwan.base.BaseActivity;

/**
 * Plays an H5 game: loads "url" in a WebView, in the game's "screenOrientation" (2 landscape,
 * otherwise portrait).
 */
public class LoadH5GameActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "screenOrientation" extra defaults to 1, so a missing extra or any value other
        // than 2 gives portrait, and only 2 gives landscape.
        setRequestedOrientation(getIntent().getIntExtra("screenOrientation", 1) == 2
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_h5_game);
        ButterKnife.bind(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links the page follows load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
