/*
 * Sends a tapped link either to a native screen or to the in-app web view. Every entry point goes
 * through jumpNative, which only recognises paths ending in /search/result and builds the search
 * screen's intent from the query. urlJump opens the web view when jumpNative returns false, while
 * jump only reports the result.
 */
package com.torvaro.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torvaro.mall.SearchGoodsAndStoreActivity;
import com.torvaro.mall.ShopWebViewActivity;

/**
 * Opens a link: a URL that a native screen stands for opens that screen with the extras the URL
 * carries (".../search/result?keyword=..&storeId=.." opens the search results); any other URL opens
 * in the shop web view.
 */
public class UrlJumpUtils {

    public static void urlJump(Context context, String url) {
        urlJump(context, url, null, null);
    }

    /**
     * @param searchType the search's type ("2" and "99" have no store tab), handed to the results
     */
    public static void urlJump(Context context, String url, String searchType) {
        urlJump(context, url, searchType, null);
    }

    /**
     * @param pageUrl the page the link was tapped on, handed on as "page_url"
     */
    public static void urlJump(String pageUrl, Context context, String url) {
        urlJump(context, url, null, pageUrl);
    }

    /**
     * Opens the native screen for the URL; false when there is none (the caller opens it as a web
     * page).
     */
    public boolean jump(Context context, String url) {
        return jumpNative(context, url, null, null);
    }

    /**
     * A null or empty url opens nothing, and the web page is given an empty title extra.
     */
    private static void urlJump(Context context, String url, String searchType, String pageUrl) {
        if (TextUtils.isEmpty(url) || jumpNative(context, url, searchType, pageUrl)) {
            return;
        }
        Intent intent = new Intent(context, ShopWebViewActivity.class);
        intent.putExtra("shopUrl", url);
        intent.putExtra("title", "");
        start(context, intent);
    }

    private static boolean jumpNative(Context context, String url, String searchType, String pageUrl) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Matches on the path alone, whatever the host or scheme.
        if (uri.getPath() != null && uri.getPath().endsWith("/search/result")) {
            Intent intent = new Intent(context, SearchGoodsAndStoreActivity.class);
            intent.putExtra("keyword", uri.getQueryParameter("keyword"));
            // Without a pageUrl, the link itself is passed as page_url.
            intent.putExtra("page_url", pageUrl != null ? pageUrl : url);
            intent.putExtra("searchType", searchType);
            String storeId = uri.getQueryParameter("storeId");
            // A storeId that is empty or the literal text "null" is left out:
            // keyword=tea&storeId=null gives keyword "tea" and no storeId extra.
            if (!TextUtils.isEmpty(storeId) && !"null".equals(storeId)) {
                intent.putExtra("storeId", storeId);
            }
            start(context, intent);
            return true;
        }
        return false;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
