package com.bririnix.kengwan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bririnix.kengwan.backend.BackendServer;
import com.bririnix.kengwan.db.DBUser;
import com.bririnix.kengwan.db.SQLiteDbHelper;
import com.bririnix.kengwan.http.HttpCom;
import com.bririnix.kengwan.http.okgo.OkGo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Runs each test against a fresh backend stand-in on the port that HttpCom points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private BackendServer server;

    @Before
    public void startBackend() {
        // a device with free storage, which Aria checks before a download
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        server = BackendServer.start(URI.create(HttpCom.domainUrl).getPort());
    }

    @After
    public void stopBackend() {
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

    /** Logs the account in at the backend and keeps the user as the login screen does. */
    public static void login(String account, String password) throws Exception {
        Request request = new Request.Builder().url(HttpCom.USER_LOGIN)
                .post(new FormBody.Builder().add("account", account).add("password", password).build()).build();
        JsonObject reply = new Gson().fromJson(OkGo.client.newCall(request).execute().body().string(), JsonObject.class);
        SQLiteDbHelper.saveUser(new Gson().fromJson(reply.get("data"), DBUser.class));
    }
}
