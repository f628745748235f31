/*
 * Stand-in used on this machine for the Alipay SDK's PayTask (only what the app calls).
 * Nothing can be paid here: pay() answers that the payment was not made (status 6001, the
 * user cancelled). Only a test's own call to answerPaidForTest(true) makes it pay: then, as Alipay
 * does, it tells the order's backend at the order info's notify_url that the order out_trade_no is
 * paid, and answers paid (9000), or failed (4000) when the backend did not take the notice.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PayTask {
    private static final Pattern NOTIFY_URL = Pattern.compile("(?:^|&)notify_url=([^&]+)");
    private static final Pattern TRADE_NO = Pattern.compile("\"out_trade_no\":\"([^\"]+)\"");
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes every later pay() pay (true) or answer unpaid (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Blocks while the notice is sent, as the real call blocks; the app calls it off the main thread. */
    public String pay(String orderInfo, boolean showPayLoading) {
        if (!answerPaid) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
        if (!notifyPaid(orderInfo)) {
            return "resultStatus={4000};memo={订单支付失败};result={}";
        }
        return "resultStatus={9000};memo={};result={}";
    }

    /** POSTs the trade's number and status to the order's notify_url; true when the backend answered code 200. */
    private static boolean notifyPaid(String orderInfo) {
        Matcher url = NOTIFY_URL.matcher(orderInfo);
        Matcher tradeNo = TRADE_NO.matcher(orderInfo);
        if (!url.find() || !tradeNo.find()) {
            return false;
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("out_trade_no", tradeNo.group(1));
        notice.addProperty("trade_status", "TRADE_SUCCESS");
        Request request = new Request.Builder().url(url.group(1))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), notice.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful()
                    && new JsonParser().parse(response.body().string()).getAsJsonObject().get("code").getAsInt() == 200;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
