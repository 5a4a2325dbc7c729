/*
 * Looks up one city by posting its id under the key city to ApiUrls.homeConfigUrl() through the
 * shared JsonHttpClient, without the uid parameter.
 */
package com.zaltatra.core.api;

import com.zaltatra.mspt.api.ApiUrls;

import org.json.JSONObject;

public class CityApi {
	
	private static CityApi instance = new CityApi();
	
	public static CityApi getInstance(){
		return instance;
	}
	
	public JSONObject fetchCity(int cityId) throws Exception {
		JSONObject request = new JSONObject();
		request.put("city", cityId);
		return JsonHttpClient.getInstance().postJson(ApiUrls.homeConfigUrl(), request, false);
	}

}
