package com.lorvenix.etm_boss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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
