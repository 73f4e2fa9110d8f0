package com.lorvenix.etm_boss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvenix.etm_boss.app.SchoolBoss;
import com.lorvenix.etm_boss.bean.LoginResult;
import com.lorvenix.etm_boss.task.ObjectCallBack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.EtmServer;

/** The back-end stand-in for tests: one port for the JVM (the app reads etm.host once), fresh seed state per call. */
public final class Backend {
    private static EtmServer server;
    private static int port;

    private Backend() {
    }

    /** Starts the server with the seed's state (stopping the last one) and points the app at it. */
    public static synchronized EtmServer fresh() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = EtmServer.start(port);
        if (port == 0) {
            port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/.*", "$1"));
            System.setProperty("etm.host", server.url());
        }
        return server;
    }

    /** The stand-in's own record of a school (as the school's staff would change it). */
    public static JSONObject school(String guid) {
        JSONArray all = ReflectionHelpers.getField(server, "schools");
        return (JSONObject) all.stream().filter(s -> guid.equals(((JSONObject) s).get("guid"))).findFirst().get();
    }

    /** Sends one request through the app's ObjectCallBack and returns its reply. */
    public static <T> T ask(Class<T> type, Consumer<ObjectCallBack<T>> request) throws InterruptedException {
        final AtomicReference<T> reply = new AtomicReference<>();
        request.accept(new ObjectCallBack<T>(type) {
            @Override
            public void onResponse(T response, int id) {
                reply.set(response);
            }
        });
        await(() -> reply.get() != null);
        return reply.get();
    }

    /** Logs in through the app's UserAction and, when a school is bound, keeps the session as LoginActivity does. */
    public static LoginResult login(String mobile, String password, String demo) throws InterruptedException {
        SchoolBoss app = (SchoolBoss) RuntimeEnvironment.getApplication();
        LoginResult r = ask(LoginResult.class, cb -> app.getUserAction().Login(app, mobile, password, demo, cb));
        if (r.getLoginInfo() != null) {
            app.setLoginInfo(r.getLoginInfo());
            app.setAccessToken(r.getAccessToken());
        }
        return r;
    }

    /** Runs the main looper until done holds (the replies come back on OkHttp's threads), at most 15 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
