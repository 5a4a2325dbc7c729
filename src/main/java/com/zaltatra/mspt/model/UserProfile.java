/*
 * Holds a user's profile and converts in both directions: a JSON user object into an instance, and
 * an instance into a ContentValues row keyed by column names. fromJson stamps createTime with the
 * current clock. equals and hashCode compare only createTime and rowId, so two instances match on
 * those two values, not on userId.
 */
package com.zaltatra.mspt.model;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile implements BaseColumns, Serializable {
    public static final Uri contentUri = Uri
            .parse("content://com.zaltatra.mspt/user_profile");
    public static final String dirMimeType = "vnd.android.cursor.dir/"
            + UserProfile.class.getName();
    public static final String itemMimeType = "vnd.android.cursor.item/"
            + UserProfile.class.getName();
    private String userId;
    private String weiboName;
    private long createTime;
    private String userPic;
    private String userTel;
    private byte fromSns;
    private String passportId;

	/**
	 * Every key (uid, name, url, sex, tel, number, from) is required, and org.json throws
	 * JSONException on a missing one. rowId is not read, so it stays 0 until setRowId is called.
	 */
	public static UserProfile fromJson(JSONObject user) throws JSONException {
		UserProfile profile = new UserProfile();
		
		profile.userId = user.getString("uid");
		profile.weiboName = user.getString("name");
		profile.userPic = user.getString("url");
		// sex and from arrive as ints and are narrowed to byte, keeping only the low 8 bits.
		profile.sex = (byte)user.getInt("sex");
		profile.userTel = user.getString("tel");
		profile.passportId = user.getString("number");
		profile.fromSns = (byte)user.getInt("from");
		// createTime is the parse time rather than a JSON value, so parsing the same object twice
		// usually yields profiles that are not equal.
		profile.createTime = System.currentTimeMillis();
		
		return profile;
	}
	
	/**
	 * _ID is always filled from rowId, so a profile whose rowId was never set produces _ID 0.
	 */
	public static ContentValues toContentValues(UserProfile profile) {
        ContentValues values = new ContentValues();
        values.put(BaseColumns._ID, profile.getRowId());
        values.put("user_id", profile.getUserId());
		values.put("create_time", profile.getCreateTime());
		values.put("weibo_name", profile.getWeiboName());
		values.put("user_pic", profile.getUserPic());
		values.put("sex", profile.getSex());
		values.put("from_sns", profile.getFromSns());
		values.put("user_tel", profile.getUserTel());
		values.put("passport_id", profile.getPassportId());
		return values;
	}
	
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The long createTime is folded into an int by XORing its high and low 32-bit halves. With
        // createTime 0 and rowId 5, the result is 31 * 31 + 5 = 966.
        result = prime * result + (int) (this.createTime ^ (this.createTime >>> 32));
        result = prime * result + this.rowId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UserProfile other = (UserProfile) obj;
        // Every other field is ignored: two profiles with different userId but the same createTime
        // and rowId are equal.
        if (this.createTime != other.createTime)
            return false;
        if (this.rowId != other.rowId)
            return false;
        return true;
    }

    // 重要，为android数据库提供唯一行标识
    private int rowId;

    /**
	 * @return the rowId
	 */
	public int getRowId() {
		return rowId;
	}

	/**
	 * @param rowId the rowId to set
	 */
	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
    
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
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
	public void setUserPic(String pic) {
		this.userPic = pic;
	}
	public String getWeiboName() {
		return weiboName;
	}

	public void setWeiboName(String name) {
		this.weiboName = name;
	}
	
	public String getUserPic() {
		return userPic;
	}
	
	public String getUserTel() {
		return userTel;
	}
	/**
	 * @param userTel the userTel to set
	 */
	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public byte getFromSns() {
		return fromSns;
	}

	public void setFromSns(byte fromSns) {
		this.fromSns = fromSns;
	}

	public void setPassportId(String passportId) {
		this.passportId = passportId;
	}

	public String getPassportId() {
		return passportId;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	private byte sex;
}
