/*
 * Stores the application context in MCUtils.con and passes it to utilcode's Utils.init at startup.
 */
package com.bririnix.kengwan;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.bririnix.kengwan.tools.MCUtils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MCUtils.con = this;
        Utils.init(this);
    }
}
