// Stand-in for the QQ connect SDK's UserInfo (no registry serves it): answers with the test's
// identity (Tencent.testIdentity) for a signed-in token, and is cancelled otherwise.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token.getOpenId() == null || Tencent.testIdentity == null) {
            listener.onCancel();
        } else {
            listener.onComplete(Tencent.testIdentity);
        }
    }
}
