/*
 * Posts phone-verification requests through JsonHttpClient, each carrying uid and memberTel.
 * requestVerifyCode goes to verifyTelUrl. verifyMemberTel goes to bindTelUrl and also carries the
 * entered code. Both return the reply object as is.
 */
package com.zaltatra.mspt.api;

import com.zaltatra.core.api.JsonHttpClient;

import org.json.JSONObject;

public class UserApi {
    private static final String TAG = UserApi.class.getSimpleName();

	private static UserApi instance = new UserApi();

	public static UserApi getInstance() {
		return instance;
	}

	/**
	 * 请求验证码
	 * @param uid
	 * @param memberTel
	 * @return
	 * @throws Exception
	 */
	public JSONObject requestVerifyCode(String uid, String memberTel) throws Exception {
		JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("memberTel", memberTel);

		String url = ApiUrls.verifyTelUrl();
		return JsonHttpClient.getInstance().postJson(url, params, true);
	}

	/**
	 * 验证短信验证码
	 * @param uid
	 * @param memberTel
	 * @param verify
	 * @return
	 * @throws Exception
	 */
	public JSONObject verifyMemberTel(String uid, String memberTel, String verify) throws Exception {
		JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("memberTel", memberTel);
		// The code goes under the key verify, not code as in OrderApi.verifyCode.
		params.put("verify", verify);
		String url = ApiUrls.bindTelUrl();
		return JsonHttpClient.getInstance().postJson(url, params, true);
	}
}
