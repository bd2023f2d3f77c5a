package com.bririnix.kengwan.tools;

import android.app.Activity;
import android.view.WindowManager;

public class BarUtils {

    // Lets the content draw under a translucent status bar.
    public static void setTranslucentStatus2(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
