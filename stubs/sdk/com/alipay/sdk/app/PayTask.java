/*
 * Stand-in used on this machine for the Alipay SDK's PayTask (only what the app calls).
 * Nothing can be paid here: pay() answers that the payment was not made (status 6001, the
 * user cancelled). Only a test's own call to answerPaidForTest(true) makes it answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes every later pay() answer paid (true) or unpaid (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Answers at once here; the app calls it off the main thread, as the real call blocks. */
    public String pay(String orderInfo, boolean showPayLoading) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
