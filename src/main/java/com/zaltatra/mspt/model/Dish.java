/*
 * Represents one dish from a shop's menu, with current and original price, order within its type,
 * content text, picture and thumbnail. There are two ways to build it from server JSON. The
 * six-argument constructor takes shop and type context from its caller and reads only dish-level
 * keys, while the one-argument constructor reads everything, including shop and type, from the
 * JSON. Fields are exposed through getters only, and two content URIs address dishes and dish
 * types.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class Dish implements BaseColumns, Serializable{
	
	public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/dishes");
	/**
	 * A separate URI whose path extends the dishes path with a types segment.
	 */
	public static final Uri contentTypesUri = Uri.parse("content://com.zaltatra.mspt/dishes/types");
	
	 public static final String itemMimeType = "vnd.android.cursor.item/" + Dish.class.getName();
	 public static final String dirMimeType = "vnd.android.cursor.dir/" + Dish.class.getName();
	
	private long dishId;
	private long shopId;
	private byte isShow;
	private long updateTime;
	private long createTime;
	private int price;
	private int priceOrig;
	private int typeOrder;
	private int typeId;
	private int dishOrder;
	private String content;
	private String shopName;
	private String typeName;
	private String dishName;
	private String picture;
	private String thumbnail;
	/**
	 * Both JSON constructors set this to 0, and no method in this class changes it.
	 */
	private int reserved;
	private byte stars;
	
	
	public Dish(){
		
	}
	
	/**
	 * shopName, shopId, typeName, typeId and typeOrder come from the arguments, so the JSON needs
	 * only its eleven dish-level keys, and a missing one throws.
	 */
	public Dish(JSONObject jsonObj, String shopName, long shopId, String typeName, int typeId, int typeOrder) throws Exception {
		dishId = jsonObj.getLong("dishId");
		this.shopId = shopId;
		isShow = (byte)jsonObj.getInt("isShow");
		updateTime = jsonObj.getLong("updateTime");
		createTime = jsonObj.getLong("createTime");
		price = jsonObj.getInt("price");
		priceOrig = jsonObj.getInt("priceOrig");
		this.typeOrder = typeOrder;
		this.typeId = typeId;
		dishOrder = jsonObj.getInt("dishOrder");
		this.content = jsonObj.getString("content");
		this.shopName = shopName;
		this.typeName = typeName;
		dishName = jsonObj.getString("dishName");
		picture = jsonObj.getString("picture");
		thumbnail = jsonObj.getString("thumbnail");
		
		// stars is optional here and stays 0 when absent. The byte cast wraps a value outside
		// -128..127.
		if (jsonObj.has("stars")) {
			this.stars = (byte) jsonObj.getInt("stars");
		}
		
		reserved = 0;
	}
	
	/**
	 * All sixteen keys are required, including the shop and type fields. stars is not read, so a
	 * dish built this way always reports 0 stars.
	 */
	public Dish(JSONObject jsonObj) throws Exception {
		dishId = jsonObj.getLong("dishId");
		shopId = jsonObj.getLong("shopId");
		isShow = (byte)jsonObj.getInt("isShow");
		updateTime = jsonObj.getLong("updateTime");
		createTime = jsonObj.getLong("createTime");
		price = jsonObj.getInt("price");
		priceOrig = jsonObj.getInt("priceOrig");
		typeOrder = jsonObj.getInt("typeOrder");
		typeId = jsonObj.getInt("typeId");
		dishOrder = jsonObj.getInt("dishOrder");
		content = jsonObj.getString("content");
		shopName = jsonObj.getString("shopName");
		typeName = jsonObj.getString("typeName");
		dishName = jsonObj.getString("dishName");
		picture = jsonObj.getString("picture");
		thumbnail = jsonObj.getString("thumbnail");
		reserved = 0;
	}
	
	public long getDishId() {
		return dishId;
	}

	public long getShopId() {
		return shopId;
	}

	public byte getIsShow() {
		return isShow;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public long getCreateTime() {
		return createTime;
	}
	
	public int getPrice() {
		return price;
	}

	public int getPriceOrig() {
		return priceOrig;
	}

	public int getTypeOrder() {
		return typeOrder;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getDishOrder() {
		return dishOrder;
	}

	public String getContent() {
		return content;
	}

	public String getShopName() {
		return shopName;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getDishName() {
		return dishName;
	}

	public String getPicture() {
		return picture;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public int getReserved() {
		return reserved;
	}

	public byte getStars() {
		return stars;
	}

}
