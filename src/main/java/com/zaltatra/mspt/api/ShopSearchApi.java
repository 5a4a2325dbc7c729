/*
 * Fetches a city's search tags and pages of shops by tag or by keyword, returning the JSON
 * client's reply unchanged. The two shop searches share one URL and differ only in which key
 * carries the search term.
 */
package com.zaltatra.mspt.api;

import org.json.JSONObject;

import com.zaltatra.core.api.JsonHttpClient;

public class ShopSearchApi {
	
	private static ShopSearchApi instance = new ShopSearchApi();
	
	public static ShopSearchApi getInstance(){
		return instance;
	}
	
	public JSONObject getTags(int city, String ltype, int count) throws Exception{
		JSONObject arg = new JSONObject();
		arg.put("ltype", ltype);
		arg.put("count", count);
		arg.put("city", city);
		return JsonHttpClient.getInstance().postJson(ApiUrls.getTagsUrl(), arg, false);
	}
	
	public JSONObject getShopsByTag(
            int city, int page, int count, double orientX, double orientY, String tag, byte type)
            throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("city", city);
		arg.put("page", page);
		// orientX is sent as "lat" and orientY as "lon"; getShopsByKeyword maps them the same way.
		arg.put("lat", orientX);
		arg.put("lon", orientY);
		arg.put("tag", tag);
		arg.put("type", type);
		arg.put("count", count);
		
		return JsonHttpClient.getInstance().postJson(ApiUrls.getShopsUrl(), arg, false);
	}
	
	public JSONObject getShopsByKeyword(
            int city, int page, int count, double orientX, double orientY, String keyword, byte type)
            throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("city", city);
		arg.put("page", page);
		arg.put("lat", orientX);
		arg.put("lon", orientY);
		// Differs from getShopsByTag only in sending "keyword" instead of "tag"; both post to the
		// same shops URL.
		arg.put("keyword", keyword);
		arg.put("type", type);
		arg.put("count", count);
		
		return JsonHttpClient.getInstance().postJson(ApiUrls.getShopsUrl(), arg, false);
	}
	

}
