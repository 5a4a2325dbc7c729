/*
 * Captures one dinner history entry read from a server JSON object. It holds shop details, front
 * and key pictures with their texts, reference name, title and comment, coordinates, a city id and
 * several timestamps. The only constructor takes JSON, the class has no accessors, and it also
 * carries the content-provider constants for its table.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class DinnerHistory implements BaseColumns, Serializable{
	
	public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/dinnerhist");
	
	public static final String itemMimeType = "vnd.android.cursor.item/" + DinnerHistory.class.getName();
	public static final String dirMimeType = "vnd.android.cursor.dir/" + DinnerHistory.class.getName();
	
	private long dinnerId;
	private long shopId;
	private byte isShow;
	private String frontPicture;
	private String frontText;
	private String keyPicture;
	private String keyText;
	private int type;
	private long createTime;
	private String shopName;
	private String shopIntro;
	private String address;
	private String telephone;
	private String averagePrice;
	private double lon;
	private double lat;
	private String referenceName;
	private long dinnerCreateTime;
	private String referenceTitle;
	private String referenceComment;
	private long publishTime;
	private long updateTime;
	private int cityId;
	
	
	/**
	 * All 23 keys are required, and any one missing throws, so no partly filled entry is returned.
	 * isShow is narrowed to byte, so a value such as 300 wraps to 44. lon and lat are read as
	 * doubles. Timestamps are stored exactly as sent.
	 */
	public DinnerHistory(JSONObject jsonObj) throws Exception {
		
		this.dinnerId = jsonObj.getLong("dinnerId");
		this.isShow = (byte) jsonObj.getInt("isShow");
		this.shopId = jsonObj.getLong("shopId");
		this.shopName = jsonObj.getString("shopName");
		this.shopIntro = jsonObj.getString("shopIntro");
		this.telephone = jsonObj.getString("telephone");
		this.address = jsonObj.getString("address");
		this.averagePrice = jsonObj.getString("averagePrice");
		this.frontPicture = jsonObj.getString("frontPicture");
		this.frontText = jsonObj.getString("frontText");
		this.keyPicture = jsonObj.getString("keyPicture");
		this.keyText = jsonObj.getString("keyText");
		this.type = jsonObj.getInt("type");
		this.lon = jsonObj.getDouble("lon");
		this.lat = jsonObj.getDouble("lat");
		this.referenceName = jsonObj.getString("referenceName");
		this.referenceTitle = jsonObj.getString("referenceTitle");
		this.referenceComment = jsonObj.getString("referenceComment");
		this.updateTime = jsonObj.getLong("updateTime");
		this.createTime = jsonObj.getLong("createTime");
		this.dinnerCreateTime = jsonObj.getLong("dinnerCreateTime");
		this.publishTime = jsonObj.getLong("publishTime");
		this.cityId = jsonObj.getInt("cityId");
		
	}
}
