/*
 * Asks the payment backend to sign an Alipay order in the background, then turns the signed reply
 * into an order string and hands it to an AlipayPayThread. runTask fetches the reply through
 * queryOrder, and onResult passes what it receives on to applyOrderResult. The shop, amount,
 * ticket, coupon and remark are fixed at construction and read by both steps. The pay button is
 * made clickable again at the end of applyOrderResult, whatever the outcome.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.api.PaymentApi;
import com.zaltatra.mspt.app.AppPrefs;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayOrderTask extends ResultTask
{
	final ActPayTicketPay pay;
	
	final String shopId;
	final String shopName;
	final String moneyAmount;
	final long ticketId;
	final long couponId;
	final String remark;

	AlipayOrderTask(ActPayTicketPay pay, Activity context, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound, String shopId, String shopName, String moneyAmount, long ticketId, long couponId, String remark)
	{
		super(context, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		
		this.pay = pay;
		this.shopId = shopId;
		this.shopName = shopName;
		this.moneyAmount = moneyAmount;
		this.ticketId = ticketId;
		this.couponId = couponId;
		this.remark = remark;
	}

	@Override
	protected void onResult(Exception ex, Object result)
	{
		applyOrderResult(ex, (JSONObject) result);
	}

	@Override
	protected Object runTask() throws Exception
	{
		return queryOrder();
	}
	
	protected JSONObject queryOrder() throws Exception
	{
		PaymentApi api = PaymentApi.getInstance();
		return api.signPayment(AppPrefs.getUserIdStr(), shopId, shopName, moneyAmount, ticketId, couponId, remark);
	}

	protected void applyOrderResult(Exception ex, JSONObject result)
	{
		if (result != null && ex == null)
		{
			try
			{
				String outTradeNo = result.getString("outTradeNo");
				// moneyAmount is a string of cents, so dividing by 100 gives whole units, e.g.
				// "1250" becomes 12.5; a non-numeric string throws NumberFormatException, which
				// the JSONException catch below does not handle.
				float amount = Float.parseFloat(moneyAmount) / 100;

				String orderInfo = pay.buildAlipayOrder(shopId, shopName, "" + String.format("", amount), outTradeNo);
				// append the server-side RSA signature to the order info
				String sign = result.getString("sign").replace("\\/", "/");
				orderInfo += "&sign=\"" + URLEncoder.encode(sign) + "\"&sign_type=\"RSA\"";

				Log.d("orderInfo", orderInfo);

				final String payInfo = orderInfo;

				// The SDK pay call runs on its own thread, and its outcome comes back through
				// pay.resultHandler rather than to this task.
				new AlipayPayThread(this, payInfo).start();
			}
			catch (JSONException e)
			{
				Toast.makeText(pay, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(pay, ex.getMessage(), Toast.LENGTH_LONG).show();
		}

		// This runs after success, after a JSON error and after a failed request alike, so the
		// user can press pay again.
		pay.payButton.setClickable(true);
	}
};
