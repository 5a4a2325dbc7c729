package com.zaltatra.mspt.api;

import com.zaltatra.core.api.JsonHttpClient;

import org.json.JSONObject;

/**
 * Each call posts a JSON body to its own URL and returns the server reply unchanged. Request
 * failures propagate as exceptions.
 */
public class AddressApi {
	private static AddressApi instance = new AddressApi();

	public static AddressApi getInstance() {
		return instance;
	}

	/**
	 * 添加地址
	 * @param uid
	 * @param receiver
	 * @param phoneMob
	 * @param address
	 * @return
	 * @throws Exception
	 */
	public JSONObject addAddress(String uid, String receiver, String phoneMob, String address) throws Exception {
		JSONObject params = new JSONObject();
		params.put("uid", uid);
		params.put("receiver", receiver);
		params.put("phoneMob", phoneMob);
		params.put("address", address);

		String url = ApiUrls.addAddressUrl();
		return JsonHttpClient.getInstance().postJson(url, params, true);
	}
	
	/**
	 * 删除地址
	 * @param uid
	 * @param addressId
	 * @return
	 * @throws Exception
	 */
	public JSONObject deleteAddress(String uid, long addressId) throws Exception {
		JSONObject params = new JSONObject();
		params.put("uid", uid);
		// addressId goes as a JSON number, not a string.
		params.put("addressId", addressId);

		String url = ApiUrls.deleteAddressUrl();
		return JsonHttpClient.getInstance().postJson(url, params, true);
	}
	
	/**
	 * 编辑地址
	 * @param uid
	 * @param addressId
	 * @param receiver
	 * @param phoneMob
	 * @param address
	 * @return
	 * @throws Exception
	 */
	public JSONObject updateAddress(String uid, long addressId, String receiver, String phoneMob, 
			String address) throws Exception {
		JSONObject params = new JSONObject();
		params.put("uid", uid);
		// Same field names as addAddress plus addressId to select the entry to change.
		params.put("addressId", addressId);
		params.put("receiver", receiver);
		params.put("phoneMob", phoneMob);
		params.put("address", address);

		String url = ApiUrls.updateAddressUrl();
		return JsonHttpClient.getInstance().postJson(url, params, true);

	}
	
	/**
	 * 查看地址
	 * @param uid
	 * @param addressId
	 * @return
	 * @throws Exception
	 */
	public JSONObject getAddressList(String uid, long addressId) throws Exception {
		JSONObject params = new JSONObject();
		// Only uid is sent.
		params.put("uid", uid);

		String url = ApiUrls.addressListUrl();
		return JsonHttpClient.getInstance().postJson(url, params, true);
	}
}
