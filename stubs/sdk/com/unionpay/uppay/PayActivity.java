// Stand-in for the UnionPay payment SDK (a payment service, not had here): its payment screen answers
// pay_result "cancel", unless a test's own call sets another answer.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static String answer = "cancel";

    /** "success", "fail" or "cancel" for the next payments; null gives back "cancel". */
    public static void setAnswer(String payResult) {
        answer = payResult == null ? "cancel" : payResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", answer);
        setResult(RESULT_OK, data);
        finish();
    }
}
