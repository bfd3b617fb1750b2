package com.torvaro.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.torvaro.mall.server.MallServer;
import com.torvaro.mall.server.Store;
import com.torvaro.mall.utils.SPHelper;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend stand-in, and waiting for network replies delivered through the main looper. */
public final class TestSupport {

    private TestSupport() {}

    public static MallServer server() {
        return MallServer.start();
    }

    /** a server user for the phone (made if new), logged in, with its token and ids stored as the app stores them */
    public static Store.User loginAs(String phone) {
        Store store = server().store;
        Store.User u = store.userByPhone(phone);
        if (u == null) u = store.createUser(phone);
        SPHelper.setAccess_token(store.login(u));
        SPHelper.setUid(String.valueOf(u.uid));
        SPHelper.setUserTag(u.userTag);
        return u;
    }

    /** idles the main looper until the condition holds (10 s at most) */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** lets pending requests finish: idles the main looper until it and the server have stayed idle for a while */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && server().inflight() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
