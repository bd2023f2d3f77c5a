package com.bririnix.kengwan.tools;

import android.content.Context;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {

    // Huawei keeps the status bar opaque, so the spacer below it is not needed there.
    public static void setIsHuaWei(View view, Context context) {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            view.getLayoutParams().height = 0;
        }
    }
}
