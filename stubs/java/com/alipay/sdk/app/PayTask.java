// Stand-in for the Alipay SDK's PayTask (the served AAR lacks pay(String)). Billing is not rebuilt:
// a payment answers unpaid (resultStatus 6001) unless a test's own setNextResult call set the status
// of the next payment, e.g. "9000". Result format: resultStatus={..};result={..};memo={..}
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

public class PayTask {

    private static final AtomicReference<String> nextResultStatus = new AtomicReference<String>();

    /** Sets the resultStatus of the next payment only; for tests. */
    public static void setNextResult(String resultStatus) {
        nextResultStatus.set(resultStatus);
    }

    /**
     * The activity is ignored here; the real PayTask uses it to open Alipay's payment screens.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return pay(orderInfo, true);
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = nextResultStatus.getAndSet(null);
        if (status == null) {
            return "resultStatus={6001};result={};memo={支付未完成}";
        }
        return "resultStatus={" + status + "};result={" + orderInfo + "};memo={}";
    }
}
