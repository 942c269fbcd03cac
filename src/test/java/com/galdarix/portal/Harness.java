package com.galdarix.portal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.stub.PortalServer;

import java.util.concurrent.Callable;

/** Shared test harness: the server replacement, started once, and waiting for async replies. */
public final class Harness {
    private Harness() {
    }

    public static void startServer() {
        try {
            PortalServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new test is a new app process: drops the preferences file that SharedPrefUtil keeps for the
     * process (a static field, which would otherwise carry the previous test's values).
     */
    public static void freshProcess() {
        try {
            java.lang.reflect.Field sp = com.torvitro.develop.utils.SharedPrefUtil.class.getDeclaredField("sp");
            sp.setAccessible(true);
            sp.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper (where async-http posts its callbacks) until the condition holds or 10 s pass. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
