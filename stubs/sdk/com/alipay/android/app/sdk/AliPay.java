// Stand-in for the Alipay client SDK (a payment service, not had here): every payment ends cancelled by the user,
// unless a test's own call sets the answer.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
    private static final String CANCELLED = "resultStatus={6001};memo={};result={}";
    private static String answer = CANCELLED;
    private static String lastOrder;

    /** The raw answer the next payments give; null gives back the cancelled one. */
    public static void setAnswer(String rawAnswer) {
        answer = rawAnswer == null ? CANCELLED : rawAnswer;
    }

    /** The order text of the last payment asked for. */
    public static String lastOrder() {
        return lastOrder;
    }

    public AliPay(Activity activity, Handler handler) {
    }

    /** Blocks as the payment screen would, and gives back its answer. */
    public String pay(String orderInfo) {
        lastOrder = orderInfo;
        return answer;
    }
}
