/*
 * Wraps order and shop-detail requests. Most methods copy their arguments into a JSONObject, pick
 * an endpoint from ApiUrls and return JsonHttpClient.postJson's reply as is. getShopDetail instead
 * takes the body as text and decrypts it when it is not a bare JSON object. getOrderHistory
 * repeats its request with a growing count while the reply's result is -11. The order id argument
 * is sent under the key orderDishId, and the doing argument of createOrder and submitReservation
 * is sent under status.
 */
package com.zaltatra.mspt.api;

import com.zaltatra.core.api.JsonHttpClient;
import com.zaltatra.core.utils.DecryptUtils;
import com.zaltatra.core.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApi {
	private static OrderApi instance = new OrderApi();
	
	public static OrderApi getInstance() {
		return instance;
	}
	
	/**
	 * 获取商家详情
	 * 
	 * @param shopId
	 * @return
	 * @throws Exception
	 */
	public JSONObject getShopDetail(long shopId) throws Exception {
		JSONObject rtn = null;
		JSONObject params = new JSONObject();
		params.put("shopId", shopId);
		params.put("type", 1);

		String url = ApiUrls.getDishUrl();
		
		// The body is read as a string so its shape can be tested before parsing. An empty body
		// fails the brace test and is handed to decryption.
		String rtnStr = JsonHttpClient.getInstance().postJsonForString(url, params, true);
		// 返回内容不是 JSON 对象时，以 shopId 为密钥解密
		if(!rtnStr.startsWith("{") || !rtnStr.endsWith("}")) {
			// The key is the decimal text of shopId, so shopId 1024 gives the key string 1024.
			rtnStr = DecryptUtils.decrypt("" + shopId, rtnStr);
		}
		// Throws JSONException if the plain or decrypted text is not a JSON object.
		rtn = new JSONObject(rtnStr);
	
		return rtn;
	}
	
	/**
	 * 添加订单
	 * 
	 * @param uid
	 * @param shopId
	 * @param people
	 * @param memberTel
	 * @param comment
	 * @param dishListJson
	 * @param type
	 * @param doing
	 * @return
	 * @throws Exception
	 */
	public JSONObject createOrder(String uid, long shopId, int people, 
			String memberTel, String comment, JSONArray dishListJson, 
			int type, int doing) throws Exception {
        JSONObject rtnJson = null;
        JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("shopId", shopId);
		params.put("people", people);
		params.put("memberTel", memberTel);
		params.put("comment", comment);
		params.put("dishList", dishListJson);
		params.put("type", type);
		// The doing argument travels as status.
		params.put("status", doing);
		
		String url = ApiUrls.addOrderUrl();
		rtnJson = JsonHttpClient.getInstance().postJson(url, params, true);
		
		return rtnJson;
	}
	
	/**
	 * 提交预约
	 * 
	 * @param uid
	 * @param shopId
	 * @param people
	 * @param memberTel
	 * @param comment
	 * @param dishListJson
	 * @param type
	 * @param doing
	 * @return
	 * @throws Exception
	 */
	public JSONObject submitReservation(String uid, long shopId, int people, 
			String memberTel, String comment, JSONArray dishListJson, 
			int type, int doing, long reachTime, long addressId, String invoice, int payType) throws Exception {
        JSONObject rtnJson = null;
        JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("shopId", shopId);
		params.put("people", people);
		params.put("memberTel", memberTel);
		params.put("comment", comment);
		params.put("dishList", dishListJson);
		params.put("type", type);
		params.put("status", doing);
		params.put("reachTime", reachTime);
		params.put("addressId", addressId);
		params.put("invoice", invoice);
		params.put("payType", payType);
		
		// Sends createOrder's fields plus reachTime, addressId, invoice and payType, but to
		// addOrderAliasUrl instead of addOrderUrl.
		String url = ApiUrls.addOrderAliasUrl();
		rtnJson = JsonHttpClient.getInstance().postJson(url, params, true);
		
		return rtnJson;
	}
	
	/**
	 * 修改订单,或者加菜
	 * @param uid
	 * @param orderId
	 * @param userNote
	 * @param status
	 * @param dishListJson
	 * @return
	 * @throws Exception 
	 */
	public JSONObject updateOrderDishes(String uid, long orderId, String userNote, 
			int status, JSONArray dishListJson) throws Exception{
        JSONObject json = null;
        JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("orderDishId", orderId);
		params.put("comment", userNote);
		params.put("status", status);
		params.put("dishList", dishListJson);
		// Uses the same endpoint as updateOrderDishStatus, but this variant also sends the note as
		// comment and the dish list.
		String url = ApiUrls.updateOrderUrl();
		json = JsonHttpClient.getInstance().postJson(url, params, true);
		
		return json;
	}
	
	/**
	 * 修改订单状态
	 * @param uid
	 * @param orderId
	 * @param status
	 * @return
	 * @throws Exception 
	 */
	public JSONObject updateOrderDishStatus(String uid, long orderId, 
			int status) throws Exception{
        JSONObject rtnJson = null;
        JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("orderDishId", orderId);
		params.put("status", status);
		String url = ApiUrls.updateOrderUrl();
		rtnJson = JsonHttpClient.getInstance().postJson(url, params, true);
		
		return rtnJson;
	}
	
	/**
	 * Sends the address, arrival time and pay type for an existing order to submitTakeawayUrl. The
	 * invoice key is added only when StringUtils.isEmpty reports the invoice as not empty;
	 * otherwise the key is left out.
	 */
	public JSONObject payOrder(String uid, long orderId, long addressId, long reachTime, 
			String invoice, int payType) throws Exception {
		JSONObject json = null;
		JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("orderDishId", orderId);
		params.put("addressId", addressId);
		params.put("reachTime", reachTime);
		if(!StringUtils.isEmpty(invoice)) {
			params.put("invoice", invoice);
		}
		params.put("payType", payType);
		String url = ApiUrls.submitTakeawayUrl();
		json = JsonHttpClient.getInstance().postJson(url, params, true);
		
		return json;
	}
	
	/**
	 * 查看历史订单
	 * @param uid
	 * @param after
	 * @param before
	 * @return
	 * @throws Exception
	 */
	public JSONObject getOrderHistory(String uid, long after, long before) throws Exception {
		JSONObject json = null;
		JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("after", after);
		params.put("before", before);

		// Starts at 15 and doubles after each -11 reply: 15, 30, 60 and so on. At 15 × 2^27 =
		// 2013265920 the count exceeds Integer.MAX_VALUE / 2 = 1073741823, so the loop stops there
		// after at most 28 requests, before doubling could overflow.
		int count = 15;

		while (true) {
			params.put("count", count);

			String url = ApiUrls.myOrderUrl();
			json = JsonHttpClient.getInstance().postJson(url, params, true);
			// getInt throws JSONException if the reply has no numeric result, which ends the loop
			// by exception.
			int result = json.getInt("result");
			if(result != -11 || count > Integer.MAX_VALUE / 2) {
				break;
			}else {
				count *= 2;
				continue;
			}
		}

		return json;
	}
	
	/**
	 * 取消订单
	 * @param uid
	 * @param orderId
	 * @return
	 * @throws Exception
	 */
	public JSONObject deleteOrderDish(String uid, long orderId) throws Exception {
        JSONObject rtnJson = null;
        JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("orderDishId", orderId);

		// Only uid and orderDishId are sent.
		String url = ApiUrls.orderDetailUrl();
		rtnJson = JsonHttpClient.getInstance().postJson(url, params, true);
		
		return rtnJson;
	}
	
	/**
	 * 
	 * @param uid
	 * @param shopId
	 * @param orderId
	 * @param tablenoid
	 * @return
	 * @throws Exception
	 */
	public JSONObject assignTable(String uid, long shopId, long orderId, long tablenoid)
	    throws Exception {
        JSONObject rtnJson = null;
        JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("shopId", shopId);
		params.put("orderDishId", orderId);
		// The tablenoid argument is sent under the key tablenoId.
		params.put("tablenoId", tablenoid);
		
		String url = ApiUrls.submitOrderUrl();
		rtnJson = JsonHttpClient.getInstance().postJson(url, params, true);
		
		return rtnJson;
	}
	
	/**
	 * Posts uid and the code to processQrCodeUrl and returns the reply as is.
	 */
	public JSONObject verifyCode(String uid, String code) throws Exception {
        JSONObject rtnJson = null;
        JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("code", code);
		
		String url = ApiUrls.processQrCodeUrl();
		rtnJson = JsonHttpClient.getInstance().postJson(url, params, true);
		
		return rtnJson;
	}
}
