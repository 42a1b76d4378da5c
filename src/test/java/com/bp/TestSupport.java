/*
 * Shared test helpers. serve keeps one stub server on the port taken from the app's server_url
 * string and restarts it only when a different data folder is requested. waitFor and advance drive
 * Robolectric's main looper so that work posted by the app runs during tests.
 */
package com.bp;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.bp.stubserver.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import live.wallpaper.winter.snow.night.R;

import org.robolectric.RuntimeEnvironment;

/** Runs the stub server at the app's server address and lets the main looper run while the app works. */
public final class TestSupport {

    private static StubServer server;
    private static File served;

    private TestSupport() {
    }

    /** Serves the sample data in stubs/. */
    public static void startServer() {
        // The stub.data system property overrides the default folder, stubs/data.
        serve(new File(System.getProperty("stub.data", "stubs/data")));
    }

    /** Serves the given data folder, restarting the server when it served another one. */
    public static synchronized void serve(File dataDir) {
        // For the same folder the running server is reused, so calling this from every setUp
        // starts it only once. File.equals compares paths, so the same folder spelled another way
        // causes a restart.
        if (server != null && dataDir.equals(served)) {
            return;
        }
        if (server != null) {
            server.stop();
        }
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        server = StubServer.start(port, dataDir);
        served = dataDir;
    }

    /** Runs the main looper until the condition holds; false after the timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The deadline is in wall-clock nanoseconds, for example 6000 ms becomes 6,000,000,000 ns.
        long end = System.nanoTime() + timeoutMs * 1000000L;
        while (System.nanoTime() < end) {
            // idle runs only the tasks due at the looper's current time; delayed posts need
            // advance.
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
        // A last check after the deadline, so a condition that became true during the final sleep
        // still counts.
        return condition.getAsBoolean();
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
