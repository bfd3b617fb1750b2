/*
 * Static helper that builds a fresh UmShareUtils for each share. It attaches whatever listener
 * ShareControlActivity holds at that moment, which is null if none was ever set.
 */
package com.torvaro.mall;

import android.app.Activity;

import com.torvaro.mall.bean.WebInfoBean;
import com.torvaro.mall.utils.UmShareUtils;

/**
 * Shares a WebInfoBean (link, title, content, image) through the share board, telling the listener
 * set on ShareControlActivity.
 */
public class ShareCommonActivity {

    public static void share(Activity activity, WebInfoBean webInfoBean, String pageUrl) {
        UmShareUtils umShareUtils = new UmShareUtils(activity);
        umShareUtils.setOnShareListener(ShareControlActivity.shareListener);
        // The bean supplies every shared field; pageUrl takes no part in the share.
        umShareUtils.share(webInfoBean.getUrl(), webInfoBean.getTitle(), webInfoBean.getContent(), webInfoBean.getImage());
    }
}
