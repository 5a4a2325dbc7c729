/*
 * Sends msgId as id, with the after and before bounds, to dishesUrl. It returns the last reply,
 * whatever its result.
 */
package com.zaltatra.mspt.api;

import com.zaltatra.core.api.JsonHttpClient;

import org.json.JSONObject;

public class CursorPageApi {

	private static CursorPageApi instance = new CursorPageApi();

	public static CursorPageApi getInstance() {
		return instance;
	}

	
	/**
	 * Re-requests with a doubled count while the server returns -11
	 * 
	 * @param msgId
	 * @param after
	 * @param before
	 * @throws Exception
	 */
	public JSONObject fetchPage(long msgId, long after, long before) throws Exception {
		JSONObject jsonDish = null;
		JSONObject params = new JSONObject();
		params.put("id", msgId);
		params.put("after", after);
		params.put("before", before);

		int count = 15;

		while (true) {
			params.put("count", count);

			String url = ApiUrls.dishesUrl();
			jsonDish = JsonHttpClient.getInstance().postJson(url, params, true);
			int result = jsonDish.getInt("result");
			// Doubling from 15 stops once count exceeds Integer.MAX_VALUE / 2, at 2013265920 after
			// at most 28 requests, so the count never overflows.
			if(result != -11 || count > Integer.MAX_VALUE / 2) {
				break;
			}else {
				count *= 2;
				continue;
			}
		}

		return jsonDish;
	}
	
	
}
