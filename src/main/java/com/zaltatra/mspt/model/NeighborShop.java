/*
 * Holds one nearby shop as listed in server JSON: identity, address, average price, picture,
 * coordinates, distance, several byte flags and takeaway terms such as shipping window, fee, price
 * limit and sales count. The JSON constructor splits the keys into three groups. Thirteen core
 * keys are required and throw when absent. updateTime is read only when its key is present. Nine
 * trailing keys are skipped when missing or JSON null. Every field except distance and extraId has
 * a setter, so callers can build or adjust a shop without JSON.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class NeighborShop implements BaseColumns, Serializable{
	public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/neighbor_shop");
	
	public static final String itemMimeType = "vnd.android.cursor.item/" + NeighborShop.class.getName();
	public static final String dirMimeType = "vnd.android.cursor.dir/" + NeighborShop.class.getName();
	
	private long shopId;
	private String shopName;
	private String address;
	/**
	 * Kept as a string taken as-is from JSON. Android's getString turns a numeric value into its
	 * text, so 35 becomes "35".
	 */
	private String averagePrice;
	private long messageId;
	private String picture;
	private double lon;
	private double lat;
	/**
	 * Read straight from the JSON and never computed from lon and lat here. It has no setter, so
	 * only the JSON constructor sets it.
	 */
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
	
	public NeighborShop() {
		
	}
	
	/**
	 * The thirteen core keys are read first, and any one missing throws before the optional keys
	 * are reached.
	 */
	public NeighborShop(JSONObject jsonObj) throws Exception {
		this.shopId = jsonObj.getLong("shopId");
		this.shopName = jsonObj.getString("shopName");
		this.address = jsonObj.getString("address");
		this.averagePrice = jsonObj.getString("averagePrice"); 
		this.messageId = jsonObj.getLong("messageId");
		this.picture = jsonObj.getString("picture");
		this.lon = jsonObj.getDouble("lon");
		this.lat = jsonObj.getDouble("lat");
		// Guarded by has alone, so an absent key leaves updateTime at 0, but a key present with
		// JSON null still throws from getLong, unlike the null-checked keys below.
		if (jsonObj.has("updateTime")) {
			this.updateTime = jsonObj.getLong("updateTime");
		}
		
		// stars and the three Exist flags are narrowed to byte, so a value such as 300 wraps to
		// 44.
		this.stars = (byte) jsonObj.getInt("stars");
		this.messageId = jsonObj.getLong("messageId");
		this.menuExist = (byte) jsonObj.getInt("menuExist");
		this.tableExist = (byte) jsonObj.getInt("tableExist");
		this.messageExist = (byte) jsonObj.getInt("messageExist");
		this.distance = jsonObj.getDouble("distance");
		
		// Each optional key is read only if present and not JSON null. Otherwise its field keeps
		// its default: 0 for the numeric and byte fields, null for discountInfo, shipStart and
		// shipEnd.
		if ( jsonObj.has("discountExist") && !jsonObj.isNull("discountExist")) {
			discountExist = (byte) jsonObj.getInt("discountExist");
		}
		if ( jsonObj.has("discountInfo") && !jsonObj.isNull("discountInfo")) {
			this.discountInfo = jsonObj.getString("discountInfo");
		}
		// shipStart and shipEnd stay strings exactly as sent, with no time parsing here.
		if ( jsonObj.has("shipStart") && !jsonObj.isNull("shipStart")) {
			this.shipStart = jsonObj.getString("shipStart");
		}
		if ( jsonObj.has("shipEnd") && !jsonObj.isNull("shipEnd")) {
			this.shipEnd = jsonObj.getString("shipEnd");
		}
		if ( jsonObj.has("takeawayExist") && !jsonObj.isNull("takeawayExist")) {
			this.takeawayExist = (byte) jsonObj.getInt("takeawayExist");
		}
		// shipFee, priceLimit and salesCount are ints, so Android's getInt truncates a JSON value
		// such as 2.5 to 2.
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

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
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

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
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
	
	/**
	 * The value comes from the server's distance key; the coordinates held here play no part in
	 * it.
	 */
	public double getDistance() {
		return distance;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getExtraId() {
		return extraId;
	}
	
	public byte getMenuExist() {
		return menuExist;
	}

	public void setMenuExist(byte menuExist) {
		this.menuExist = menuExist;
	}

	public byte getTableExist() {
		return tableExist;
	}

	public void setTableExist(byte tableExist) {
		this.tableExist = tableExist;
	}

	public byte getMessageExist() {
		return messageExist;
	}

	public void setMessageExist(byte messageExist) {
		this.messageExist = messageExist;
	}

	public byte getStars() {
		return stars;
	}

	public void setStars(byte stars) {
		this.stars = stars;
	}

	public byte getDiscountExist() {
		return discountExist;
	}

	public void setDiscountExist(byte discountExist) {
		this.discountExist = discountExist;
	}

	public String getDiscountInfo() {
		return discountInfo;
	}

	public void setDiscountInfo(String discountInfo) {
		this.discountInfo = discountInfo;
	}

	public String getShipStart() {
		return shipStart;
	}

	public void setShipStart(String shipStart) {
		this.shipStart = shipStart;
	}

	public String getShipEnd() {
		return shipEnd;
	}

	public void setShipEnd(String shipEnd) {
		this.shipEnd = shipEnd;
	}

	public byte getTakeawayExist() {
		return takeawayExist;
	}

	public void setTakeawayExist(byte takeawayExist) {
		this.takeawayExist = takeawayExist;
	}

	public int getShipFee() {
		return shipFee;
	}

	public void setShipFee(int shipFee) {
		this.shipFee = shipFee;
	}

	public int getPriceLimit() {
		return priceLimit;
	}

	public void setPriceLimit(int priceLimit) {
		this.priceLimit = priceLimit;
	}

	public int getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}

	/**
	 * Returns 0 both when onlinePayment was absent or null and when it was sent as 0, so 0 cannot
	 * tell the two apart.
	 */
	public byte getOnlinePayment() {
		return onlinePayment;
	}

	/**
	 * Like the other byte setters, this stores the value as given; nothing here limits the flags
	 * to 0 or 1.
	 */
	public void setOnlinePayment(byte onlinePayment) {
		this.onlinePayment = onlinePayment;
	}
	
}
