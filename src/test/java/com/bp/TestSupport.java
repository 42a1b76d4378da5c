package com.bp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bp.stubserver.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stub server once and lets the main looper run while the app works. */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized void startServer() {
        if (server == null) {
            try {
                server = StubServer.start(18765, new File(System.getProperty("stub.data", "stubs/data")));
            } catch (RuntimeException e) {
                // already started by an earlier test sandbox in this JVM
                server = null;
            }
        }
    }

    /** Runs the main looper until the condition holds; false after the timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.nanoTime() + timeoutMs * 1000000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
