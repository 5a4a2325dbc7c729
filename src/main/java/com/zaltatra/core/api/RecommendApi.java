/*
 * Fetches recommendations by posting {"status":1} to the URL from ApiUrls.getCityUrl() through the
 * shared JsonHttpClient, with the uid parameter set.
 */
package com.zaltatra.core.api;

import com.zaltatra.mspt.api.ApiUrls;

import org.json.JSONObject;

public class RecommendApi {
	
	private static RecommendApi instance = new RecommendApi();
	
	public static RecommendApi getInstance(){
		return instance;
	}
	
	public JSONObject fetchRecommend() throws Exception {
		JSONObject request = new JSONObject();
		request.put("status", 1);
		return JsonHttpClient.getInstance().postJson(ApiUrls.getCityUrl(), request, true);
	}

}
