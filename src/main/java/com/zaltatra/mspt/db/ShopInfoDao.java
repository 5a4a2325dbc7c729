/*
 * Stores shop detail records in the shop_info table, keyed by a message id rather than the shop
 * id: _id holds getMessageId and shopId is a separate column. insert writes through a
 * SQLiteDatabase the caller supplies, while findById and findIdByShopId read through the
 * ContentResolver at ShopInfo.contentUri. A caller holding only a shop id can use findIdByShopId
 * to get the _id and then findById to load the full record.
 */
package com.zaltatra.mspt.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.mspt.model.ShopInfo;

import java.util.ArrayList;

public class ShopInfoDao {
	 private static ShopInfoDao instance = new ShopInfoDao();

	public static ShopInfoDao getInstance() {
		return instance;
	}

	/**
	 * Calls insert once for each element, so every record compiles and runs its own statement; an
	 * empty list writes nothing.
	 */
	public void insertAll(SQLiteDatabase db, ArrayList<ShopInfo> shopInfos) {
		int size = shopInfos.size();
		for (ShopInfo shopInfo : shopInfos) {
			insert(db, shopInfo);
		}
	}

	/**
	 * Matches the argument against _id, which holds the message id, and returns null when no row
	 * matches. An exception during mapping is printed, and the partly filled object, or null, is
	 * returned.
	 */
	public ShopInfo findById(Context context, long messageId) {
		String[] projection = null;
		String selection = "_id = ?";
		String[] selectionArgs = { Long.toString(messageId) };
		Cursor cursor = context.getContentResolver().query(ShopInfo.contentUri, projection, selection, selectionArgs, null);
		ShopInfo shopInfo = null;
		try {
			if (cursor.moveToFirst()) {
				shopInfo = new ShopInfo();
				shopInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				shopInfo.setAveragePrice(cursor.getString(cursor.getColumnIndex("averagePrice")));
				shopInfo.setCityId(cursor.getInt(cursor.getColumnIndex("cityId")));
				shopInfo.setFrontPicture(cursor.getString(cursor.getColumnIndex("frontPicture")));
				shopInfo.setFrontText(cursor.getString(cursor.getColumnIndex("frontText")));
				shopInfo.setKeyPicture(cursor.getString(cursor.getColumnIndex("keyPicture")));
				shopInfo.setKeyText(cursor.getString(cursor.getColumnIndex("keyText")));
				shopInfo.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
				shopInfo.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
				// _id goes to setMessageId and the separate shopId column goes to setShopId,
				// mirroring the first two binds in insert.
				shopInfo.setMessageId(cursor.getLong(cursor.getColumnIndex("_id")));
				shopInfo.setReferenceComment(cursor.getString(cursor.getColumnIndex("referenceComment")));
				shopInfo.setReferenceName(cursor.getString(cursor.getColumnIndex("referenceName")));
				shopInfo.setReferenceTitle(cursor.getString(cursor.getColumnIndex("referenceTitle")));
				shopInfo.setShopId(cursor.getLong(cursor.getColumnIndex("shopId")));
				shopInfo.setShopIntro(cursor.getString(cursor.getColumnIndex("shopIntro")));
				shopInfo.setShopName(cursor.getString(cursor.getColumnIndex("shopName")));
				shopInfo.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
				shopInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
				shopInfo.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
				shopInfo.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
				shopInfo.setPublishTime(cursor.getLong(cursor.getColumnIndex("publishTime")));
				shopInfo.setWeiboName(cursor.getString(cursor.getColumnIndex("weiboName")));
				shopInfo.setMenuExist((byte) cursor.getInt(cursor.getColumnIndex("menuExist")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return shopInfo;
	}
	
	/**
	 * Returns the _id of the first row whose shopId matches, or 0 when none does or reading fails.
	 * No sort order is given, so when several rows share a shop id, the provider decides which one
	 * comes first.
	 */
	public long findIdByShopId(Context context, long shopId) {
		long results = 0;
		String selection = "shopId = ?";
		String[] selectionArgs = {Long.toString(shopId)};
		Cursor cursor = context.getContentResolver().query(ShopInfo.contentUri, null, selection, selectionArgs, null);
		try {
		if(cursor.moveToFirst())
			results = cursor.getLong(cursor.getColumnIndex("_id"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return results;
	}

	public void insert(SQLiteDatabase db, ShopInfo shopInfo) {
		 // Writes all 23 columns with INSERT OR REPLACE, so a record whose _id already exists
		 // overwrites that row. Positions start at 1 and follow the column list, so changing a
		 // column means editing the name list, the placeholder count and the bind sequence
		 // together.
		 SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO shop_info (_id  , shopId  , shopName  , "
				 + "shopIntro  , telephone  , address  , "
				 + "averagePrice  , frontPicture  , frontText  , "
				 + "keyPicture  , keyText  , type  , referenceName  , "
				 + "referenceTitle  , referenceComment  , updateTime  , "
				  + "lat  , lon  , cityId  , "
				  + "createTime , publishTime , menuExist , weiboName ) Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,? ,? ,?, ?, ?, ? ,? ,?,? ,?, ?);");

		 int i = 1;
		 stmt.bindLong(i++, shopInfo.getMessageId());
		 stmt.bindLong(i++, shopInfo.getShopId());
		 // Null strings are bound as empty text because bindString rejects null, so the lookups
		 // read back an empty string rather than null.
		 stmt.bindString(i++, shopInfo.getShopName()!=null?shopInfo.getShopName():"");
		 stmt.bindString(i++, shopInfo.getShopIntro()!=null?shopInfo.getShopIntro():"");
		 stmt.bindString(i++, shopInfo.getTelephone()!=null?shopInfo.getTelephone():"");
		 stmt.bindString(i++, shopInfo.getAddress()!=null?shopInfo.getAddress():"");
		 stmt.bindString(i++, shopInfo.getAveragePrice()!=null?shopInfo.getAveragePrice():"");
		 stmt.bindString(i++, shopInfo.getFrontPicture()!=null?shopInfo.getFrontPicture():"");
		 stmt.bindString(i++, shopInfo.getFrontText()!=null?shopInfo.getFrontText():"");
		 stmt.bindString(i++, shopInfo.getKeyPicture()!=null?shopInfo.getKeyPicture():"");
		 stmt.bindString(i++, shopInfo.getKeyText()!=null?shopInfo.getKeyText():"");
		 stmt.bindLong(i++, shopInfo.getType());
		 stmt.bindString(i++, shopInfo.getReferenceName()!=null?shopInfo.getReferenceName():"");
		 stmt.bindString(i++, shopInfo.getReferenceTitle()!=null?shopInfo.getReferenceTitle():"");
		 stmt.bindString(i++, shopInfo.getReferenceComment()!=null?shopInfo.getReferenceComment():"");
		 stmt.bindLong(i++, shopInfo.getUpdateTime());
		 stmt.bindDouble(i++, shopInfo.getLat());
		 stmt.bindDouble(i++, shopInfo.getLon());
		 stmt.bindDouble(i++, shopInfo.getCityId());
		 stmt.bindLong(i++, shopInfo.getCreateTime());
		 stmt.bindLong(i++, shopInfo.getPublishTime());
		 // menuExist is stored as an integer, and findById narrows it back to a byte.
		 stmt.bindLong(i++, shopInfo.getMenuExist());
		 stmt.bindString(i++, shopInfo.getWeiboName()!=null?shopInfo.getWeiboName():"");
		 // The try/finally closes the statement even when execute throws.
		 try {
			 stmt.execute();
		 } finally {
			 stmt.close();
		 }
	}
}
