/*
 * Handles clicks on the payment page: back, the three pay-method rows and their checkboxes, the
 * pay button and the coupon row. Choosing a method checks its box, unchecks the other two and
 * stores a code in pay.payType: 1 for the Alipay row, 2 for Weixin and 4 for UnionPay. The pay
 * button starts payment with that code and then resets the selection. The coupon row toggles
 * couponCheck and rewrites the amount shown.
 */
package com.zaltatra.mspt.ui.pay;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.mspt.R;

class PayOptionClickListener implements View.OnClickListener
{
	final ActPayTicketPay pay;
	
	PayOptionClickListener(ActPayTicketPay pay)
	{
		this.pay = pay;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			pay.closePage();
			break;
		case R.id.rl_alipay:
		case R.id.check_alipay:
			pay.alipayCheck.setChecked(true);
			pay.weixinCheck.setChecked(false);
			pay.unionPayCheck.setChecked(false);
			pay.payType = 1;
			break;
		case R.id.rl_weixin:
		case R.id.check_weixin:
			pay.weixinCheck.setChecked(true);
			pay.alipayCheck.setChecked(false);
			pay.unionPayCheck.setChecked(false);
			pay.payType = 2;
			break;
		case R.id.rl_unionpay:
		case R.id.check_unionpay:
			pay.unionPayCheck.setChecked(true);
			pay.alipayCheck.setChecked(false);
			pay.weixinCheck.setChecked(false);
			pay.payType = 4;
			break;
		case R.id.bt_pay:
			// A payType of 0 means no method is chosen, so a toast is shown and no payment starts.
			if (pay.payType == 0)
			{
				Toast.makeText(pay.getBaseContext(), "请选择支付方式", Toast.LENGTH_LONG).show();
			}
			else
			{
				pay.startPay(pay.payType);
				// The selection is cleared after startPay, so each new payment needs a fresh
				// choice of method.
				pay.alipayCheck.setChecked(false);
				pay.weixinCheck.setChecked(false);
				pay.unionPayCheck.setChecked(false);
				pay.payType = 0;
			}
			break;
		case R.id.rl_myCoupon:
			if (pay.couponCheck.isChecked())
			{
				pay.couponCheck.setChecked(false);
			}
			else
			{
				pay.couponCheck.setChecked(true);
			}
			
			TextView tvPayValue = (TextView) pay.findViewById(R.id.tv_pay_value);
			
			// amount is kept in cents; subtract the coupon value when it is selected
			if (pay.couponCheck.isChecked())
			{
				tvPayValue.setText(""
						+ String.format("", (float) pay.moneyAmount
								/ 100 - pay.couponAmount)
						+ "");
				pay.payButton.setText(""
						+ String.format("", (float) pay.moneyAmount
								/ 100 - pay.couponAmount));
			}
			else
			{
				tvPayValue.setText(""
						+ String.format("", (float) pay.moneyAmount
								/ 100) + "");
				pay.payButton.setText(""
						+ String.format("", (float) pay.moneyAmount
								/ 100));
			}
			break;
		}
	}
	
}
