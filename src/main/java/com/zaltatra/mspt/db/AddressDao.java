/*
 * Data access for the address table, shared as one eagerly created instance. Writes run compiled
 * statements on a SQLiteDatabase that the caller supplies. queryById reads through the
 * ContentResolver at Address.contentUri instead, so writes need a database and reads need a
 * Context.
 */
package com.zaltatra.mspt.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.zaltatra.mspt.model.Address;

import java.util.ArrayList;

public class AddressDao {
	private static AddressDao instance = new AddressDao();

	public static AddressDao getInstance() {
		return instance;
	}

	public void deleteById(SQLiteDatabase db, long id) {
		String sql = " delete from address where _id = ?";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.bindLong(1, id);
		stmt.execute();
		stmt.close();
	}	
	
	public void deleteAll(SQLiteDatabase db){
		String sql = " delete from address";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.execute();
		stmt.close();
	}

	/**
	 * Runs one insert per address and opens no transaction of its own, so batching is up to the
	 * caller. An empty list writes nothing.
	 */
	public void insertAll(SQLiteDatabase db, ArrayList<Address> addresses){
		for(Address address: addresses){
			insert(db, address);
		}
	}

	public void insert(SQLiteDatabase db, Address address) {
		// INSERT OR REPLACE deletes any existing row that conflicts on a uniqueness constraint
		// before inserting. Writing a conflicting address therefore overwrites that row instead of
		// failing.
		String sql = "INSERT OR REPLACE INTO address ";
		sql += "(_id  , uid  , name  , tel  , addr  , slted ) ";
		sql += "Values (?, ?, ?, ?, ?, ?);";
		
		SQLiteStatement stmt = db.compileStatement(sql);
		
		stmt.bindLong(1, address.getAddressId());
		// bindString rejects null, so missing text is stored as an empty string. Receiver is
		// written to name, phoneMob to tel, and status to slted.
		stmt.bindString(2, address.getUid()==null?"":address.getUid());
		stmt.bindString(3, address.getReceiver() == null ? "" : address.getReceiver());
		stmt.bindString(4, address.getPhoneMob() == null ? "" : address.getPhoneMob());
		stmt.bindString(5, address.getAddress() == null ? "" : address.getAddress());
		stmt.bindLong(6, address.getStatus());
		stmt.execute();
		stmt.close();
	}

	public Address queryById(Context context, long addressId) {
		String selection = BaseColumns._ID + " = ?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = Long.toString(addressId);
		Address address = null;
		Cursor cursor = context.getContentResolver().query(Address.contentUri, null, selection, selectionArgs, null);
		try {
			// Returns null when no row matches. A failure while reading is printed, and whatever
			// object was built so far is returned.
			if (cursor.moveToFirst()) {
				address = new Address();
				address.setAddressId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
				address.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				address.setReceiver(cursor.getString(cursor.getColumnIndex("name")));
				address.setPhoneMob(cursor.getString(cursor.getColumnIndex("tel")));
				address.setAddress(cursor.getString(cursor.getColumnIndex("addr")));
				address.setStatus((byte) cursor.getInt(cursor.getColumnIndex("slted")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor !=null) {
				cursor.close();
			}			
		}
		return address;
	}
}
