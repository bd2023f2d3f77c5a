package com.bririnix.kengwan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.bririnix.kengwan.backend.BackendServer;
import com.bririnix.kengwan.db.DBUser;
import com.bririnix.kengwan.db.SQLiteDbHelper;
import com.bririnix.kengwan.http.HttpCom;
import com.bririnix.kengwan.http.okgo.OkGo;
import com.bririnix.kengwan.ui.activity.GameDetActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh backend stand-in on the port that HttpCom points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // FileProvider keeps its roots statically; each test has new app dirs
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // a device with free storage, which Aria checks before a download
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // a failed download fails at once
        Aria.get(RuntimeEnvironment.getApplication()).getDownloadConfig().setReTryNum(0);
        server = BackendServer.start(URI.create(HttpCom.domainUrl).getPort());
    }

    @After
    public void stopBackend() {
        // lets a debounced click enable clicks again before the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper until the condition holds: replies arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view of a list at a position, bound as the list binds it. */
    public static View item(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View item) {
        return ((TextView) (item instanceof TextView ? item : item.findViewById(R.id.tv_name))).getText().toString();
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static JsonObject post(String url, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
        try (okhttp3.Response reply = OkGo.client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return new Gson().fromJson(reply.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Logs the account in at the backend and keeps the user as the login screen does. */
    public static void login(String account, String password) {
        JsonObject data = post(HttpCom.USER_LOGIN, "account", account, "password", password).getAsJsonObject("data");
        SQLiteDbHelper.saveUser(new Gson().fromJson(data, DBUser.class));
    }

    /** Opens the detail of a game and waits for its header. */
    public static ActivityController<GameDetActivity> detail(String gameId) {
        ActivityController<GameDetActivity> controller = Robolectric.buildActivity(GameDetActivity.class,
                new Intent().putExtra("game_id", gameId)).setup();
        TextView name = controller.get().findViewById(R.id.tv_name);
        waitFor(() -> name.length() > 0);
        return controller;
    }
}
