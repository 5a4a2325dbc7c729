/*
 * Manages the dish lines of a ticket in the ticketdetail table, linked to the ticket by the
 * ticket_id column. Reads go through the ContentResolver at TicketDetail.contentUri and count only
 * lines with a positive qty. Writes use a SQLiteDatabase the caller supplies, and deleteByTicketId
 * can clear a ticket's lines before insertAll writes its new ones.
 */
package com.zaltatra.mspt.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.mspt.model.TicketDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetailDao {
	private static TicketDetailDao instance = new TicketDetailDao();

	public static TicketDetailDao getInstance() {
		return instance;
	}

	/**
	 * Adds up qty over the ticket's lines with qty above zero; for example, lines with qty 2, 1
	 * and 0 give 3.
	 */
	public int sumQty(Context context, long ticketId) {
		String[] projection = { "sum(qty)" };
		String selection = "qty>0 AND ticket_id=" + ticketId;
		Cursor cursor = context.getContentResolver().query(TicketDetail.contentUri, projection, selection, null, null);
		cursor.moveToFirst();
		int cnt = cursor.getInt(0);
		cursor.close();
		return cnt;
	}

	/**
	 * Totals qty times price over the positive lines: qty 2 at price 150 plus qty 1 at price 300
	 * gives 600.
	 */
	public int sumAmount(Context context, long ticketId) {
		String[] projection = { "sum(qty*price)" };
		String selection = "qty>0 AND ticket_id=" + ticketId;
		Cursor cursor = context.getContentResolver().query(TicketDetail.contentUri, projection, selection, null, null);
		cursor.moveToFirst();
		int cnt = cursor.getInt(0);
		cursor.close();
		return cnt;
	}

	// Dishes with a positive quantity on the ticket, as JSON objects
	public JSONArray getDishes(Context context, long ticketId) throws JSONException {
		String[] projection = { "dishId", "dishName", "price", "qty" };
		String selection = "qty>0 AND ticket_id=?";
		String selectionArgs[] = new String[] { "" + ticketId };
		Cursor cursor = context.getContentResolver().query(TicketDetail.contentUri, projection, selection, selectionArgs, null);

		JSONArray dishes = new JSONArray();
		// The count check keeps the do-while from reading an empty cursor, and in that case the
		// result is an empty array. Columns are read by position, so their order must match the
		// projection.
		if(cursor!=null && cursor.getCount() != 0){
		cursor.moveToFirst();
		do {
			JSONObject dish = new JSONObject();
			dish.put("dishId", cursor.getLong(0));
			dish.put("dishName", cursor.getString(1));
			dish.put("price", cursor.getInt(2));
			dish.put("qty", cursor.getInt(3));
			dishes.put(dish);
		} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		return dishes;
	}
	
	/**
	 * Removes every line of one ticket. INSERT OR REPLACE only overwrites rows with a matching
	 * _id, so clearing first stops lines that were dropped from the ticket from surviving a later
	 * insertAll.
	 */
	public void deleteByTicketId(SQLiteDatabase db, long ticketId){
		SQLiteStatement delete = db.compileStatement(" delete from ticketdetail where ticket_id = ?");
		int index = 1;
		delete.bindLong(index++, ticketId);
		delete.execute();
		delete.close();
		
	}

	public void insertAll(SQLiteDatabase db, ArrayList<TicketDetail> ticketDetails) {
		int size = ticketDetails.size();
		for (TicketDetail ticketdetail : ticketDetails) {
			insert(db, ticketdetail);
		}
	}

	public void insert(SQLiteDatabase db, TicketDetail ticketdetail) {
		SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO ticketdetail (_id , dishId  , dishName  , price  , "
				+ "ticket_id , qty ) Values (?, ?, ?, ?, ?, ?);");
		int i = 1;
		stmt.bindLong(i++, ticketdetail.getItemId());
		stmt.bindLong(i++, ticketdetail.getDishId());
		stmt.bindString(i++, ticketdetail.getDishName() != null ? ticketdetail.getDishName() : "");
		stmt.bindLong(i++, ticketdetail.getPrice());
		// The ticket_id column is filled from getOrderId, which is the value the sums, getDishes
		// and deleteByTicketId filter on.
		stmt.bindLong(i++, ticketdetail.getOrderId());
		stmt.bindLong(i++, ticketdetail.getQty());
		stmt.execute();
		stmt.close();
	}
}
