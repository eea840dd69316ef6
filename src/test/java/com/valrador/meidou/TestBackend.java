package com.valrador.meidou;

import android.os.Looper;

import com.valrador.backend.BackendServer;
import com.valrador.meidou.application.MeidouApp;

import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in (one per test JVM, the app pointed at it) and a wait
 * that runs the main looper until the app's requests have been answered.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    /** The backend stand-in, started on first use; the app's HTTP calls go to it. */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty(MeidouApp.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    /** Points the app at a local socket of the test's own (held or closed) instead of the stand-in. */
    public static void pointAt(ServerSocket socket) {
        System.setProperty(MeidouApp.SERVER_PROPERTY, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort());
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }
}
