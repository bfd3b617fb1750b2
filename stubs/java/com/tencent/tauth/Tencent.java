// Stand-in for the QQ connect SDK's Tencent (no registry serves it). QQ sign-in is not rebuilt: login
// completes at once with the identity a test put in testIdentity (a JSON object with at least
// "openid"), and is cancelled while it is null (the default).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {

    /** The QQ user a sign-in returns; set only by tests. UserInfo answers with it too. */
    public static JSONObject testIdentity;

    private final QQToken qqToken = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Valid just while an openid is set; the SDK also needs an unexpired access token.
     */
    public boolean isSessionValid() {
        return qqToken.getOpenId() != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (testIdentity == null) {
            listener.onCancel();
            return 0;
        }
        qqToken.setOpenId(testIdentity.optString("openid", null));
        listener.onComplete(testIdentity);
        return 0;
    }

    public void logout(Context context) {
        qqToken.setOpenId(null);
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
