// Stand-in for the QQ connect SDK's QQToken (no registry serves it): the signed-in QQ user's openid.
package com.tencent.connect.auth;

public class QQToken {

    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
