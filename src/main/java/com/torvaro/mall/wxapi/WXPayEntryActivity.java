/*
 * The activity the WeChat SDK opens with a payment result. onCreate gives the intent to the SDK,
 * which calls back onResp on this activity, and onResp passes the result on and closes.
 */
package com.torvaro.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：把 errCode（0 成功，-2 取消，其它失败）作为本地广播 "WXPayCallBack" 的 status 发给等待中的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the SDK does not take the intent, no callback follows, so the activity finishes at
        // once instead of staying open and empty.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process for this exact action string.
        Intent intent = new Intent("WXPayCallBack");
        intent.putExtra("status", resp.errCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
