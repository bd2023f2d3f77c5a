/*
 * Static helpers that all work off con, the application context App sets at startup. They show
 * toasts, read the error text from a Response, keep one loading dialog at a time, install a
 * downloaded APK and launch an installed game.
 */
package com.bririnix.kengwan.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bririnix.kengwan.http.okgo.model.Response;

import java.io.File;

public class MCUtils {

    public static Context con;
    private static ProgressDialog loadDialog;

    public static void TS(String msg) {
        Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getErrorString(Response<?> response) {
        // Assumes the Response failed; on a successful one, getException is null and this throws
        // NullPointerException.
        return response.getException().getMessage();
    }

    public static void ShowLoadDialog(Activity activity) {
        // Dismisses any earlier dialog first, so at most one is held and shown.
        DissLoadDialog();
        loadDialog = ProgressDialog.show(activity, null, "加载中...");
    }

    public static void DissLoadDialog() {
        if (loadDialog != null) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    // Hands the package to the system installer through the FileProvider.
    public static void installAPK(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(con, con.getPackageName() + ".fileprovider", new File(path)),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        con.startActivity(intent);
    }

    public static void OpenGame(String packageName) {
        Intent intent = con.getPackageManager().getLaunchIntentForPackage(packageName);
        // A null launch intent means the package is not installed or has no launcher activity; the
        // user is told so with a toast.
        if (intent == null) {
            TS("游戏未安装");
            return;
        }
        con.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
