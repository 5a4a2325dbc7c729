/*
 * Maps one app-list entry from server JSON into fields, with content-provider constants for its
 * table. The JSON constructor needs all nine keys, and a missing one throws JSONException before
 * the object exists.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements BaseColumns, Serializable{
	public final static Uri contentUri = Uri.parse("content://com.zaltatra.mspt/appList");
	public static final String itemMimeType = "vnd.android.cursor.item/" + AppInfo.class.getName();
	public static final String dirMimeType = "vnd.android.cursor.dir/" + AppInfo.class.getName();
	
	private long appId;
	private String appName;
	private String appIconUrl;
	
	private String appVersion;
	private String appChecksum;
	private String appDetail;
	private String downloadLink;
	private long updateTime;
	private int sequence;
	
	public AppInfo(){
		
	}

	public AppInfo(JSONObject jsonObj) throws JSONException {
		this.appId = jsonObj.getLong("appId");
		this.appName = jsonObj.getString("appName");
		this.appIconUrl = jsonObj.getString("appIconUrl");
		
		// Two JSON keys are shortened: appVer fills appVersion and appSum fills appChecksum, so a
		// rename on either side must keep this mapping.
		this.appVersion = jsonObj.getString("appVer");
		this.appChecksum = jsonObj.getString("appSum");
		this.appDetail = jsonObj.getString("appDetail");
		this.downloadLink = jsonObj.getString("downloadLink");
		this.updateTime = jsonObj.getLong("updateTime");
		this.sequence = jsonObj.getInt("sequence");
	}
	
}
