/*
 * Holds one shop record, built either empty and filled through setters or from a JSON object,
 * together with the content URI and the directory and item MIME type strings for such records. All
 * the logic sits in the JSON constructor, which requires most keys and treats two of them as
 * optional.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class NewShopInfo implements BaseColumns, Serializable {
	
	public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/new_shopinfo");
	/**
	 * Each MIME string is Android's standard cursor dir or item prefix followed by the fully
	 * qualified class name, so renaming or moving the class changes the subtype.
	 */
	public static final String dirMimeType = "vnd.android.cursor.dir/" + NewShopInfo.class.getName();
	public static final String itemMimeType = "vnd.android.cursor.item/" + NewShopInfo.class.getName();

    private long shopId;

    private String shopName;

    private String telephone;

    private String address;

    private String picture;

    private String averagePrice;

    private double lon;

    private double lat;

    private byte stars;
    
    private int city;
    
    private byte canSubmit;
    
    public NewShopInfo() {}
    
    /**
     * Keys shopId through stars are required. org.json's getters throw JSONException when a key is
     * missing or of the wrong kind, and the constructor lets that exception propagate, so no
     * partly filled object reaches the caller.
     */
    public NewShopInfo(JSONObject obj) throws Exception {
    	this.shopId = obj.getLong("shopId");
    	this.shopName = obj.getString("shopName");
    	this.telephone = obj.getString("telephone");
    	this.address = obj.getString("address");
    	this.picture = obj.getString("picture");
    	this.averagePrice = obj.getString("averagePrice");
    	this.lon = obj.getDouble("lon");
    	this.lat = obj.getDouble("lat");
    	// The int is narrowed to a byte, which keeps only its low 8 bits: 4 stays 4, but 200 would
    	// read back as -56.
    	this.stars = (byte)obj.getInt("stars");
    	// city and canSubmit are optional. The has() guard makes an absent key leave the field at
    	// its default 0 instead of throwing.
    	if (obj.has("city")) {
	    	this.city = obj.getInt("city");
    	}
    	if (obj.has("canSubmit")) {
    		this.canSubmit = (byte)obj.getInt("canSubmit");
    	}
    }

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public byte getStars() {
		return stars;
	}

	public void setStars(byte stars) {
		this.stars = stars;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public byte getCanSubmit() {
		return canSubmit;
	}

	public void setCanSubmit(byte canSubmit) {
		this.canSubmit = canSubmit;
	}

}
