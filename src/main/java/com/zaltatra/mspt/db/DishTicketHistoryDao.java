/*
 * Data access for ticket history records. Whole lists are written with compiled statements on a
 * database the caller supplies. Single-field updates and lookups go through the ContentResolver at
 * DishTicketHistory.contentUri. updateOrderTime and updateStatus notify observers of that URI
 * after writing, and updateComment does not.
 */
package com.zaltatra.mspt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.zaltatra.mspt.model.DishTicketHistory;

import java.util.ArrayList;

public class DishTicketHistoryDao {
	private static DishTicketHistoryDao instance = new DishTicketHistoryDao();

	public static DishTicketHistoryDao getInstance() {
		return instance;
	}

	public void deleteAll(SQLiteDatabase db) {
		String sql = " delete from dishtickethist";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.execute();
		stmt.close();
	}
	
	/**
	 * Runs one insert per history and opens no transaction of its own.
	 */
	public void insertAll(SQLiteDatabase db, ArrayList<DishTicketHistory> histories){
		for(DishTicketHistory history: histories){
			insert(db, history);
			 histories.size();
		}
	}

	public void updateOrderTime(Context context, long plusPayId, long curTime) {
		// The selection is built from the numeric id, so only rows whose _id equals it are
		// updated.
		String selection = BaseColumns._ID +"="+plusPayId;
		ContentValues values = new ContentValues();
		values.put("orderTime", curTime);
		context.getContentResolver().update(DishTicketHistory.contentUri, values,
				selection, null);
		context.getContentResolver().notifyChange(DishTicketHistory.contentUri, null);
	}

	public void updateStatus(Context context, long orderpayId, byte status) {
		String selection = BaseColumns._ID +"="+orderpayId;
		ContentValues values = new ContentValues();
		values.put("status", status);
		context.getContentResolver().update(DishTicketHistory.contentUri, values,
				selection, null);
		context.getContentResolver().notifyChange(DishTicketHistory.contentUri, null);
	}
	
	public void updateComment(Context context, long id,String comment){
		String selection = BaseColumns._ID +"="+id;
		// Null and the literal text "null" are both stored as an empty comment.
		comment = (comment==null||comment.equals("null"))?"":comment;
		ContentValues values = new ContentValues();
		values.put("comment", comment);
		context.getContentResolver().update(DishTicketHistory.contentUri, values,
				selection, null);
	}

	public DishTicketHistory queryById(Context context, long orderPayId) {
		String selection = BaseColumns._ID +" = ?";
		String[] selectionArgs = new String[1];
		selectionArgs[0] = Long.toString(orderPayId);
		Cursor cursor = context.getContentResolver().query(DishTicketHistory.contentUri, null, selection, selectionArgs, null);
		DishTicketHistory dishTicketHistory = null;
		try {
			// Returns null when no row matches. Read errors are printed, and the partly built
			// object is returned. Only the columns read here are copied, so _id and type are not
			// set on the result.
			if(cursor.moveToFirst()){
				dishTicketHistory = new DishTicketHistory();
				dishTicketHistory.setComment(cursor.getString(cursor.getColumnIndex("comment")));
				dishTicketHistory.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
				dishTicketHistory.setPayTime(cursor.getLong(cursor.getColumnIndex("payTime")));
				dishTicketHistory.setIsShow((byte)cursor.getInt(cursor.getColumnIndex("isShow")));
				dishTicketHistory.setPeople(cursor.getInt(cursor.getColumnIndex("people")));
				// The orderTime column fills memberOrderTime, the same field that insert writes
				// back to orderTime.
				dishTicketHistory.setMemberOrderTime(cursor.getLong(cursor.getColumnIndex("orderTime")));
				dishTicketHistory.setDishName(cursor.getString(cursor.getColumnIndex("dishName")));
				dishTicketHistory.setShopId(cursor.getLong(cursor.getColumnIndex("shopId")));
				dishTicketHistory.setShopName(cursor.getString(cursor.getColumnIndex("shopName")));
				dishTicketHistory.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				dishTicketHistory.setMemberTel(cursor.getString(cursor.getColumnIndex("memberTel")));
				dishTicketHistory.setPriceTotal(cursor.getInt(cursor.getColumnIndex("priceTotal")));
				dishTicketHistory.setQtyTotal(cursor.getInt(cursor.getColumnIndex("qtyTotal")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor !=null) {
				cursor.close();
			}			
		}
		return dishTicketHistory;
	}

	public String queryComment(Context context, long orderPayId) {
		String comment=null;
		String comm = "comment";
		String[] projection = new String[] {comm};
		String selection = BaseColumns._ID +"="+orderPayId;
		Cursor cur = context.getContentResolver().query(DishTicketHistory.contentUri, projection, selection, null, null);
		// Returns null when the cursor is null or empty. Each non-null branch closes the cursor.
		if (cur !=null && cur.moveToFirst()) {
			comment = cur.getString(cur.getColumnIndex(comm));
			cur.close();
		}else if(cur!=null){
			cur.close();
		}
		return comment;
	}
	
	public void insert(SQLiteDatabase db, DishTicketHistory dishTicketHistory) {
		String sql = "INSERT OR REPLACE INTO dishtickethist ";
		// The fifteen columns must stay aligned with the placeholders and bind indexes.
		// orderDishId is stored as _id and memberOrderTime as orderTime, and INSERT OR REPLACE
		// overwrites a conflicting row.
		sql += "(_id  , shopId  , shopName  , people  , memberTel ,priceTotal ,qtyTotal ,type ,status ,comment ,isShow ,createTime , payTime , orderTime , dishName ";
		sql += ")Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?);";
		SQLiteStatement stmt = db.compileStatement(sql);

		stmt.bindLong(1, dishTicketHistory.getOrderDishId());
		stmt.bindLong(2, dishTicketHistory.getShopId());
		// bindString rejects null, so missing text is stored as an empty string.
		stmt.bindString(3, dishTicketHistory.getShopName()==null?"":dishTicketHistory.getShopName());
		stmt.bindLong(4, dishTicketHistory.getPeople());
		stmt.bindString(5, dishTicketHistory.getMemberTel()==null?"":dishTicketHistory.getMemberTel());
		stmt.bindLong(6, dishTicketHistory.getPriceTotal());
		stmt.bindLong(7, dishTicketHistory.getQtyTotal());
		stmt.bindLong(8, dishTicketHistory.getType());
		stmt.bindLong(9, dishTicketHistory.getStatus());
		stmt.bindString(10, dishTicketHistory.getComment()==null?"":dishTicketHistory.getComment());
		stmt.bindLong(11, dishTicketHistory.getIsShow());
		stmt.bindLong(12, dishTicketHistory.getCreateTime());
		stmt.bindLong(13, dishTicketHistory.getPayTime());
		stmt.bindLong(14, dishTicketHistory.getMemberOrderTime());
		stmt.bindString(15, dishTicketHistory.getDishName()==null?"":dishTicketHistory.getDishName());
		
		// The finally block closes the statement even when execute throws, and the exception still
		// reaches the caller.
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}
}
