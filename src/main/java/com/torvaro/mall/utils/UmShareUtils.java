/*
 * Sets up the social share panel for one activity and fills it with a link to share. The
 * constructor sets the shared ConfigManager.IS_WX_SHARE flag, registers a handler for each
 * platform and names the six platforms the panel offers. share then gives every platform the same
 * title, text, link and image and opens the panel. A listener on the panel keeps isShareBoardShow
 * current, and destroyShare closes the panel.
 */
package com.torvaro.mall.utils;

import android.app.Activity;

import com.torvaro.mall.net.ConfigManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟分享：微信、朋友圈、QQ、QQ空间、新浪微博、腾讯微博，打开分享面板
 */
public class UmShareUtils {

    public interface OnShareListener {
        void onStartShare();
    }

    private Activity activity;
    private UMSocialService mController;
    /**
     * Changed only by the panel listener below; it is false until the panel first shows.
     */
    private boolean isShareBoardShow = false;
    private OnShareListener onShareListener;

    public UmShareUtils(Activity activity) {
        this.activity = activity;
        ConfigManager.IS_WX_SHARE = true;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // Tracks whether the panel is visible through its show and dismiss callbacks.
        mController.setShareBoardListener(new SocializeListeners.UMShareBoardListener() {
            @Override
            public void onShow() {
                isShareBoardShow = true;
            }

            @Override
            public void onDismiss() {
                isShareBoardShow = false;
            }
        });
        // 微信、朋友圈
        new UMWXHandler(activity, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET").addToSocialSDK();
        // A second handler for the same app, marked for WeChat Moments, so chat and Moments appear
        // as separate targets.
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // QQ、QQ空间
        new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        // 新浪微博、腾讯微博
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // Only these six platforms are offered on the panel.
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
    }

    /**
     * 分享
     *
     * @param url     分享的链接
     * @param title   标题
     * @param content 内容
     * @param img     图片的URL，可为空
     */
    public void share(String url, String title, String content, String img) {
        // A null img means no image on any platform. Otherwise the same image object goes to all
        // four content objects.
        UMImage image = img == null ? null : new UMImage(activity, img);

        // Each of these four platforms gets its own content object, and all four are filled with
        // the same fields.
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        CircleShareContent circleShareContent = new CircleShareContent();
        QQShareContent qqShareContent = new QQShareContent();
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        weiXinShareContent.setTitle(title);
        weiXinShareContent.setShareContent(content);
        weiXinShareContent.setTargetUrl(url);
        weiXinShareContent.setShareImage(image);
        circleShareContent.setTitle(title);
        circleShareContent.setShareContent(content);
        circleShareContent.setTargetUrl(url);
        circleShareContent.setShareImage(image);
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(url);
        qqShareContent.setShareImage(image);
        qZoneShareContent.setTitle(title);
        qZoneShareContent.setShareContent(content);
        qZoneShareContent.setTargetUrl(url);
        qZoneShareContent.setShareImage(image);
        mController.setShareMedia(weiXinShareContent);
        mController.setShareMedia(circleShareContent);
        mController.setShareMedia(qqShareContent);
        mController.setShareMedia(qZoneShareContent);
        // The plain text, image and site set here serve the platforms that have no content object
        // of their own.
        mController.setShareContent(content);
        mController.setShareImage(image);
        mController.setAppWebSite(url);

        // The listener runs once per share call, just before the panel opens.
        if (onShareListener != null) {
            onShareListener.onStartShare();
        }
        mController.openShare(activity, false);
    }

    /**
     * Reflects the last show or dismiss callback the panel delivered.
     */
    public boolean isShareBoardShow() {
        return isShareBoardShow;
    }

    public void destroyShare() {
        mController.dismissShareBoard();
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }
}
