/*
 * Shared helpers for the Robolectric tests: reaching MallServer and its Store, logging a user in
 * the way the app stores credentials, failing one route for a block of steps, and waiting for
 * main-looper work. waitUntil idles the looper until a condition holds; settle idles it until the
 * looper and busy both report idle ten rounds in a row. busy reads Volley's current requests by
 * reflection, the AsyncTask pool and the server's inflight count. Both give up after 10 seconds:
 * waitUntil throws, settle just returns.
 */
package com.torvaro.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import com.torvaro.mall.net.GsonRequestHelper;
import com.torvaro.mall.server.MallServer;
import com.torvaro.mall.server.Store;
import com.torvaro.mall.utils.SPHelper;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend stand-in, and waiting for network replies delivered through the main looper. */
public final class TestSupport {

    private TestSupport() {}

    /** the backend stand-in; also re-enables ButterKnife's clicks, which a click at the end of an earlier test leaves off */
    public static MallServer server() {
        try {
            // ButterKnife's static debounce flag is reached by reflection; a missing class or
            // field fails the test through the AssertionError.
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Every call sets the flag before MallServer.start, so each test that calls server() or
        // loginAs starts with clicks enabled.
        return MallServer.start();
    }

    /** whether a request is still under way: in Volley until delivered, in an AsyncTask, or at the server */
    private static boolean busy() {
        try {
            Field q = GsonRequestHelper.class.getDeclaredField("queue");
            q.setAccessible(true);
            Object queue = q.get(null);
            // A null queue means GsonRequestHelper has no queue yet, so nothing is under way in
            // Volley.
            if (queue != null) {
                Field current = queue.getClass().getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                Set<?> requests = (Set<?>) current.get(queue);
                // Synchronized on the set, as RequestQueue does when it adds and removes requests.
                synchronized (requests) {
                    if (!requests.isEmpty()) return true;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // AsyncTask's shared executor is cast to ThreadPoolExecutor; running and queued tasks both
        // count as busy.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || server().inflight() > 0;
    }

    /** runs the steps while the stand-in answers requests to that path (e.g. "/v2/user/getmessage") with a server error */
    @SuppressWarnings("unchecked")
    public static void failing(String path, Runnable steps) {
        Map<String, MallServer.Handler> routes;
        try {
            Field f = MallServer.class.getDeclaredField("routes");
            f.setAccessible(true);
            routes = (Map<String, MallServer.Handler>) f.get(server());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // put returns the route it replaces, null if the path had none; the finally block puts
        // that back, so a path with no route ends with a null entry.
        MallServer.Handler h = routes.put(path, req -> {
            throw new IllegalStateException("down");
        });
        try {
            steps.run();
        } finally {
            routes.put(path, h);
        }
    }

    /** a server user for the phone (made if new), logged in, with its token and ids stored as the app stores them */
    public static Store.User loginAs(String phone) {
        Store store = server().store;
        Store.User u = store.userByPhone(phone);
        // A user is made only for an unknown phone, so calling loginAs twice with one phone reuses
        // the user and logs in again.
        if (u == null) u = store.createUser(phone);
        // The token, the uid as text and the user tag go into SPHelper, where the app's requests
        // read them.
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
            // Checked right after each idle, so a condition already true returns after a single
            // idle.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** lets pending requests finish: idles the main looper until it and the requests have stayed idle for a while */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            // idle is read before idling, so a round counts as quiet only when nothing was pending
            // as it began; any busy round resets the count to 0.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && !busy();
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
