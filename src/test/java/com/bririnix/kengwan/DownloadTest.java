package com.bririnix.kengwan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import com.bririnix.kengwan.db.DBGame;
import com.bririnix.kengwan.db.SQLiteDbHelper;
import com.bririnix.kengwan.service.DownLoadService;
import com.bririnix.kengwan.ui.activity.GameDetActivity;
import com.bririnix.kengwan.ui.view.FlikerProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DownloadTest extends AppTest {

    @Test
    public void apkDownloadsInstallsAndOpens() throws Exception {
        login("test", "123456");
        ActivityController<GameDetActivity> controller = Robolectric.buildActivity(GameDetActivity.class,
                new Intent().putExtra("game_id", "1")).setup();
        GameDetActivity activity = controller.get();
        FlikerProgressBar bar = activity.findViewById(R.id.btn_dowm_progress);
        waitFor(() -> bar.getVisibility() == 0 && ((android.widget.TextView) activity.findViewById(R.id.tv_name)).length() > 0);
        activity.findViewById(R.id.btn_dowm).performClick();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> SQLiteDbHelper.getGame("1") != null);
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
        waitFor(() -> SQLiteDbHelper.getGame("1").status == 2);
        DBGame game = SQLiteDbHelper.getGame("1");
        assertEquals("com.demo.kw.game1", game.packageName);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        controller.pause().resume();
        assertEquals("安装", bar.getText());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.demo.kw.game1";
        shadowOf(app.getPackageManager()).installPackage(info);
        controller.pause().resume();
        assertEquals("打开", bar.getText());
        assertEquals(3, SQLiteDbHelper.getGame("1").status);
    }
}
