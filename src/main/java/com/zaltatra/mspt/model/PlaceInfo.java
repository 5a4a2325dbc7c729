/*
 * Turns one place JSON result into coordinates, a name and a vicinity string, with lat and lng
 * read from the nested geometry.location object. Every one of these keys is required, so a result
 * without geometry or location throws JSONException.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceInfo implements BaseColumns, Serializable{
	
	public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/place_info");
	
	public static final String itemMimeType = "vnd.android.cursor.item/" + PlaceInfo.class.getName();
	public static final String dirMimeType = "vnd.android.cursor.dir/" + PlaceInfo.class.getName();
	
	private double lat;
	private double lng;
	private String name;
	private String vicinity;
	
	public PlaceInfo() {
		
	}
	
	public PlaceInfo(JSONObject jsonObj) throws JSONException {
		// The two-level lookup throws if geometry exists but has no location object.
		JSONObject location = jsonObj.getJSONObject("geometry").getJSONObject("location");
		this.lat = location.getDouble("lat");
		this.lng = location.getDouble("lng");
		this.name = jsonObj.getString("name");
		this.vicinity = jsonObj.getString("vicinity");
	}
}
