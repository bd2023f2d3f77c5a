/*
 * Drives GameDetActivity under Robolectric for a logged-in or logged-out user, checking the
 * sections the detail screen loads, which buttons demand a login, collecting, starting an H5 game
 * and the screens its buttons open. Asynchronous loads are awaited with waitFor before asserting.
 * Screens opened from the detail page are read as queued intents: started() blocks until the next
 * one is queued, removes it and checks its target class, so consecutive calls see consecutive
 * launches. Tests that need a user call login first; the others run logged out.
 */
package com.bririnix.kengwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririnix.kengwan.db.DBGame;
import com.bririnix.kengwan.db.DBUser;
import com.bririnix.kengwan.db.SQLiteDbHelper;
import com.bririnix.kengwan.http.HttpCom;
import com.bririnix.kengwan.http.okgo.OkGo;
import com.bririnix.kengwan.ui.activity.CashBackActivity;
import com.bririnix.kengwan.ui.activity.GameDetActivity;
import com.bririnix.kengwan.ui.activity.LoadH5GameActivity;
import com.bririnix.kengwan.ui.activity.LoginAccountActivity;
import com.bririnix.kengwan.ui.activity.MyGameActivity;
import com.bririnix.kengwan.ui.activity.ReceiveDJQActivity;

import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTest {

    /**
     * Returns the drawable resource id the collect button's background was created from, as
     * recorded by Robolectric's shadow; collectAndUncollect expects the _s mipmap after collecting
     * and the _n one after uncollecting, so comparing ids tells the state without comparing
     * bitmaps.
     */
    private static int icon(GameDetActivity activity) {
        return shadowOf(activity.findViewById(R.id.img_collect).getBackground()).getCreatedFromResId();
    }

    private static Intent started(GameDetActivity activity, Class<?> screen) {
        // peekNextStartedActivity leaves the intent queued, so waiting on it does not consume the
        // launch the next line takes.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent; without that, each pass of the loop in
        // gatedButtonsSendToLoginWhichLogsIn would find the earlier button's intent and the wait
        // would end at once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void detailLoadsEverySectionAndRefreshes() {
        login("test", "123456");
        ActivityController<GameDetActivity> controller = detail("1");
        GameDetActivity activity = controller.get();
        // No waitFor precedes these three checks, so the discount text, the hidden layout and the
        // uncollected icon must be set by the time detail() returns.
        assertEquals("5.5折", ((TextView) activity.findViewById(R.id.tv_zhekou)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_fen).getVisibility());
        assertEquals(R.mipmap.detalis_bar_btn_collection_n, icon(activity));
        RecyclerView gifts = activity.findViewById(R.id.RecyclerView_gift);
        RecyclerView guess = activity.findViewById(R.id.RecyclerView_xihuan);
        // The gift and guess lists fill asynchronously; the four lists asserted next are not
        // waited on, so they must have filled by the time these two have.
        waitFor(() -> count(gifts) == 2 && count(guess) == 4);
        assertEquals(2, count(activity.findViewById(R.id.RecyclerView_introduction)));
        assertEquals(2, count(activity.findViewById(R.id.RecyclerView_pic)));
        assertEquals(2, count(activity.findViewById(R.id.RecyclerView_open)));
        assertEquals(2, count(activity.findViewById(R.id.RecyclerView_huodong)));
        // the VIP 2 user may receive the VIP 2 gift
        assertTrue(text(item(gifts, 1)).endsWith("可领取"));

        // Kept so the wait below can tell a new batch from a redraw: after the switch the list
        // must again hold four games and begin with a different one.
        String first = text(item(guess, 0));
        click(activity.findViewById(R.id.btn_switch));
        waitFor(() -> count(guess) == 4 && !text(item(guess, 0)).equals(first));

        // Adds a download mark for game 1 through the HTTP layer, outside the screen, so the count
        // on screen can change only if the detail is fetched again.
        post(HttpCom.DOWN_GAME_MARK, "game_id", "1");
        // another game's detail opened on top leaves this screen on its own game
        controller.pause();
        detail("2");
        controller.resume();
        TextView downNum = activity.findViewById(R.id.tv_downNum);
        // The expected text carries the count after the mark posted above, so it appears only once
        // resuming has reloaded game 1's detail.
        waitFor(() -> downNum.getText().toString().equals("1281人下载"));
    }

    @Test
    public void loggedOutGiftsAndEmptyOrFailedListsShowNoData() {
        // No login here, so the second gift shows the VIP requirement suffix instead of the
        // claimable one seen in the first test.
        RecyclerView gifts = detail("1").get().findViewById(R.id.RecyclerView_gift);
        waitFor(() -> count(gifts) == 2);
        assertTrue(text(item(gifts, 1)).endsWith("VIP2可领"));
        // For both ids the no-data layouts of all three sections must show and the gift list must
        // be hidden.
        for (String game : new String[]{"6", "99"}) {
            GameDetActivity activity = Robolectric.buildActivity(GameDetActivity.class, new Intent().putExtra("game_id", game)).setup().get();
            waitFor(() -> activity.findViewById(R.id.layout_no_kaifu_data).getVisibility() == View.VISIBLE
                    && activity.findViewById(R.id.layout_no_libao_data).getVisibility() == View.VISIBLE
                    && activity.findViewById(R.id.layout_no_huodong_data).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.RecyclerView_gift).getVisibility());
        }
    }

    @Test
    public void gatedButtonsSendToLoginWhichLogsIn() {
        // Logged out, each of the six buttons must open the login screen instead of acting;
        // started() consumes each intent, so every button's launch is checked on its own.
        GameDetActivity activity = detail("4").get();
        for (int id : new int[]{R.id.btn_daijinquan, R.id.btn_top_down, R.id.btn_collect, R.id.btn_dowm_progress, R.id.btn_dowm, R.id.btn_weiduan}) {
            click(activity.findViewById(id));
            started(activity, LoginAccountActivity.class);
        }
        LoginAccountActivity login = Robolectric.setupActivity(LoginAccountActivity.class);
        EditText password = login.findViewById(R.id.et_password);
        ((EditText) login.findViewById(R.id.et_account)).setText("test");
        // Only the account is filled, so the empty-field toast is shown synchronously and read
        // without waiting.
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        password.setText("000000");
        click(login.findViewById(R.id.btn_login));
        // The wrong-password toast follows a request, so it is waited for, and no user may be
        // stored afterwards.
        waitForToast("密码错误");
        assertNull(SQLiteDbHelper.getUser());
        password.setText("123456");
        click(login.findViewById(R.id.btn_login));
        // A successful login finishes the screen; the saved user is checked only after that.
        waitFor(login::isFinishing);
        assertEquals("test", SQLiteDbHelper.getUser().account);
    }

    @Test
    public void collectAndUncollect() {
        login("test", "123456");
        GameDetActivity activity = detail("1").get();
        // Each click toggles the collect state; the icon is asserted right after the toast, so it
        // must have switched no later than the toast appeared.
        click(activity.findViewById(R.id.btn_collect));
        waitForToast("已收藏");
        assertEquals(R.mipmap.detalis_bar_btn_collection_s, icon(activity));
        click(activity.findViewById(R.id.btn_collect));
        waitForToast("已取消收藏");
        assertEquals(R.mipmap.detalis_bar_btn_collection_n, icon(activity));
    }

    @Test
    public void playH5GameThroughTheAuthCheck() throws Exception {
        login("test", "123456");
        GameDetActivity activity = detail("4").get();
        // For game 4 with a user logged in, the main button starts the H5 game screen instead of a
        // download.
        click(activity.findViewById(R.id.btn_dowm));
        Intent intent = started(activity, LoadH5GameActivity.class);
        // getIntExtra falls back to 0, so a missing screenOrientation extra fails this check just
        // as a wrong value does.
        assertEquals(1, intent.getIntExtra("screenOrientation", 0));
        String url = intent.getStringExtra("url");
        WebView web = Robolectric.buildActivity(LoadH5GameActivity.class, intent).setup().get().findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // OkHttp follows redirects by default, so the title checked belongs to the page the URL
        // finally leads to, fetched with the app's own client.
        try (okhttp3.Response page = OkGo.client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("<title>萌宠大作战</title>"));
        }

        DBUser user = SQLiteDbHelper.getUser();
        // A token other than the one login stored makes fetching the auth code fail, and the
        // screen shows that failure as a toast instead of starting the game.
        user.token = "expired";
        SQLiteDbHelper.saveUser(user);
        click(activity.findViewById(R.id.btn_dowm));
        waitForToast("获取校验码失败：请先登录");
    }

    @Test
    public void navigation() {
        login("test", "123456");
        // A local record for game 2 with status 1 must appear as the first row of the downloads
        // screen, with its name and the status-1 label.
        DBGame record = new DBGame();
        record.id = "2";
        record.name = "龙城霸业";
        record.status = 1;
        SQLiteDbHelper.addGame(record);
        GameDetActivity activity = detail("1").get();

        // Each button below opens a screen whose intent started() takes off the queue and hands to
        // a freshly built activity of that class.
        click(activity.findViewById(R.id.btn_top_down));
        MyGameActivity myGame = Robolectric.buildActivity(MyGameActivity.class, started(activity, MyGameActivity.class)).setup().get();
        assertEquals("龙城霸业  已暂停", text(item(myGame.findViewById(R.id.recycler_list), 0)));

        click(activity.findViewById(R.id.btn_fanli));
        RecyclerView rules = Robolectric.buildActivity(CashBackActivity.class, started(activity, CashBackActivity.class)).setup().get()
                .findViewById(R.id.recycler_list);
        waitFor(() -> count(rules) == 2);

        click(activity.findViewById(R.id.btn_daijinquan));
        RecyclerView vouchers = Robolectric.buildActivity(ReceiveDJQActivity.class, started(activity, ReceiveDJQActivity.class)).setup().get()
                .findViewById(R.id.recycler_list);
        waitFor(() -> count(vouchers) == 2);
        // The same voucher is received twice: the first click succeeds, the second must report
        // that it was already received.
        click(item(vouchers, 0));
        waitForToast("领取成功");
        click(item(vouchers, 0));
        waitForToast("领取失败：已领取");

        RecyclerView guess = activity.findViewById(R.id.RecyclerView_xihuan);
        // The guess list fills asynchronously; its first item must open a detail screen for a game
        // other than 1.
        waitFor(() -> count(guess) > 0);
        click(item(guess, 0));
        assertNotEquals("1", started(activity, GameDetActivity.class).getStringExtra("game_id"));

        click(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }
}
