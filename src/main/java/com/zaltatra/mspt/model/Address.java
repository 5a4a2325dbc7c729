/*
 * Holds one address record with a receiver, a mobile phone number and address text, built empty or
 * from a server JSON object. It also carries the content-provider URI and MIME types for address
 * rows. Both JSON constructors read only the keys that are present and leave the other fields at
 * null or 0. They differ only in where uid comes from, and neither reads a status key.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Address implements BaseColumns, Serializable{
	
	/**
	 * Content URI under the com.zaltatra.mspt authority, which every model class here shares, each
	 * with its own path segment.
	 */
	public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/address");
	
	/**
	 * The MIME types follow the Android cursor convention: the item prefix marks a single row and
	 * the dir prefix a set of rows. Each ends in the fully qualified class name, so moving or
	 * renaming the class changes both strings.
	 */
	public static final String itemMimeType = "vnd.android.cursor.item/" + Address.class.getName();
	public static final String dirMimeType = "vnd.android.cursor.dir/" + Address.class.getName();
	
	private long addressId;
	private String uid;
	private String receiver;
	private String phoneMob;
	private String address;
	private byte status;
	
	public Address(){
		
	}
	
	/**
	 * Every key is optional, so an empty object gives addressId 0 and null strings. A present
	 * addressId that is not numeric still throws JSONException.
	 */
	public Address(JSONObject jsonObj) throws JSONException {
		if(jsonObj.has("addressId")){
			this.addressId = jsonObj.getLong("addressId");
		}
		if(jsonObj.has("receiver")){
			this.receiver = jsonObj.getString("receiver");
		}
		if(jsonObj.has("phoneMob")){
			this.phoneMob = jsonObj.getString("phoneMob");
		}
		if(jsonObj.has("address")){
			this.address = jsonObj.getString("address");
		}
		if(jsonObj.has("uid")){
			this.uid = jsonObj.getString("uid");
		}
		
		this.setStatus((byte)0);
	}
	
	/**
	 * Works like the one-argument constructor, except that uid comes from the argument and any uid
	 * key in the JSON is ignored.
	 */
	public Address(JSONObject jsonObj, String uid) throws JSONException {
		if(jsonObj.has("addressId")){
			this.addressId = jsonObj.getLong("addressId");
		}
		if(jsonObj.has("receiver")){
			this.receiver = jsonObj.getString("receiver");
		}
		if(jsonObj.has("phoneMob")){
			this.phoneMob = jsonObj.getString("phoneMob");
		}
		if(jsonObj.has("address")){
			this.address = jsonObj.getString("address");
		}
		
		this.uid = uid;
		
		this.setStatus((byte)0);
	}

	public long getAddressId() {
		return addressId;
	}

	public void setAddressId(long addressId) {
		this.addressId = addressId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getPhoneMob() {
		return phoneMob;
	}

	public void setPhoneMob(String phoneMob) {
		this.phoneMob = phoneMob;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
