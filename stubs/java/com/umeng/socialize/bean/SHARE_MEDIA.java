// Stand-in for the old Umeng social SDK's SHARE_MEDIA (no registry serves it): the platforms the app
// names, with the label the share board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only these six; the SDK's enum names many more platforms.
     */
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), SINA("新浪微博"), TENCENT("腾讯微博");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
