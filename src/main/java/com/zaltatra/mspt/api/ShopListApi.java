package com.zaltatra.mspt.api;

import com.zaltatra.core.api.JsonHttpClient;

import org.json.JSONObject;

/**
 * Singleton with no state; requests go out through JsonHttpClient.
 */
public class ShopListApi {
	
	private static ShopListApi instance = new ShopListApi();
	
	public static ShopListApi getInstance() {
		return instance;
	}
	
	/**
	 * get shop list
	 * 
	 * @param cityId
	 * @param page
	 * @param latitude
	 * @param longitude
	 * @param type
	 * @param distance
	 * @return
	 * @throws Exception
	 */
	public JSONObject fetchShopList(int cityId, int page, int count, double latitude,
			double longitude, byte type, int distance) throws Exception {
		// The distance argument is sent under the key "mode", and count is the page size.
		JSONObject params = new JSONObject();
		params.put("city", cityId);
		params.put("page", page);
		params.put("lat", latitude);
		params.put("lon", longitude);
		params.put("type", type);
		params.put("mode", distance);
		params.put("count", count);
		
		String url = ApiUrls.getShopsUrl();
		
		// Unlike the other api calls here, this passes false as the last postJson argument.
		return JsonHttpClient.getInstance().postJson(url, params, false);
	}
}
