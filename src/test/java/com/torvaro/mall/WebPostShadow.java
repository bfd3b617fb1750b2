/*
 * Replaces WebView.postUrl in tests so the screens' form POST can be checked and its answer read.
 * postUrl records the URL and body, sends the form over HTTP only for loopback addresses and keeps
 * the reply in page. It then fires onPageStarted, progress 100 and onPageFinished in that order on
 * whichever clients the screen has set.
 */
package com.torvaro.mall;

import android.webkit.WebView;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView ignores postUrl. This one sends the form to the backend stand-in (other hosts are only
 * recorded), keeps the page, and runs the page-load callbacks the screens hook into.
 */
@Implements(WebView.class)
public class WebPostShadow extends ShadowWebView {

    /**
     * The WebView this shadow belongs to, passed to the client callbacks as the view that loaded.
     */
    @RealObject WebView realView;
    public String postedUrl;
    public String postedData;
    public String page;

    @Implementation
    protected void postUrl(String url, byte[] postData) throws Exception {
        // Both fields are set before any network work, so a test can read them even for hosts that
        // are never contacted.
        postedUrl = url;
        postedData = postData == null ? null : new String(postData, StandardCharsets.UTF_8);
        // Only loopback URLs are fetched. For any other URL, page keeps whatever the last loopback
        // post returned.
        if (url.startsWith("http://127.0.0.1:")) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(postData);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(buf);
            }
            // The full reply body, decoded as UTF-8. Tests search it for text and for the bridge
            // call.
            page = buf.toString("UTF-8");
        }
        // Each client is checked for null separately, since a screen may set a WebViewClient
        // without a WebChromeClient or the reverse.
        if (getWebViewClient() != null) {
            getWebViewClient().onPageStarted(realView, url, null);
        }
        if (getWebChromeClient() != null) {
            getWebChromeClient().onProgressChanged(realView, 100);
        }
        if (getWebViewClient() != null) {
            getWebViewClient().onPageFinished(realView, url);
        }
    }
}
