package com.main.airaid;

import android.os.Looper;

import java.util.concurrent.Callable;

import stub.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement for a test and runs the paused main looper until the app's answer has arrived.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startBackend() {
        BackendServer.ensureStarted();
        BackendServer.reset();
    }

    /**
     * Runs the main looper until the condition holds; Retrofit hands its answers to the main looper from OkHttp's
     * threads, so they arrive while this waits.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the app");
    }
}
