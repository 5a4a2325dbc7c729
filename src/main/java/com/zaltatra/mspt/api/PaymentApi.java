/*
 * Requests payment history, payment signatures for the default and Weixin channels, and coupons,
 * all through the shared JSON client. The signing and coupon calls turn any result other than 1
 * into a ResultException, whereas listPayments returns whatever the last reply was.
 */
package com.zaltatra.mspt.api;

import org.json.JSONObject;

import com.zaltatra.core.api.JsonHttpClient;
import com.zaltatra.core.exception.ResultException;

public class PaymentApi {

	private static PaymentApi instance = new PaymentApi();

	public static PaymentApi getInstance() {
		return instance;
	}

	public JSONObject listPayments(String uid, long after, long before)
			throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("uid", uid);
		arg.put("after", after);
		arg.put("before", before);
		JSONObject rtn;
		// doubles the requested count while the server answers -11
		for (int c = 15;; c *= 2) {
			arg.put("count", c);
			rtn = JsonHttpClient.getInstance().postJson(ApiUrls.myPayUrl(), arg,
					true);
			int result = rtn.getInt("result");
			// The guard stops before doubling could overflow: counts run 15, 30, 60 and so on, and
			// 15·2^27 = 2013265920 exceeds MAX_VALUE/2, so the loop ends there and returns that
			// reply even if it is still -11.
			if (result != -11 || c > Integer.MAX_VALUE / 2)
				break;
		}
		return rtn;
	}

	public JSONObject signPayment(String uid, String subject, String body,
			String totalFee, long shopId,long orderDishId,String couponSn) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("uid", uid);
		arg.put("subject", subject);
		arg.put("body", body);
		arg.put("totalFee", totalFee);
		// A null couponSn, and a shopId or orderDishId of 0, are left out of the request rather
		// than sent; signWeixinPayment follows the same rule.
		if(couponSn != null){
			arg.put("couponSn", couponSn);
		}

		if (shopId != 0) {
			arg.put("shopId", shopId);
		}

		if (orderDishId != 0) {
			arg.put("orderDishId", orderDishId);
		}
		
		JSONObject rtn = JsonHttpClient.getInstance().postJson(
				ApiUrls.signPaymentUrl(), arg, true);
		int result = rtn.getInt("result");
		if (result != 1) {
			// The server's msg goes into the exception, unlike fetchCoupon, which always uses "no
			// Coupon".
			String msg = rtn.getString("msg");
			throw new ResultException(result, msg);
		}
		return rtn;
	}

	public JSONObject signWeixinPayment(String uid, String subject,
			String body, String totalFee, long shopId,long orderDishId,String couponSn)
			throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("uid", uid);
		arg.put("subject", subject);
		arg.put("body", body);
		arg.put("totalFee", totalFee);
		if(couponSn != null){
			arg.put("couponSn", couponSn);
		}
		if (shopId != 0) {
			arg.put("shopId", shopId);
		}

		if (orderDishId != 0) {
			arg.put("orderDishId", orderDishId);
		}
		
		JSONObject rtn = JsonHttpClient.getInstance().postJson(
				ApiUrls.signWeixinUrl(), arg, true);
		int result = rtn.getInt("result");
		if (result != 1) {
			String msg = rtn.getString("msg");
			throw new ResultException(result, msg);
		}
		return rtn;
	}
	
	public JSONObject fetchCoupon(String uid,long shopId ,int price)
			throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("uid", uid);
		arg.put("shopId", shopId);
		arg.put("totalPrice", price);// 当前店铺消费的现金，领取相应的优惠券
		
		JSONObject rtn = JsonHttpClient.getInstance().postJson(ApiUrls.getCouponUrl(), arg, true);
		int result = rtn.getInt("result");
		if (result != 1) {
			// Every non-1 result, whatever the server said, is reported with this fixed message.
			throw new ResultException(result, "no Coupon");
		}
		return rtn;
	}

}
