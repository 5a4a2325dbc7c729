/*
 * Holds one scramble-seat history entry: shop, front picture, activity name and explanation,
 * serial number, member phone, status flags, validity window and coordinates. Entries are read
 * from server JSON with every key required. Only getters are exposed, and the empty constructor
 * leaves every field at its default.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class ScrambleSeatHistory implements BaseColumns, Serializable{
	
	public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/scrambleseathist");
	
	public static final String itemMimeType = "vnd.android.cursor.item/" + ScrambleSeatHistory.class.getName();
	public static final String dirMimeType = "vnd.android.cursor.dir/" + ScrambleSeatHistory.class.getName();
	
	private int seatId;
	private long shopId;
	private String shopName;
	private String frontPicture;
	private String seatSn;
	private String actName;
	private String actExplan;
	private String memberTel;
	private byte status;
	private long seatCreateTime;
	private byte isShow;
	private String address;
	private String telephone;
	private byte snStatus;
	private long effectStart;
	private long effectEnd;
	private double lon;
	private double lat;
	
	/**
	 * All eighteen keys must be present, and a missing one throws before the object exists.
	 */
	public ScrambleSeatHistory(JSONObject jsonObj) throws Exception {
		this.seatId = jsonObj.getInt("seatId");
		this.shopId = jsonObj.getLong("shopId");
		this.shopName = jsonObj.getString("shopName");
		this.frontPicture = jsonObj.getString("frontPicture");
		// The JSON key is sn, and its first three characters are dropped, so "ABC1234" is stored
		// as "1234". A value shorter than three characters makes substring throw
		// StringIndexOutOfBoundsException.
		this.seatSn = jsonObj.getString("sn").substring(3);
		this.memberTel = jsonObj.getString("memberTel");
		// status and snStatus are separate byte flags, and each wraps if the JSON value lies
		// outside -128..127.
		this.status = (byte) jsonObj.getInt("status");
		this.seatCreateTime = jsonObj.getLong("seatCreateTime");
		this.isShow = (byte) jsonObj.getInt("isShow");
		this.actName = jsonObj.getString("actName");
		this.actExplan = jsonObj.getString("actExplan");
		this.address = jsonObj.getString("address");
		this.telephone = jsonObj.getString("telephone");
		this.lon = jsonObj.getDouble("lon");
		this.lat = jsonObj.getDouble("lat");
		this.snStatus = (byte) jsonObj.getInt("snStatus");
		// effectStart and effectEnd are stored as sent, with no check that the start comes before
		// the end.
		this.effectStart = jsonObj.getLong("effectStart");
		this.effectEnd = jsonObj.getLong("effectEnd");
	}

	public ScrambleSeatHistory() {
		
	}

	
	public int getSeatId() {
		return seatId;
	}

	public long getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getFrontPicture() {
		return frontPicture;
	}

	public String getSeatSn() {
		return seatSn;
	}

	public String getActName() {
		return actName;
	}

	public String getActExplan() {
		return actExplan;
	}

	public String getMemberTel() {
		return memberTel;
	}

	public byte getStatus() {
		return status;
	}

	public long getSeatCreateTime() {
		return seatCreateTime;
	}

	public byte getIsShow() {
		return isShow;
	}

	public String getAddress() {
		return address;
	}

	public String getTelephone() {
		return telephone;
	}

	public byte getSnStatus() {
		return snStatus;
	}

	public double getLon() {
		return lon;
	}

	public double getLat() {
		return lat;
	}

	public long getEffectStart() {
		return effectStart;
	}

	public long getEffectEnd() {
		return effectEnd;
	}

}
