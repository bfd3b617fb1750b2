package com.torvaro.mall;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Test helpers for notes, orders, addresses and collections: reading the server's state. */
final class OrderAreaSupport {

    private OrderAreaSupport() {}

    /** GET path?access_token=token from the server, as text */
    static String get(String path, String token) throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_base) + path + (path.contains("?") ? "&" : "?") + "access_token=" + token;
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
