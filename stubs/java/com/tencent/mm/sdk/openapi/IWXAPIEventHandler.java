// Stand-in for the old WeChat SDK's IWXAPIEventHandler (no registry serves it): what an app's
// wxapi entry activity implements to get WeChat's requests and answers from handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
