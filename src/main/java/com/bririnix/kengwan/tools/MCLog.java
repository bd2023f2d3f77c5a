/*
 * Passes error and warning messages straight to Android's Log under the given tag.
 */
package com.bririnix.kengwan.tools;

import android.util.Log;

public class MCLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
