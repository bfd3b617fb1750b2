// Stand-in for the old WeChat SDK's IWXAPI (no registry serves it): sends requests to WeChat and
// reads WeChat's answers out of the intent that started the app's wxapi entry activity.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
