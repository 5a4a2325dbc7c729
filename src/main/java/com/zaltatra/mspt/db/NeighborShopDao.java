/*
 * Caches nearby-shop records in the neighbor_shop table and reads one back by id. Writes go
 * straight to a SQLiteDatabase the caller supplies, while findById reads through the
 * ContentResolver at NeighborShop.contentUri, so the two meet only if that URI serves the same
 * table. deleteAll empties the table and insertAll adds a list by calling insert for each element.
 * Calling deleteAll first therefore replaces the whole cached set instead of merging into it.
 */
package com.zaltatra.mspt.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.mspt.model.NeighborShop;

import java.util.ArrayList;

public class NeighborShopDao {
	private static NeighborShopDao instance = new NeighborShopDao();

	public static NeighborShopDao getInstance() {
		return instance;
	}

	public void deleteAll(SQLiteDatabase db) {
		SQLiteStatement delete = db.compileStatement(" delete from neighbor_shop");

		delete.execute();
		delete.close();

	}

	public void insertAll(SQLiteDatabase db, ArrayList<NeighborShop> neighborShops) {
		int size = neighborShops.size();
		for (NeighborShop neighborShop : neighborShops) {
			insert(db, neighborShop);
		}
	}

	/**
	 * Looks up one shop by _id and maps each column onto the model by name, using only the first
	 * matching row; it returns null when no row matches. Any exception while reading is printed
	 * and swallowed, so the caller gets either null or the partly filled object built so far.
	 */
	public NeighborShop findById(Context context, long shopId) {
		String[] projection = null;
		String selection = "_id = ?";
		String[] selectionArgs = { Long.toString(shopId) };
		Cursor cursor = context.getContentResolver().query(NeighborShop.contentUri, projection, selection, selectionArgs, null);
		NeighborShop neighborShop = null;
		try {
			if (cursor.moveToFirst()) {
				neighborShop = new NeighborShop();
				neighborShop.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				neighborShop.setAveragePrice(cursor.getString(cursor.getColumnIndex("averagePrice")));
				neighborShop.setPicture(cursor.getString(cursor.getColumnIndex("picture")));
				neighborShop.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
				neighborShop.setLon(cursor.getDouble(cursor.getColumnIndex("lon")));
				neighborShop.setMessageId(cursor.getLong(cursor.getColumnIndex("messageId")));
				neighborShop.setShopId(cursor.getLong(cursor.getColumnIndex("_id")));
				neighborShop.setShopName(cursor.getString(cursor.getColumnIndex("shopName")));
				neighborShop.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
				neighborShop.setMessageId(cursor.getLong(cursor.getColumnIndex("messageId")));
				// Flag and star columns are stored as integers and narrowed back to byte here,
				// mirroring the bindLong calls in insert.
				neighborShop.setMenuExist((byte) cursor.getInt(cursor.getColumnIndex("menuExist")));
				neighborShop.setMessageExist((byte) cursor.getInt(cursor.getColumnIndex("messageExist")));
				neighborShop.setTableExist((byte) cursor.getInt(cursor.getColumnIndex("tableExist")));
				neighborShop.setStars((byte) cursor.getInt(cursor.getColumnIndex("stars")));
				neighborShop.setDiscountExist((byte) cursor.getInt(cursor.getColumnIndex("discountExist")));
				// Column names differ from the model's: discountContent feeds setDiscountInfo, the
				// takeaway start and end columns feed setShipStart and setShipEnd, supportTakeaway
				// feeds setTakeawayExist, takeawayTip feeds setShipFee, minMoney feeds
				// setPriceLimit and totalTakeaway feeds setSalesCount.
				neighborShop.setDiscountInfo(cursor.getString(cursor.getColumnIndex("discountContent")));
				neighborShop.setShipStart(cursor.getString(cursor.getColumnIndex("takeawayStartTime")));
				neighborShop.setShipEnd(cursor.getString(cursor.getColumnIndex("takeawayEndTime")));
				neighborShop.setTakeawayExist((byte) cursor.getInt(cursor.getColumnIndex("supportTakeaway")));
				neighborShop.setShipFee(cursor.getInt(cursor.getColumnIndex("takeawayTip")));
				neighborShop.setPriceLimit(cursor.getInt(cursor.getColumnIndex("minMoney")));
				neighborShop.setSalesCount(cursor.getInt(cursor.getColumnIndex("totalTakeaway")));
				neighborShop.setOnlinePayment((byte)cursor.getInt(cursor.getColumnIndex("onoinePaySupport")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return neighborShop;

	}

	/**
	 * Writes one shop, and INSERT OR REPLACE overwrites any existing row it conflicts with on a
	 * unique or primary key. Bind positions are 1-based and follow the 24 listed columns in order,
	 * so adding a column means adding a name, a placeholder and a bind call at the same position.
	 */
	public void insert(SQLiteDatabase db, NeighborShop neighborShop) {
		SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO neighbor_shop (_id  , shopName  , address  , averagePrice  , picture  , updateTime  , lat  , lon  , stars  , menuExist , "
				+ "messageExist , tableExist , messageId , tableId , distance , discountExist , discountContent , supportTakeaway , takeawayStartTime , takeawayEndTime , takeawayTip , minMoney , "
				+ "totalTakeaway , onoinePaySupport) Values (?,?,?,?,?, ?, ?,?,?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,?);");
		int i = 1;
		stmt.bindLong(i++, neighborShop.getShopId());
		// Null strings are stored as empty text because SQLiteStatement.bindString throws on null.
		stmt.bindString(i++, neighborShop.getShopName() != null ? neighborShop.getShopName() : "");
		stmt.bindString(i++, neighborShop.getAddress() != null ? neighborShop.getAddress() : "");
		stmt.bindString(i++, neighborShop.getAveragePrice() != null ? neighborShop.getAveragePrice() : "");
		stmt.bindString(i++, neighborShop.getPicture() != null ? neighborShop.getPicture() : "");
		stmt.bindLong(i++, neighborShop.getUpdateTime());
		stmt.bindDouble(i++, neighborShop.getLat());
		stmt.bindDouble(i++, neighborShop.getLon());
		stmt.bindLong(i++, neighborShop.getStars());
		stmt.bindLong(i++, neighborShop.getMenuExist());
		stmt.bindLong(i++, neighborShop.getMessageExist());
		stmt.bindLong(i++, neighborShop.getTableExist());
		stmt.bindLong(i++, neighborShop.getMessageId());
		// The tableId column is filled from getExtraId, and distance is stored here although
		// findById does not read it back.
		stmt.bindLong(i++, neighborShop.getExtraId());
		stmt.bindDouble(i++, neighborShop.getDistance());
		stmt.bindLong(i++, neighborShop.getDiscountExist());
		stmt.bindString(i++, neighborShop.getDiscountInfo() != null ? neighborShop.getDiscountInfo() : "");
		stmt.bindLong(i++, neighborShop.getTakeawayExist());
		stmt.bindString(i++, neighborShop.getShipStart() != null ? neighborShop.getShipStart() : "");
		stmt.bindString(i++, neighborShop.getShipEnd() != null ? neighborShop.getShipEnd() : "");
		stmt.bindLong(i++, neighborShop.getShipFee());
		stmt.bindLong(i++, neighborShop.getPriceLimit());
		stmt.bindLong(i++, neighborShop.getSalesCount());
		stmt.bindLong(i++, neighborShop.getOnlinePayment());
		// The try/finally closes the compiled statement even when execute throws, for example on a
		// constraint failure.
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}
}
