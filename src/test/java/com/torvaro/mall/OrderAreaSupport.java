/*
 * Reads the test server's state over plain HTTP with a user's access token, so order tests can
 * check what the backend holds apart from the app's views.
 */
package com.torvaro.mall;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Predicate;

/** Test helpers for notes, orders, addresses and collections: reading the server's state. */
final class OrderAreaSupport {

    private OrderAreaSupport() {}

    /** GET path?access_token=token from the server, as text */
    static String get(String path, String token) throws Exception {
        // The base comes from the server_base string. The token is appended with & when the path
        // already has a query and with ? otherwise, so /v3/order/list?status=5 gets &access_token=
        // added.
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_base) + path + (path.contains("?") ? "&" : "?") + "access_token=" + token;
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body one token; an empty body makes next throw
            // NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * waits, without turning the main looper, until the server's answer to path passes the check, then a moment
     * more, so that the app's reply to the request that changed it waits on the looper
     */
    static void awaitServer(String path, String token, Predicate<String> check) throws Exception {
        // Polls every 20 ms for up to 10 s, then fails with an AssertionError; the final 200 ms
        // gives the app's own reply time to be queued.
        long end = System.currentTimeMillis() + 10000;
        while (!check.test(get(path, token))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
        Thread.sleep(200);
    }
}
