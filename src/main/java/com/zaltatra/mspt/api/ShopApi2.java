package com.zaltatra.mspt.api;

import org.json.JSONObject;

import com.zaltatra.core.api.JsonHttpClient;

public class ShopApi2 {

	private static ShopApi2 instance = new ShopApi2();

	public static ShopApi2 getInstance() {
		return instance;
	}

	/**
	 * Fetches one shop by id. The reply is returned without checking "result".
	 */
	public JSONObject getShopById(long shopId) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("shopId", shopId);
		return JsonHttpClient.getInstance().postJson(ApiUrls.shopByIdUrl(),
				arg, false);
	}
}
