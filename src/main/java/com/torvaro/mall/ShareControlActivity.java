/*
 * A single static slot: each setShareListener call replaces the previous listener, and
 * ShareCommonActivity reads it on every share.
 */
package com.torvaro.mall;

import com.torvaro.mall.utils.UmShareUtils;

/**
 * Holds the listener told when a share started through ShareCommonActivity begins.
 */
public class ShareControlActivity {

    static UmShareUtils.OnShareListener shareListener;

    public static void setShareListener(UmShareUtils.OnShareListener listener) {
        shareListener = listener;
    }
}
