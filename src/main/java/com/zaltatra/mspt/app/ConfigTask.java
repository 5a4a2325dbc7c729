/*
 * Fetches the server configuration JSON from the URL in the app_svr_info string resource on a
 * background thread. Back on the main thread, it copies the fileServer and webServer values into
 * AppPrefs. A failed fetch or a missing key leaves the stored value, or the resource default, in
 * place.
 */
package com.zaltatra.mspt.app;

import android.os.AsyncTask;

import com.zaltatra.core.api.JsonHttpClient;
import com.zaltatra.mspt.R;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigTask extends AsyncTask<Void, Void, JSONObject> {

	final MsptApplication application;
	
	ConfigTask(MsptApplication application) {
		this.application = application;
	}
	
	@Override
	protected JSONObject doInBackground(Void... params) {
		return fetchAppConfig(params);
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		applyServerConfig(result);
	}

	protected JSONObject fetchAppConfig(Void... params) {
		JSONObject jsonSvrInfo = null;
		try {
			JsonHttpClient apiClient = JsonHttpClient.getInstance();
			jsonSvrInfo = apiClient.getJson(application.getBaseContext().getString(R.string.app_svr_info));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonSvrInfo;
	}
	
	protected void applyServerConfig(JSONObject jsonSvrInfo) {
		try {
			if(jsonSvrInfo != null) {
				if(jsonSvrInfo.has("fileServer")) {
					String fileServer = jsonSvrInfo.getString("fileServer");
					AppPrefs.setFileServer(fileServer);
				}
				if(jsonSvrInfo.has("webServer")) {
					String webServer = jsonSvrInfo.getString("webServer");
					AppPrefs.setWebServer(webServer);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
