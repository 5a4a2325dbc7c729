/*
 * Loads the coupon available for the current session, shop and amount from the payment backend and
 * updates the activity's coupon row. queryCoupon reads its inputs from the activity's fields, and
 * onResult hands the JSON to applyCouponResult. A "result" other than 1 disables the coupon
 * controls and hides the final-pay row. A value of 1 stores the coupon id, name and value on the
 * activity and enables the row, which is shown only when the value is positive. An exception or
 * null result leaves the UI unchanged.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.PaymentApi;

import org.json.JSONException;
import org.json.JSONObject;

class CouponLoadTask extends ResultTask
{
	final ActPayTicketPay pay;
	
	CouponLoadTask(ActPayTicketPay pay, Activity context, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound)
	{
		super(context, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		
		this.pay = pay;
	}

	@Override
	protected void onResult(Exception ex, Object result)
	{
		applyCouponResult(ex, (JSONObject) result);
	}

	@Override
	protected Object runTask() throws Exception
	{
		return queryCoupon();
	}
	
	protected JSONObject queryCoupon() throws Exception
	{
		PaymentApi api = PaymentApi.getInstance();
		return api.fetchCoupon(pay.sessionToken, pay.shopId, pay.moneyAmount);
	}
	
	protected void applyCouponResult(Exception ex, JSONObject result)
	{
		if (result != null && ex == null)
		{
			TextView tvCouponValue = (TextView) pay.findViewById(R.id.tv_coupon_value);
			TextView tvTagPay = (TextView) pay.findViewById(R.id.tag_pay);

			// The checkbox stays non-clickable on both branches; on success, toggling goes through
			// couponLayout's click listener instead.
			pay.couponCheck.setClickable(false);

			try
			{
				int re = result.getInt("result");

				if (re != 1)
				{
					pay.couponCheck.setClickable(false);
					pay.couponLayout.setClickable(false);
					pay.findViewById(R.id.rl_pay_final).setVisibility(View.GONE);
					tvCouponValue.setText("");
				}
				else
				{
					pay.couponLayout.setClickable(true);
					pay.couponLayout.setOnClickListener(pay.clickListener);

					JSONObject couponData = result.getJSONObject("data");
					couponData.getString("couponSn");
					pay.couponId = couponData.getString("couponSn");
					pay.couponName = couponData.getString("couponName");
					pay.couponAmount = couponData.getInt("couponValue");
					// A zero or negative coupon value keeps the stored coupon but leaves the
					// final-pay row and the coupon label as they were.
					if (pay.couponAmount > 0)
					{
						pay.findViewById(R.id.rl_pay_final).setVisibility(View.VISIBLE);
						pay.findViewById(R.id.rl_myCoupon).setBackgroundColor(pay.getResources().getColor(R.color.white));
						
						tvCouponValue.setText(pay.couponName);
					}
				}

			}
			catch (JSONException e)
			{
				// JSON errors are only printed, so a malformed reply leaves the coupon row partly
				// updated and shows no message.
				e.printStackTrace();
			}
		}
	}
}
