// Stand-in for the old Umeng social SDK's BaseShareContent (no registry serves it): what one
// platform shares (title, text, link, image).
package com.umeng.socialize.media;

public abstract class BaseShareContent {

    String title;
    String shareContent;
    String targetUrl;
    UMImage shareImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
