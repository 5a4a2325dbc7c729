/*
 * Fetches one message by posting its id as "msgId" to the message endpoint through the shared JSON
 * client, returning the reply as is.
 */
package com.zaltatra.mspt.api;

import org.json.JSONObject;

import com.zaltatra.core.api.JsonHttpClient;

public class MessageApi {

	private static MessageApi instance = new MessageApi();

	public static MessageApi getInstance() {
		return instance;
	}

	public JSONObject getMessageById(long msgId) throws Exception {
		JSONObject arg = new JSONObject();
		arg.put("msgId", msgId);
		return JsonHttpClient.getInstance().postJson(ApiUrls.msgByIdUrl(), arg,
				false);
	}
}
