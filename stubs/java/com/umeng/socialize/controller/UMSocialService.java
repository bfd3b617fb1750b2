// Stand-in for the old Umeng social SDK's UMSocialService (no registry serves it). Share and sign-in
// services are not rebuilt: openShare shows a plain board of the configured platforms, and a share
// completes at once with success. A sign-in completes with the identity a test put in testIdentity,
// and is cancelled while it is null (the default).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    /** Status of a completed share or user-info request. */
    private static final int ST_CODE_SUCCESSED = 200;
    /** The signed-in user's fields (e.g. uid and access_token, or openid and nickname); set only by tests. */
    public static Map<String, Object> testIdentity;

    private final SocializeConfig config = new SocializeConfig();
    private SocializeListeners.UMShareBoardListener shareBoardListener;
    private BaseShareContent shareMedia;
    private UMImage shareImage;
    private String shareContent;
    private String appWebSite;
    private AlertDialog shareBoard;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareBoardListener(SocializeListeners.UMShareBoardListener listener) {
        shareBoardListener = listener;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setAppWebSite(String url) {
        appWebSite = url;
    }

    /** Shows the share board; picking a platform shares at once and closes it. */
    public void openShare(Activity activity, boolean forceLogin) {
        String[] labels = new String[config.platforms.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = config.platforms[i].toString();
        }
        shareBoard = new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the share completes at once; the board then closes
                    }
                })
                .create();
        shareBoard.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (shareBoardListener != null) {
                    shareBoardListener.onDismiss();
                }
            }
        });
        shareBoard.show();
        if (shareBoardListener != null) {
            shareBoardListener.onShow();
        }
    }

    public void dismissShareBoard() {
        if (shareBoard != null) {
            shareBoard.dismiss();
        }
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, ST_CODE_SUCCESSED, new SocializeEntity());
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        if (testIdentity == null) {
            listener.onCancel(platform);
            return;
        }
        Bundle value = new Bundle();
        for (Map.Entry<String, Object> e : testIdentity.entrySet()) {
            value.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        if (testIdentity == null) {
            listener.onComplete(-1, null);
        } else {
            listener.onComplete(ST_CODE_SUCCESSED, new HashMap<String, Object>(testIdentity));
        }
    }
}
