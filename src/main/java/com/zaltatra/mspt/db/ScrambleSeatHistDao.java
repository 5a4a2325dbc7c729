/*
 * Keeps a local history of seat records in the scrambleseathist table. deleteAll clears the table
 * and insertAll writes a list by calling insert for each element. Running them in that order
 * replaces the whole history instead of merging into it.
 */
package com.zaltatra.mspt.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.mspt.model.ScrambleSeatHistory;

import java.util.ArrayList;

public class ScrambleSeatHistDao {
	private static ScrambleSeatHistDao instance = new ScrambleSeatHistDao();

	public static ScrambleSeatHistDao getInstance() {
		return instance;
	}

	public void deleteAll(SQLiteDatabase db) {
		SQLiteStatement delete = db.compileStatement(" delete from scrambleseathist");
		try {
			delete.execute();
		} finally {
			delete.close();
		}
	}

	public void insertAll(SQLiteDatabase db, ArrayList<ScrambleSeatHistory> seats) {
		for (ScrambleSeatHistory seat : seats) {
			insert(db, seat);
		}
	}

	public void insert(SQLiteDatabase db, ScrambleSeatHistory seat) {
		// INSERT OR REPLACE lets a seat with an existing _id overwrite its row. The 18
		// placeholders are bound in column order starting at index 1, with null strings stored as
		// empty text because bindString rejects null.
		SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO scrambleseathist (_id  , shopId  , shopName  , frontPicture  , sn ,userTel ,status ,"
				+ "seatCreateTime , isShow , actName , actExplan , shopAddr , shopTel , shopLon , shopLat , snStatus , snStartTime , "
				+ "snEndTime )Values (?, ?, ?, ?, ?, ?, ?,?,?,?,?,?, ?,?,?,?,?,?);");
		int i = 1;
		stmt.bindLong(i++, seat.getSeatId());
		stmt.bindLong(i++, seat.getShopId());
		stmt.bindString(i++, seat.getShopName() != null ? seat.getShopName() : "");
		stmt.bindString(i++, seat.getFrontPicture() != null ? seat.getFrontPicture() : "");
		// The model's seat serial and member telephone go to the sn and userTel columns.
		stmt.bindString(i++, seat.getSeatSn() != null ? seat.getSeatSn() : "");
		stmt.bindString(i++, seat.getMemberTel() != null ? seat.getMemberTel() : "");
		stmt.bindLong(i++, seat.getStatus());
		stmt.bindLong(i++, seat.getSeatCreateTime());
		stmt.bindLong(i++, seat.getIsShow());
		stmt.bindString(i++, seat.getActName() != null ? seat.getActName() : "");
		stmt.bindString(i++, seat.getActExplan() != null ? seat.getActExplan() : "");
		stmt.bindString(i++, seat.getAddress() != null ? seat.getAddress() : "");
		stmt.bindString(i++, seat.getTelephone() != null ? seat.getTelephone() : "");
		// Longitude is bound before latitude to match the shopLon, shopLat column order.
		stmt.bindDouble(i++, seat.getLon());
		stmt.bindDouble(i++, seat.getLat());
		stmt.bindLong(i++, seat.getSnStatus());
		// getEffectStart fills snStartTime and getEffectEnd fills snEndTime.
		stmt.bindLong(i++, seat.getEffectStart());
		stmt.bindLong(i++, seat.getEffectEnd());
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}
}
