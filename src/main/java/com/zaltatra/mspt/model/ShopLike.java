/*
 * Models a shop record with its own content path and MIME strings, and with a separate set of
 * backing fields behind the ShopInfo accessors. Values go in and come out only through the
 * overridden setters and getters. Code holding a ShopLike through a ShopInfo reference therefore
 * still reads and writes the "2" fields.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * Keeps its own copy of most ShopInfo fields under a "2" suffix and overrides the matching
 * accessors to use them. The inherited fields stay at their defaults because only the implicit
 * no-arg constructor exists. weiboName, createTime, publishTime and menuExist are not overridden,
 * so they still use the ShopInfo fields.
 */
public class ShopLike extends ShopInfo implements BaseColumns, Serializable {
    /**
     * This is named contentUri2 rather than contentUri, so ShopLike.contentUri still resolves to
     * the inherited ShopInfo constant. Code must use contentUri2 to reach the shop_like path.
     */
    public static final Uri contentUri2 = Uri
            .parse("content://com.zaltatra.mspt/shop_like");
    /**
     * These strings carry ShopLike's class name, while the inherited dirMimeType and itemMimeType,
     * still reachable through ShopLike, name ShopInfo.
     */
    public static final String dirMimeType2 = "vnd.android.cursor.dir/"
            + ShopLike.class.getName();
    public static final String itemMimeType2 = "vnd.android.cursor.item/"
            + ShopLike.class.getName();
    /**
     * ShopInfo's fields are private, so an overriding accessor cannot touch them. Each accessor
     * below uses the matching field here instead.
     */
    private long shopId2;
    private String shopName2;
    private String shopIntro2;
    private String telephone2;
    private String address2;
    private String averagePrice2;
    private long messageId2;
    private String frontPicture2;
    private String frontText2;
    private String keyPicture2;
    private String keyText2;
    private int type2;
    private int cityId2;
    private double lon2;
    private double lat2;
    private String referenceName2;
    private String referenceTitle2;
    private String referenceComment2;
    private long updateTime2;

	/**
	 * Both halves of each pair must be overridden together. If only a getter were overridden, a
	 * value written through the inherited setter would land in the ShopInfo field and never be
	 * read back.
	 */
	@Override
	public long getShopId() {
		return shopId2;
	}

	@Override
	public void setShopId(long shopId) {
		this.shopId2 = shopId;
	}

	@Override
	public String getShopName() {
		return shopName2;
	}

	@Override
	public void setShopName(String shopName) {
		this.shopName2 = shopName;
	}

	@Override
	public String getShopIntro() {
		return shopIntro2;
	}

	@Override
	public void setShopIntro(String shopIntro) {
		this.shopIntro2 = shopIntro;
	}

	@Override
	public String getTelephone() {
		return telephone2;
	}

	@Override
	public void setTelephone(String telephone) {
		this.telephone2 = telephone;
	}

	@Override
	public String getAddress() {
		return address2;
	}

	@Override
	public void setAddress(String address) {
		this.address2 = address;
	}

	@Override
	public String getAveragePrice() {
		return averagePrice2;
	}

	@Override
	public void setAveragePrice(String averagePrice) {
		this.averagePrice2 = averagePrice;
	}

	@Override
	public long getMessageId() {
		return messageId2;
	}

	@Override
	public void setMessageId(long messageId) {
		this.messageId2 = messageId;
	}

	@Override
	public String getFrontPicture() {
		return frontPicture2;
	}

	@Override
	public void setFrontPicture(String frontPicture) {
		this.frontPicture2 = frontPicture;
	}

	@Override
	public String getFrontText() {
		return frontText2;
	}

	@Override
	public void setFrontText(String frontText) {
		this.frontText2 = frontText;
	}

	@Override
	public String getKeyPicture() {
		return keyPicture2;
	}

	@Override
	public void setKeyPicture(String keyPicture) {
		this.keyPicture2 = keyPicture;
	}

	@Override
	public String getKeyText() {
		return keyText2;
	}

	@Override
	public void setKeyText(String keyText) {
		this.keyText2 = keyText;
	}

	@Override
	public int getType() {
		return type2;
	}

	@Override
	public void setType(int type) {
		this.type2 = type;
	}
	
	/**
	 * After setCityId(7), getCityId() returns 7 from cityId2, while ShopInfo's own cityId remains
	 * 0.
	 */
	@Override
	public int getCityId() {
		return cityId2;
	}

	@Override
	public void setCityId(int cityId) {
		this.cityId2 = cityId;
	}
	@Override
	public double getLon() {
		return lon2;
	}

	@Override
	public void setLon(double lon) {
		this.lon2 = lon;
	}

	@Override
	public double getLat() {
		return lat2;
	}

	@Override
	public void setLat(double lat) {
		this.lat2 = lat;
	}

	@Override
	public String getReferenceName() {
		return referenceName2;
	}

	@Override
	public void setReferenceName(String referenceName) {
		this.referenceName2 = referenceName;
	}

	@Override
	public String getReferenceTitle() {
		return referenceTitle2;
	}

	@Override
	public void setReferenceTitle(String referenceTitle) {
		this.referenceTitle2 = referenceTitle;
	}

	@Override
	public String getReferenceComment() {
		return referenceComment2;
	}

	@Override
	public void setReferenceComment(String referenceComment) {
		this.referenceComment2 = referenceComment;
	}

	/**
	 * updateTime is the only timestamp with a copy here. After setUpdateTime(5) and
	 * setCreateTime(9), the 5 sits in updateTime2 and the 9 in ShopInfo's createTime.
	 */
	@Override
	public long getUpdateTime() {
		return updateTime2;
	}

	@Override
	public void setUpdateTime(long updateTime) {
		this.updateTime2 = updateTime;
	}

}
