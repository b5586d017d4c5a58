// A stand-in for the Alipay SDK's PayTask, a billing stand-in: pay() takes the order string and
// answers unpaid, as if the user cancelled (resultStatus 6001). Only test code can make it answer
// paid (resultStatus 9000), by setting sPaid; it has no setter, and no setting or property reaches it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean sPaid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Answers in the Alipay result format "resultStatus={..};memo={..};result={..}". Called off
     * the main thread, like the real one.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (sPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
