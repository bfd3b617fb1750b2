// Stand-in for the old Umeng social SDK's QZoneSsoHandler (no registry serves it): the QQ空间 handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
