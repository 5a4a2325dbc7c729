/*
 * Asks the backend to sign a Weixin payment in the background, copies the signed fields into a
 * PayReq and sends it through the activity's wxApi. runTask calls queryWeixinOrder with the fields
 * fixed at construction, and onResult passes the outcome to startWeixinPay. A missing JSON key
 * stops the work before sendReq and shows its message as a toast.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.api.PaymentApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

class WeixinPayTask extends ResultTask
{
	final ActPayTicketPay pay;
	
	final String shopId;
	final String shopName;
	final String moneyAmount;
	final long ticketId;
	final long couponId;
	final String remark;

	WeixinPayTask(ActPayTicketPay pay, Activity context, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound, String shopId, String shopName, String moneyAmount, long ticketId, long couponId, String remark)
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
		startWeixinPay(ex, (JSONObject) result);
	}

	@Override
	protected Object runTask() throws Exception
	{
		return queryWeixinOrder();
	}
	
	protected JSONObject queryWeixinOrder() throws Exception
	{
		PaymentApi api = PaymentApi.getInstance();
		return api.signWeixinPayment(AppPrefs.getUserIdStr(), shopId, shopName, moneyAmount, ticketId, couponId, remark);
	}
	
	protected void startWeixinPay(Exception ex, JSONObject result)
	{
		if (result != null && ex == null)
		{
			try
			{
				PayReq req = new PayReq();

				// All seven keys are read by these exact lowercase names; getString throws on any
				// missing key, so no request is sent unless every one is present.
				req.appId = result.getString("appid");
				req.partnerId = result.getString("partnerid");
				req.prepayId = result.getString("prepayid");
				req.nonceStr = result.getString("noncestr");
				req.timeStamp = result.getString("timestamp");
				req.packageValue = result.getString("package");
				req.sign = result.getString("sign");
				req.extData = "app data";

				pay.wxApi.sendReq(req);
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

		// This runs after a sent request, after a JSON error and after a failed request alike, so
		// the user can press pay again.
		pay.payButton.setClickable(true);
	}
};
