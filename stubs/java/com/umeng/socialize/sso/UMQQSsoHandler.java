// Stand-in for the old Umeng social SDK's UMQQSsoHandler (no registry serves it): the QQ handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
