/*
 * Holds one dish-order ticket entry: shop, party size, member phone, price and quantity totals,
 * type, status, comment, visibility flag and times. Entries are read from server JSON or filled
 * field by field through the empty constructor and setters. The JSON constructor needs fourteen
 * keys and treats memberOrderTime as optional. orderDishId and type have getters but no setters,
 * so an entry built with the empty constructor keeps both at 0.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class DishTicketHistory implements BaseColumns, Serializable{
	
	public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/dishtickethist");
	
	public static final String itemMimeType = "vnd.android.cursor.item/" + DishTicketHistory.class.getName();
	public static final String dirMimeType = "vnd.android.cursor.dir/" + DishTicketHistory.class.getName();

	private long orderDishId;
	private long shopId;
	private String shopName;
	private int people;
	private String memberTel;
	private int priceTotal;
	private int qtyTotal;
	private int type;
	private int status;
	private String comment;
	private byte isShow;
	private long createTime;
	private long payTime;
	private String dishName;
	private long memberOrderTime;
	
	public DishTicketHistory(JSONObject jsonObj) throws Exception{
		this.orderDishId = jsonObj.getLong("orderDishId");
		this.shopId = jsonObj.getLong("shopId");
		this.shopName = jsonObj.getString("shopName");
		this.people = jsonObj.getInt("people");
		this.memberTel = jsonObj.getString("memberTel");
		this.priceTotal = jsonObj.getInt("priceTotal");
		this.qtyTotal = jsonObj.getInt("qtyTotal");
		this.type = jsonObj.getInt("type");
		this.status = jsonObj.getInt("status");
		this.comment = jsonObj.getString("comment");
		// isShow is the only field narrowed to byte, and a JSON value outside -128..127 wraps, for
		// example 300 becomes 44.
		this.isShow = (byte) jsonObj.getInt("isShow");
		this.createTime = jsonObj.getLong("createTime");
		this.payTime = jsonObj.getLong("payTime");
		this.dishName = jsonObj.getString("dishName");
		// The check uses has alone, so an absent key leaves memberOrderTime at 0, but a key
		// present with JSON null still makes getLong throw.
		if (jsonObj.has("memberOrderTime")) {
			memberOrderTime = jsonObj.getLong("memberOrderTime");
		}
	}

	/**
	 * Leaves every field at its default, 0 or null. Callers fill the entry through the setters,
	 * except orderDishId and type, which cannot be set this way.
	 */
	public DishTicketHistory() {
	
	}

	public long getOrderDishId() {
		return orderDishId;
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

	public int getPeople() {
		return people;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public String getMemberTel() {
		return memberTel;
	}

	public void setMemberTel(String memberTel) {
		this.memberTel = memberTel;
	}

	public int getPriceTotal() {
		return priceTotal;
	}

	public void setPriceTotal(int priceTotal) {
		this.priceTotal = priceTotal;
	}

	public int getQtyTotal() {
		return qtyTotal;
	}

	public void setQtyTotal(int qtyTotal) {
		this.qtyTotal = qtyTotal;
	}

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getPayTime() {
		return payTime;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	public byte getIsShow() {
		return isShow;
	}

	public void setIsShow(byte isShow) {
		this.isShow = isShow;
	}

	public String getDishName() {
		return dishName;
	}

	public void setDishName(String dishName) {
		this.dishName = dishName;
	}

	public long getMemberOrderTime() {
		return memberOrderTime;
	}

	public void setMemberOrderTime(long memberOrderTime) {
		this.memberOrderTime = memberOrderTime;
	}
}
