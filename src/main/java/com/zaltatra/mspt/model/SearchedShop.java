/*
 * Holds one shop from a search result, with the same fields and JSON parsing as NeighborShop but
 * its own content URI and no setters. The constructor reads thirteen required keys, reads
 * updateTime only when present, and skips nine optional keys when they are absent or JSON null.
 * Defaults are 0 for numbers and flags and null for strings.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class SearchedShop implements BaseColumns, Serializable{
	
	/**
	 * The searched_shop path is separate from neighbor_shop, so the two kinds are addressed apart
	 * even though their fields match.
	 */
	public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/searched_shop");
	public static final String itemMimeType = "vnd.android.cursor.item/" + SearchedShop.class.getName();
	public static final String dirMimeType = "vnd.android.cursor.dir/" + SearchedShop.class.getName();
	
	private long shopId;
	private String shopName;
	private String address;
	private String averagePrice;
	private long messageId;
	private String picture;
	private double lon;
	private double lat;
	private double distance;
	private long extraId;
	private long updateTime;
	private byte menuExist;
	private byte tableExist;
	private byte messageExist;
	private byte stars;
	private byte discountExist;
	private String discountInfo;
	private String shipStart;
	private String shipEnd;
	private byte takeawayExist;
	private int shipFee;
	private int priceLimit;
	private int salesCount;
	private byte onlinePayment;
	
	public SearchedShop() {
		
	}
	
	/**
	 * If any of the thirteen core keys is missing, the constructor throws, so no partly built shop
	 * is returned.
	 */
	public SearchedShop(JSONObject jsonObj) throws Exception {
		this.shopId = jsonObj.getLong("shopId");
		this.shopName = jsonObj.getString("shopName");
		this.address = jsonObj.getString("address");
		this.averagePrice = jsonObj.getString("averagePrice"); 
		this.messageId = jsonObj.getLong("messageId");
		this.picture = jsonObj.getString("picture");
		this.lon = jsonObj.getDouble("lon");
		this.lat = jsonObj.getDouble("lat");
		// Guarded by has alone, so a key present with JSON null still throws from getLong, while
		// an absent key leaves 0.
		if (jsonObj.has("updateTime")) {
			this.updateTime = jsonObj.getLong("updateTime");
		}
		
		// stars and the three Exist flags are narrowed to byte, so 300 wraps to 44.
		this.stars = (byte) jsonObj.getInt("stars");
		this.messageId = jsonObj.getLong("messageId");
		this.menuExist = (byte) jsonObj.getInt("menuExist");
		this.tableExist = (byte) jsonObj.getInt("tableExist");
		this.messageExist = (byte) jsonObj.getInt("messageExist");
		this.distance = jsonObj.getDouble("distance");
		
		// Each optional key is read only when present and not JSON null. Otherwise the field keeps
		// 0 or null.
		if ( jsonObj.has("discountExist") && !jsonObj.isNull("discountExist")) {
			discountExist = (byte) jsonObj.getInt("discountExist");
		}
		if ( jsonObj.has("discountInfo") && !jsonObj.isNull("discountInfo")) {
			this.discountInfo = jsonObj.getString("discountInfo");
		}
		if ( jsonObj.has("shipStart") && !jsonObj.isNull("shipStart")) {
			this.shipStart = jsonObj.getString("shipStart");
		}
		if ( jsonObj.has("shipEnd") && !jsonObj.isNull("shipEnd")) {
			this.shipEnd = jsonObj.getString("shipEnd");
		}
		if ( jsonObj.has("takeawayExist") && !jsonObj.isNull("takeawayExist")) {
			this.takeawayExist = (byte) jsonObj.getInt("takeawayExist");
		}
		// These three are ints, so Android's getInt truncates a JSON value such as 2.5 to 2.
		if ( jsonObj.has("shipFee") && !jsonObj.isNull("shipFee")) {
			this.shipFee = jsonObj.getInt("shipFee");
		}
		if ( jsonObj.has("priceLimit") && !jsonObj.isNull("priceLimit")) {
			this.priceLimit = jsonObj.getInt("priceLimit");
		}
		if ( jsonObj.has("salesCount") && !jsonObj.isNull("salesCount")) {
			this.salesCount = jsonObj.getInt("salesCount");
		}
		if ( jsonObj.has("onlinePayment") && !jsonObj.isNull("onlinePayment")) {
			this.onlinePayment = (byte)jsonObj.getInt("onlinePayment");
		}
	}

	public long getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getAddress() {
		return address;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public long getMessageId() {
		return messageId;
	}

	public String getPicture() {
		return picture;
	}


	public double getLon() {
		return lon;
	}

	public double getLat() {
		return lat;
	}

	/**
	 * Returns the server's distance value as parsed; nothing here derives it from lon and lat.
	 */
	public double getDistance() {
		return distance;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public long getExtraId() {
		return extraId;
	}
	
	public byte getMenuExist() {
		return menuExist;
	}

	public byte getTableExist() {
		return tableExist;
	}

	public byte getMessageExist() {
		return messageExist;
	}

	public byte getStars() {
		return stars;
	}

	public byte getDiscountExist() {
		return discountExist;
	}

	public String getDiscountInfo() {
		return discountInfo;
	}

	public String getShipStart() {
		return shipStart;
	}

	public String getShipEnd() {
		return shipEnd;
	}

	public byte getTakeawayExist() {
		return takeawayExist;
	}

	public int getShipFee() {
		return shipFee;
	}

	public int getPriceLimit() {
		return priceLimit;
	}

	public int getSalesCount() {
		return salesCount;
	}

	/**
	 * Returns 0 both when onlinePayment was absent or null and when it was sent as 0.
	 */
	public byte getOnlinePayment() {
		return onlinePayment;
	}
	
}
