/*
 * Holds one recommendation entry read from JSON, plus page, position and timestamp fields that
 * callers set separately; the constants give its content URI and the directory and item MIME types
 * derived from the class name.
 */
package com.zaltatra.core.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopRecommend implements BaseColumns, Serializable {
	public static final Uri CONTENT_URI = Uri.parse("content://com.zaltatra.mspt/top_recmnd");
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/" + TopRecommend.class.getName();
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/" + TopRecommend.class.getName();

	private long messageId;
	private String keyword;
	private long shopId;
	private byte type;
	private String picture;
	private String link;
	private String linkTitle;
	private long position;
	private long createTime;
	private long updateTime;
	/**
	 * Which page of results the entry came from, supplied by the caller rather than read from the
	 * JSON.
	 */
	private int pageIndex;

	public TopRecommend() {
	}

	/**
	 * Reads seven required keys, any missing one throwing JSONException; position, createTime and
	 * updateTime stay 0 until their setters are called.
	 */
	public TopRecommend(JSONObject json, int pageIndex) throws JSONException {
		picture = json.getString("picture");
		keyword = json.getString("keyword");
		messageId = json.getLong("messageId");
		shopId = json.getLong("shopId");
		// The int is narrowed to a byte, keeping only its low eight bits: 3 stays 3, but 300
		// becomes 44.
		type = (byte) json.getInt("type");
		link = json.getString("link");
		linkTitle = json.getString("linkTitle");
		this.pageIndex = pageIndex;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}
	
	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLinkTitle() {
		return linkTitle;
	}

	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}
}
