/*
 * Scans a QR code and, when its text starts with the pay prefix and splits on colons into exactly
 * five fields, opens ActPayTicketPay with the ticket id, shop id, shop name and amount taken from
 * fields 1 to 4. Any rejected text shows a toast and restarts the camera preview at once, so the
 * user can scan again without leaving the screen.
 */
package com.zaltatra.mspt.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 二维码扫描，主要针对店铺在界面下订单的付款。
 * 其中包括一个二维码的扫描及识别
 *
 */
public class ActCaptureMoneyPay extends CaptureActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv_status = (TextView) findViewById(R.id.status_view);
        tv_status.setText("请扫商户端APP付款二维码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Returns true only after launching the payment screen; every failure path toasts, calls
     * restartPreviewAfterDelay(0L) and returns false. Example: a field 0 carrying the prefix
     * followed by :12:34:Shop:1500 gives ticket 12, shop 34, name Shop and amount 1500.
     */
    @Override
    public boolean a(String result){
        // 对结果进行判断处理
        if(StringUtils.isEmpty(result) || !result.startsWith(getString(R.string.pay_prefix))){
            Toast.makeText(this, "非示例点餐二维码", Toast.LENGTH_LONG).show();
            restartPreviewAfterDelay(0L);
            return false;
        }
        // 1. 解析结果
        String[] strs = result.split(":");
        // A shop name that itself contains a colon yields more than five fields and is rejected
        // here.
        if(strs.length!=5){
            Toast.makeText(this, "非示例点餐二维码", Toast.LENGTH_LONG).show();
            restartPreviewAfterDelay(0L);
            return false;
        }

        try{
            long ticketId = Long.parseLong(strs[1]);
            long shopId = Long.parseLong(strs[2]);
            String shopName = strs[3];
            // Passed on unchanged; ActPayTicketPay divides it by 100 for display, so 1500 shows as
            // 15.00.
            int totalMoney = Integer.parseInt(strs[4]);

            Intent intent = new Intent();
            intent.setClass(this, ActPayTicketPay.class);
            intent.putExtra("shop_name", shopName);
            intent.putExtra("shop_id", shopId);
            intent.putExtra("money_amount", totalMoney);
            intent.putExtra("ticket_id", ticketId);
            startActivity(intent);
            // 设置activity 切换动画
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            return true;

        } catch(NumberFormatException e){
            Toast.makeText(this, "非示例点餐二维码", Toast.LENGTH_LONG).show();
            restartPreviewAfterDelay(0L);
            return false;
        }
    }

}
