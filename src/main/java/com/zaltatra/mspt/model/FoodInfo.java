/*
 * Holds one picture entry tied to an owner id: picture id, content text, picture reference, name,
 * type and update time. Objects come either empty, to be filled through setters, or from a JSON
 * object plus the owner id, as described on the constructor.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodInfo implements BaseColumns, Serializable{
	/**
	 * Path food_info under the same authority as the other models; the MIME strings below use this
	 * class's qualified name.
	 */
	public final static Uri contentUri = Uri.parse("content://com.zaltatra.mspt/food_info");
	
	public static final String itemMimeType = "vnd.android.cursor.item/" + FoodInfo.class.getName();
	public static final String dirMimeType = "vnd.android.cursor.dir/" + FoodInfo.class.getName();
	
	private long ownerId;
	private long pictureId;
	private String content;
	private String picture;
	private String name;
	private int type;
	private long updateTime;
	
	public FoodInfo(){
		
	}
	
	/**
	 * ownerId comes from the msgId argument, because the JSON carries no owner key. The six JSON
	 * keys are all required, and a missing one throws JSONException.
	 */
	public FoodInfo(JSONObject jsonObj, long msgId) throws JSONException {
		this.ownerId = msgId;
		this.pictureId = jsonObj.getLong("pictureId");
		this.content = jsonObj.getString("content");
		this.picture = jsonObj.getString("picture");
		this.name = jsonObj.getString("name");
		// Android's getInt accepts a numeric string such as "2" and a double such as 2.7, which it
		// truncates to 2, but a non-numeric value throws.
		this.type = jsonObj.getInt("type");
		this.updateTime = jsonObj.getLong("updateTime");
	}

	public long getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getPictureId() {
		return pictureId;
	}

	public void setPictureId(long pictureId) {
		this.pictureId = pictureId;
	}
	
	
}
