package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Row model for the shop_info table. BaseColumns supplies the _ID column name and Serializable
 * lets an instance travel in an Intent or Bundle.
 */
public class ShopInfo implements BaseColumns, Serializable {
    public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/shop_info");
    /**
     * Both MIME strings are built from the fully qualified class name, so moving or renaming this
     * class changes the types the provider reports.
     */
    public static final String dirMimeType = "vnd.android.cursor.dir/"
            + ShopInfo.class.getName();
    public static final String itemMimeType = "vnd.android.cursor.item/"
            + ShopInfo.class.getName();
    private long shopId;
    private String shopName;
    private String weiboName;
    private String shopIntro;
    private String telephone;
    private String address;
    private String averagePrice;
    private long messageId;
    private String frontPicture;
    private String frontText;
    private String keyPicture;
    private String keyText;
    private int type;
    private int cityId;
    private double lon;
    private double lat;
    private String referenceName;
    private String referenceTitle;
    private String referenceComment;
    private long updateTime;
    private long createTime;
    private long publishTime;
    private byte menuExist;

    /**
     * Leaves every field at its Java default: 0 for numbers, 0.0 for coordinates and null for
     * strings.
     */
    public ShopInfo() {
        super();
    }
    
    /**
     * Every key is read with a getX call, which throws if the key is absent or cannot be
     * converted. All 23 keys must therefore be present, and one bad key fails the whole object
     * rather than leaving a single field empty.
     */
    public ShopInfo(JSONObject o) throws Exception {
        this.shopId = o.getLong("shopId");
        this.shopName = o.getString("shopName");
        this.shopIntro = o.getString("shopIntro");
        this.telephone = o.getString("telephone");
        this.address = o.getString("address");
        this.averagePrice = o.getString("averagePrice");
        this.messageId = o.getLong("messageId");
        this.frontPicture = o.getString("frontPicture");
        this.frontText = o.getString("frontText");
        this.keyPicture = o.getString("keyPicture");
        this.keyText = o.getString("keyText");
        // type and cityId go through getInt, so any fractional part a server might send would be
        // dropped.
        this.type = o.getInt("type");
        this.lon = o.getDouble("lon");
        this.lat = o.getDouble("lat");
        this.referenceName = o.getString("referenceName");
        this.referenceTitle = o.getString("referenceTitle");
        this.referenceComment = o.getString("referenceComment");
        this.updateTime = o.getLong("updateTime");
        this.createTime = o.getLong("createTime");
        this.publishTime = o.getLong("publishTime");
        // The byte cast keeps only the low 8 bits, e.g. 1 stays 1, 200 becomes -56 and 256 becomes
        // 0.
        this.menuExist = (byte) o.getInt("menuExist");
        this.weiboName = o.getString("weiboName");
        this.cityId = o.getInt("cityId");
    }

    /**
	 * @return the shopId
	 */
	public long getShopId() {
		return shopId;
	}

	/**
	 * @param shopId the shopId to set
	 */
	public void setShopId(long shopId) {
		this.shopId = shopId;
    }

	/**
	 * @return the shopName
	 */
	public String getShopName() {
		return shopName;
	}

	/**
	 * @param shopName the shopName to set
	 */
	public void setShopName(String shopName) {
		this.shopName = shopName;
    }

	/**
	 * @return the weiboName
	 */
	public String getWeiboName() {
		return weiboName;
	}

	/**
	 * @param weiboName the weiboName to set
	 */
	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	/**
	 * @return the shopIntro
	 */
	public String getShopIntro() {
		return shopIntro;
	}

	/**
	 * @param shopIntro the shopIntro to set
	 */
	public void setShopIntro(String shopIntro) {
		this.shopIntro = shopIntro;
	}

	/**
	 * @return the telephone
	 */
	public String getTelephone() {
		return telephone;
	}

	/**
	 * @param telephone the telephone to set
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the averagePrice
	 */
	public String getAveragePrice() {
		return averagePrice;
	}

	/**
	 * @param averagePrice the averagePrice to set
	 */
	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	/**
	 * @return the messageId
	 */
	public long getMessageId() {
		return messageId;
	}

	/**
	 * @param messageId the messageId to set
	 */
	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	/**
	 * @return the frontPicture
	 */
	public String getFrontPicture() {
		return frontPicture;
	}

	/**
	 * @param frontPicture the frontPicture to set
	 */
	public void setFrontPicture(String frontPicture) {
		this.frontPicture = frontPicture;
	}

	/**
	 * @return the frontText
	 */
	public String getFrontText() {
		return frontText;
	}

	/**
	 * @param frontText the frontText to set
	 */
	public void setFrontText(String frontText) {
		this.frontText = frontText;
	}

	/**
	 * @return the keyPicture
	 */
	public String getKeyPicture() {
		return keyPicture;
	}

	/**
	 * @param keyPicture the keyPicture to set
	 */
	public void setKeyPicture(String keyPicture) {
		this.keyPicture = keyPicture;
	}

	/**
	 * @return the keyText
	 */
	public String getKeyText() {
		return keyText;
	}

	/**
	 * @param keyText the keyText to set
	 */
	public void setKeyText(String keyText) {
		this.keyText = keyText;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the lon
	 */
	public double getLon() {
		return lon;
	}

	/**
	 * @param lon the lon to set
	 */
	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * @return the lat
	 */
	public double getLat() {
		return lat;
	}

	/**
	 * @param lat the lat to set
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * @return the referenceName
	 */
	public String getReferenceName() {
		return referenceName;
	}

	/**
	 * @param referenceName the referenceName to set
	 */
	public void setReferenceName(String referenceName) {
		this.referenceName = referenceName;
	}

	/**
	 * @return the referenceTitle
	 */
	public String getReferenceTitle() {
		return referenceTitle;
	}

	/**
	 * @param referenceTitle the referenceTitle to set
	 */
	public void setReferenceTitle(String referenceTitle) {
		this.referenceTitle = referenceTitle;
	}

	/**
	 * @return the referenceComment
	 */
	public String getReferenceComment() {
		return referenceComment;
	}

	/**
	 * @param referenceComment the referenceComment to set
	 */
	public void setReferenceComment(String referenceComment) {
		this.referenceComment = referenceComment;
	}

	/**
	 * @return the updateTime
	 */
	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the createTime
	 */
	public long getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public byte getMenuExist() {
		return menuExist;
	}

	public void setMenuExist(byte menuExist) {
		this.menuExist = menuExist;
	}
}
