/*
 * Holds one city's id, name and coordinates, built either from a JSON object or from explicit
 * values and exposed through read-only getters; the constants give its content URI and the
 * directory and item MIME types derived from the class name.
 */
package com.zaltatra.core.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class HotCity implements BaseColumns, Serializable {
	public static final Uri CONTENT_URI = Uri.parse("content://com.zaltatra.mspt/hot_city");
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/"+HotCity.class.getName();
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/"+HotCity.class.getName();
	
	private long cityId;
	private String cityName;
	private double lon;
	private double lat;
	
	public HotCity(){
		
	}
	
	/**
	 * Each key is required: a missing or unconvertible cityId, cityName, lon or lat throws
	 * JSONException.
	 */
	public HotCity(JSONObject json) throws Exception{
		cityId = json.getLong("cityId");
		cityName= json.getString("cityName");
		lon = json.getDouble("lon");
		lat = json.getDouble("lat");
	}
	
	public HotCity(long cityId, String cityName, double lon, double lat) throws Exception{
		this.cityId = cityId;
		this.cityName = cityName;
		this.lon = lon;
		this.lat = lat;
	}

	public long getCityId() {
		return cityId;
	}


	public String getCityName() {
		return cityName;
	}


	public double getLon() {
		return lon;
	}


	public double getLat() {
		return lat;
	}
	
	

}
