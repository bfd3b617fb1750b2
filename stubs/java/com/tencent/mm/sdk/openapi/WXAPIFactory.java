// Stand-in for the old WeChat SDK's WXAPIFactory (no registry serves it). Billing is not rebuilt:
// a pay request ends at once as not paid (errCode -2, cancelled) unless a test's own
// setNextPayResult call set the next one, e.g. to 0 (paid). As with WeChat, the answer reaches the
// app by starting its <package>.wxapi.WXPayEntryActivity, whose handleIntent hands a PayResp to
// its IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.concurrent.atomic.AtomicReference;

public class WXAPIFactory {

    private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final AtomicReference<Integer> nextPayResult = new AtomicReference<Integer>();

    /** Sets the errCode of the next pay request only (0 = paid); for tests. */
    public static void setNextPayResult(int errCode) {
        nextPayResult.set(errCode);
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // Any request other than a pay request returns false here; the SDK also passes
                // shares, logins and other requests to WeChat.
                if (!(req instanceof PayReq)) {
                    return false;
                }
                // No check that WeChat is installed and nothing is shown: the entry activity is
                // started at once with the preset code, or -2 when none was set, where the SDK's
                // sendReq returns false without WeChat.
                Integer errCode = nextPayResult.getAndSet(null);
                Intent intent = new Intent()
                        .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                        .putExtra(EXTRA_ERR_CODE, errCode == null ? BaseResp.ErrCode.ERR_USER_CANCEL : errCode);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp();
                // Only errCode is filled in here; the SDK also fills in errStr and the pay fields
                // of the response.
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
