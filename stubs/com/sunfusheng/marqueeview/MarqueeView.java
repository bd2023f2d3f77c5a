package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the scrolling-notice view of the same name (not served by any registry): a plain,
 * empty container.
 */
public class MarqueeView extends FrameLayout {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
