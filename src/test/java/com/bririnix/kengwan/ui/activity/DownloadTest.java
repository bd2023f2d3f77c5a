/*
 * Exercises the download button of GameDetActivity under Robolectric: an APK and a micro client
 * that download, install and open; what a click does for each stored status; how opening the
 * screen reconciles a stored record with Aria and the file on disk; the progress labels; and a
 * download broken halfway, then resumed. Robolectric runs no service by itself, so runService
 * hands the queued intent to a DownLoadService built by hand. Records are written straight through
 * SQLiteDbHelper by record(), and Aria callbacks are replayed through
 * GameDetActivity$$DownloadListenerProxy with a 1000-byte task from task(). Installation is faked
 * by registering a launcher activity with the package manager shadow.
 */
package com.bririnix.kengwan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DTaskWrapper;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.bririnix.kengwan.AppTest;
import com.bririnix.kengwan.R;
import com.bririnix.kengwan.backend.BackendServer;
import com.bririnix.kengwan.db.DBGame;
import com.bririnix.kengwan.db.SQLiteDbHelper;
import com.bririnix.kengwan.service.DownLoadService;
import com.bririnix.kengwan.tools.FileTools;
import com.bririnix.kengwan.ui.view.FlikerProgressBar;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String label(GameDetActivity activity, int id) {
        View view = activity.findViewById(id);
        // FlikerProgressBar exposes its text through its own getText(), so it is read apart from
        // plain TextViews.
        return view instanceof FlikerProgressBar ? ((FlikerProgressBar) view).getText() : ((TextView) view).getText().toString();
    }

    /** Hands the service intent that the screen started to DownLoadService, as Android does. */
    private Intent runService() {
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        // create() then startCommand with flags 0 and start id 1, as for a first start; the intent
        // is returned for callers that check its url and taskid extras.
        Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);
        return intent;
    }

    private static DBGame record(String game, int status, String packageName) {
        DBGame record = new DBGame();
        record.id = game;
        // The URL is built from the package name, so the same name always gives the same URL;
        // taskid starts empty.
        record.url = "http://127.0.0.1:18766/apk/" + packageName + ".apk";
        record.taskid = "";
        record.status = status;
        record.packageName = packageName;
        SQLiteDbHelper.addGame(record);
        return record;
    }

    private static DownloadTask task(String url) {
        DownloadEntity entity = new DownloadEntity();
        entity.setUrl(url);
        // A size of 1000 keeps percentages easy to trace: progress 5 is 5 / 1000 = 0.50% and 250
        // is 25.00%, as progressTexts expects.
        entity.setFileSize(1000);
        return new DownloadTask.Builder(new DTaskWrapper(entity)).build();
    }

    /**
     * Runs one game's full flow: the click starts the download, and status 2 marks it finished
     * with the package stored and the installer launched; after a resume the label shows the
     * install text, and once a launcher activity for the package exists, the next resume shows the
     * open text, moves the status to 3 and the same button launches that activity.
     */
    private void downloadInstallOpen(String game, int button, int label, String pkg, String install, String open) {
        login("test", "123456");
        ActivityController<GameDetActivity> controller = detail(game);
        GameDetActivity activity = controller.get();
        click(activity.findViewById(button));
        runService();
        waitFor(() -> SQLiteDbHelper.getGame(game).status == 2);
        assertEquals(pkg, SQLiteDbHelper.getGame(game).packageName);
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // The label is checked only after a pause and resume, so it must be recomputed when the
        // screen resumes.
        controller.pause().resume();
        assertEquals(install, label(activity, label));

        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The MAIN/LAUNCHER filter on the package's Main activity is what makes the package
        // manager shadow report the game as installed and launchable.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        controller.pause().resume();
        assertEquals(open, label(activity, label));
        assertEquals(3, SQLiteDbHelper.getGame(game).status);
        click(activity.findViewById(button));
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void apkDownloadsInstallsAndOpens() {
        downloadInstallOpen("1", R.id.btn_dowm_progress, R.id.btn_dowm_progress, "com.demo.kw.game1", "安装", "打开");
    }

    @Test
    public void microClientDownloadsInstallsAndOpens() {
        // The micro client goes through btn_weiduan, with its own install and open texts.
        downloadInstallOpen("4", R.id.btn_weiduan, R.id.btn_weiduan, "com.demo.kw.game4", "安装微端", "打开微端");
    }

    @Test
    public void clicksByState() {
        login("test", "123456");
        GameDetActivity activity = detail("2").get();
        View button = activity.findViewById(R.id.btn_dowm_progress);
        // The record is written after the screen opened, so the click must read status 4 from the
        // database; with status 4 alone no service is started.
        record("2", 4, "com.demo.kw.game2");
        click(button);
        assertNull(shadowOf(app).peekNextStartedService());
        // once Aria has reported the task, a click stops it
        GameDetActivity$$DownloadListenerProxy proxy = new GameDetActivity$$DownloadListenerProxy();
        proxy.setListener(activity);
        proxy.onPre(task(SQLiteDbHelper.getGame("2").url));
        click(button);
        // After onPre the click stops the task, and the label turns to the stopped text that
        // onTaskStop also shows in progressTexts.
        assertEquals("继续下载", label(activity, R.id.btn_dowm_progress));
        record("2", 2, "com.demo.kw.game2");
        click(button);
        // Status 2 means a finished file: the click launches the installer instead of downloading.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        record("2", 3, "com.demo.kw.game2");
        click(button);
        // Status 3 with a package the package manager does not know gives a toast instead of a
        // launch.
        assertEquals("游戏未安装", ShadowToast.getTextOfLatestToast());
        // 1 restarts the stored URL (here one that is not served) and reports the download
        DBGame stopped = record("2", 1, "p");
        // taskid changes after record() stored the row, so addGame is called again to store it.
        stopped.taskid = "0";
        SQLiteDbHelper.addGame(stopped);
        click(button);
        Intent intent = runService();
        assertEquals(stopped.url, intent.getStringExtra("url"));
        assertEquals("0", intent.getStringExtra("taskid"));
        // waitFor repeats the post until game 2's count reaches the expected value, since the mark
        // is reported asynchronously.
        waitFor(() -> post(com.bririnix.kengwan.http.HttpCom.GAME_DETAIL, "game_id", "2").getAsJsonObject("data").get("dow_num").getAsInt() == 3561);

        // a link that is not an APK opens with ACTION_VIEW; an empty link gives a toast
        GameDetActivity page = detail("3").get();
        // Game 3's link is passed to ACTION_VIEW unchanged.
        click(page.findViewById(R.id.btn_dowm));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/game/page", view.getDataString());
        click(detail("5").get().findViewById(R.id.btn_weiduan));
        waitForToast("下载链接为空");
    }

    @Test
    public void resumeReconcilesTheRecord() throws Exception {
        // a stopped or preparing record has its unfinished task at Aria: one that failed on a 404
        String url = record("2", 1, "q").url;
        // Aria fetches the record's URL into the game's path; the wait ends only when the entity
        // reports STATE_FAIL, the state the cases with package q then find.
        Aria.download(app).load(url).setFilePath(FileTools.getInstance().getGamePath("2")).ignoreCheckPermissions().create();
        waitFor(() -> Aria.download(app).getFirstDownloadEntity(url).getState() == IEntity.STATE_FAIL);
        // status, package, file present, label, status after (-1: record dropped)
        Object[][] cases = {
                {0, "p", false, "立即下载", -1}, {6, "p", false, "立即下载", -1}, {5, "p", false, "下载失败", 5},
                {7, "p", false, "等待", 7}, {2, "p", true, "安装", 2}, {2, "p", false, "下载游戏", 6},
                {3, "com.bririnix.kengwan", true, "打开", 3}, {1, "q", false, "继续下载", 1}, {8, "q", false, "准备", 8}};
        // Each case reuses game 2: it writes the record, makes the game file exist or not, opens a
        // fresh screen and checks the label, the status left behind and the file; for example {2,
        // p, false} is a finished download whose file is gone, so the download text shows and the
        // status becomes 6.
        for (Object[] c : cases) {
            DBGame record = record("2", (int) c[0], (String) c[1]);
            File file = new File(FileTools.getInstance().getGamePath("2"));
            file.getParentFile().mkdirs();
            if ((boolean) c[2]) file.createNewFile();
            else file.delete();
            GameDetActivity activity = Robolectric.buildActivity(GameDetActivity.class, new Intent().putExtra("game_id", "2")).setup().get();
            assertEquals(c[3], label(activity, R.id.btn_dowm_progress));
            DBGame after = SQLiteDbHelper.getGame("2");
            assertEquals(c[4], after == null ? -1 : after.status);
            // The file stays as prepared, except for status 3: the case with com.bririnix.kengwan
            // uses the package of the app under test, which Robolectric's package manager already
            // knows, and opening the screen must then delete the file.
            assertEquals((int) c[4] == 3 ? false : (boolean) c[2], file.exists());
            // Dropping the record keeps each case from seeing the row left by the one before.
            SQLiteDbHelper.deleteGame(record.id);
        }
    }

    @Test
    public void progressTexts() {
        DBGame record = record("2", 4, "com.demo.kw.game2");
        GameDetActivity activity = Robolectric.buildActivity(GameDetActivity.class, new Intent().putExtra("game_id", "2")).setup().get();
        GameDetActivity$$DownloadListenerProxy proxy = new GameDetActivity$$DownloadListenerProxy();
        proxy.setListener(activity);
        DownloadTask task = task(record.url);
        DownloadEntity entity = task.getDownloadEntity();
        proxy.onPre(task);
        // onPre shows the preparing text before any progress is known.
        assertEquals("准备", label(activity, R.id.btn_dowm_progress));
        entity.setCurrentProgress(5);
        proxy.onTaskRunning(task);
        // 5 of the task's 1000 bytes: 5 * 100 / 1000 = 0.5, printed with two decimals, on both
        // buttons.
        assertEquals("0.50%", label(activity, R.id.btn_dowm_progress));
        assertEquals("0.50%", label(activity, R.id.btn_weiduan));
        entity.setCurrentProgress(250);
        proxy.onTaskRunning(task);
        assertEquals("25.00%", label(activity, R.id.btn_dowm_progress));
        proxy.onTaskStop(task);
        assertEquals("继续下载", label(activity, R.id.btn_dowm_progress));
        proxy.onTaskFail(task, new Exception());
        assertEquals("下载失败", label(activity, R.id.btn_weiduan));
        // a comma decimal separator
        Locale.setDefault(Locale.GERMANY);
        // A new screen is built after the locale switch and attached to the proxy; the entity
        // still holds 250, so the same 25% comes out with a comma.
        activity = Robolectric.buildActivity(GameDetActivity.class, new Intent().putExtra("game_id", "2")).setup().get();
        proxy.setListener(activity);
        proxy.onTaskRunning(task);
        assertEquals("25,00%", label(activity, R.id.btn_dowm_progress));
    }

    @Test
    public void serverFailingMidDownloadGivesFailedThenAFreshUrl() {
        // breakDownloads is static and read by the server's file threads, so the finally block
        // clears it even when an assertion fails.
        BackendServer.breakDownloads = true;
        try {
            login("test", "123456");
            GameDetActivity activity = detail("1").get();
            click(activity.findViewById(R.id.btn_dowm));
            runService();
            // The body stops halfway, so the download fails and the record is stored with status 5
            // and shown with the failed label.
            waitFor(() -> SQLiteDbHelper.getGame("1").status == 5);
            assertEquals("下载失败", label(activity, R.id.btn_dowm_progress));
            // The retry the next click starts must carry the failed record's taskid once downloads
            // work again.
            String taskid = SQLiteDbHelper.getGame("1").taskid;
            BackendServer.breakDownloads = false;
            click(activity.findViewById(R.id.btn_dowm_progress));
            assertEquals(taskid, runService().getStringExtra("taskid"));
            waitFor(() -> SQLiteDbHelper.getGame("1").status == 2);
        } finally {
            BackendServer.breakDownloads = false;
        }
    }
}
