/*
 * Stores and fetches single new-shop records in the new_shopinfo table. insert writes through a
 * SQLiteDatabase the caller supplies, using INSERT OR REPLACE. findById reads through the
 * ContentResolver at NewShopInfo.contentUri and maps the columns back onto a fresh model object.
 */
package com.zaltatra.mspt.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.mspt.model.NewShopInfo;

public class NewShopInfoDao {
	private static NewShopInfoDao instance = new NewShopInfoDao();

	public static NewShopInfoDao getInstance() {
		return instance;
	}

	/**
	 * Returns null when no row has the given _id. An exception during mapping is printed, and the
	 * object built so far, possibly null, is returned; the finally block closes any cursor that
	 * was opened.
	 */
	public NewShopInfo findById(Context context, long shopId) {
		String[] projection = null;
		String selection = "_id = ?";
		String[] selectionArgs = { Long.toString(shopId) };
		Cursor cursor = context.getContentResolver().query(NewShopInfo.contentUri, projection, selection, selectionArgs, null);
		NewShopInfo newShopInfo = null;
		try {
			if (cursor.moveToFirst()) {
				newShopInfo = new NewShopInfo();
				newShopInfo.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				newShopInfo.setAveragePrice(cursor.getString(cursor.getColumnIndex("averagePrice")));
				newShopInfo.setCity(cursor.getInt(cursor.getColumnIndex("cityId")));
				// The frontPicture column maps to the model's picture and cityId maps to its city,
				// matching the bind order in insert.
				newShopInfo.setPicture(cursor.getString(cursor.getColumnIndex("frontPicture")));
				newShopInfo.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
				newShopInfo.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
				newShopInfo.setShopId(cursor.getLong(cursor.getColumnIndex("_id")));
				newShopInfo.setShopName(cursor.getString(cursor.getColumnIndex("shopName")));
				newShopInfo.setTelephone(cursor.getString(cursor.getColumnIndex("telephone")));
				newShopInfo.setStars((byte)cursor.getInt(cursor.getColumnIndex("stars")));
				newShopInfo.setCanSubmit((byte)cursor.getInt(cursor.getColumnIndex("canSubmit")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return newShopInfo;
	}

	public void insert(SQLiteDatabase db, NewShopInfo newShopInfo) {
		SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO new_shopinfo (_id  , shopName  , telephone  , address  , "
				+ "averagePrice  , frontPicture  , lat  , lon  , cityId  , "
				+ "stars,canSubmit"
				+ " ) Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?);");

		// Binding sits inside the try so the statement is closed even if a getter or bind throws.
		// Positions 1 to 11 follow the column list, and null strings are bound as empty text
		// because bindString rejects null.
		try {
		int i = 1;
		stmt.bindLong(i++, newShopInfo.getShopId());
		stmt.bindString(i++, newShopInfo.getShopName() != null ? newShopInfo.getShopName() : "");
		stmt.bindString(i++, newShopInfo.getTelephone() != null ? newShopInfo.getTelephone() : "");
		stmt.bindString(i++, newShopInfo.getAddress() != null ? newShopInfo.getAddress() : "");
		stmt.bindString(i++, newShopInfo.getAveragePrice() != null ? newShopInfo.getAveragePrice() : "");
		stmt.bindString(i++, newShopInfo.getPicture() != null ? newShopInfo.getPicture() : "");
		stmt.bindDouble(i++, newShopInfo.getLat());
		stmt.bindDouble(i++, newShopInfo.getLon());
		stmt.bindLong(i++, newShopInfo.getCity());
		stmt.bindLong(i++, newShopInfo.getStars());
		stmt.bindLong(i++, newShopInfo.getCanSubmit());
		stmt.execute();
		} finally {
			stmt.close();
		}
	}

}
