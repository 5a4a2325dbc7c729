/*
 * Data access for dishes and the quantities the user has picked, where qty > 0 marks a dish as
 * chosen. Bulk writes run compiled statements on a database the caller supplies, while quantity
 * changes and order queries go through the ContentResolver at Dish.contentUri. resetQuantities and
 * changeQuantity call notifyChange on that URI after writing, and updateQuantity does not.
 */
package com.zaltatra.mspt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;
import android.widget.Toast;

import com.zaltatra.mspt.model.Dish;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishDao {
    private static DishDao instance = new DishDao();

	public static DishDao getInstance() {
		return instance;
	}
	
	public void deleteAll(SQLiteDatabase db) {
		String sql = " delete from dishes";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.execute();
		stmt.close();
	}
	
	/**
	 * Inserts one dish at a time and opens no transaction of its own.
	 */
	public void insertAll(SQLiteDatabase db, ArrayList<Dish> dishes){
		for(Dish dish: dishes){
			insert(db, dish);
			dishes.size();
		}
	}
	
	public void resetQuantities(Context context) {
		ContentValues values = new ContentValues();
		values.put("qty", 0);
		// Zeroes only the rows that currently have a quantity, then tells observers of the dish
		// URI to refresh.
		context.getContentResolver().update(Dish.contentUri, values,
				"qty>0", null);
		context.getContentResolver().notifyChange(Dish.contentUri, null);
	}
	
	public void updateQuantity(Context context, long dishId, int quantity) {
		// Sets an absolute quantity for a single dish id and sends no change notification.
		String selection = BaseColumns._ID +"="+dishId;
		ContentValues values = new ContentValues();
		values.put("qty", quantity);
		context.getContentResolver().update(Dish.contentUri, values,
				selection, null);
	}
	
	/**
	 * 修改菜品数量
	 */
	public void changeQuantity(Context context, long dishId, boolean increase) {
        String[] projection = { BaseColumns._ID, "qty","isShow"};
		String selection = BaseColumns._ID +"="+dishId;

		Cursor cur = context.getContentResolver().query(Dish.contentUri, projection, selection, null, null);
		// For an unknown dish id, nothing is written.
		if (!cur.moveToFirst()) {
			cur.close();
			return;
		}
		int qty = cur.getInt(cur.getColumnIndex("qty"));		
		int isShow = cur.getInt(cur.getColumnIndex("isShow"));
		cur.close();

		// Only a row with isShow 1 changes. Increase adds one, and decrease stops at zero, so 3
		// becomes 2 and 0 stays 0. Otherwise a long toast is shown and the unchanged quantity is
		// written back.
		if (isShow ==1) {
			if (increase) {
				qty++;
			} else {
				qty = qty > 0 ? --qty : qty;
			}	
		} else {
			Toast.makeText(context, "该菜品已售罄", Toast.LENGTH_LONG).show();
		}
		ContentValues values = new ContentValues();
		values.put("qty", qty);
		context.getContentResolver().update(Dish.contentUri, values,
				selection, null);
		context.getContentResolver().notifyChange(Dish.contentUri, null);
	}

	/**
	 * 是否有点菜品
	 */
	public boolean hasSelectedItems(Context context, long shopId) {
		String[] projection = new String[] { BaseColumns._ID, "qty" };
		String selection = "qty>0";
		Cursor cur = context.getContentResolver().query(Dish.contentUri,
				projection, selection, null, null);
		boolean hasSelected = cur.getCount()>0;
		cur.close();
		return hasSelected;
	}

	/**
	 * 已选定的菜品总数
	 */
	public int getTotalQuantity(Context context, long shopId) {
		// SUM returns a single row even when nothing matches, which is why moveToFirst is called
		// without a check. Two dishes with qty 2 and 3 give 5.
		String[] projection = new String[] { "sum( qty )" };
		String selection = "qty>0";
		
		Cursor cur = context.getContentResolver().query(Dish.contentUri,
				projection, selection, null, null);
		cur.moveToFirst();
		int total = cur.getInt(0);
		cur.close();
		return total;
	}

	/**
	 * 菜品总价
	 */
	public int getTotalPrice(Context context, long shopId) {
		// Adds qty*price over the chosen rows. Two of a dish priced 150 plus one priced 80 gives
		// 380, in the price column's units.
		String[] projection = new String[] { "sum( qty*price )" };
		String selection = "qty>0";
		Cursor cur = context.getContentResolver().query(Dish.contentUri,
				projection, selection, null, null);
		cur.moveToFirst();
		int price = cur.getInt(0);
		cur.close();
		return price;
	}
	
	/**
	 * 菜品原总价
	 */
	public int getTotalOriginalPrice(Context context) {
		// Same sum as getTotalPrice, but over the priceOrig column.
		String[] projection = new String[] { "sum( qty*priceOrig )" };
		String selection = "qty>0";
		Cursor cur = context.getContentResolver().query(Dish.contentUri,
				projection, selection, null, null);
		cur.moveToFirst();
		int price = cur.getInt(0);
		cur.close();
		return price;
	}

	/**
	 * 返回订单中的菜品项列表
	 */
	public JSONArray buildOrderItemsJson(Context context, long shopId) throws JSONException {
		String[] projection = new String[] { BaseColumns._ID, "dishName",
				"price", "priceOrig", "qty" };
		// Keeps only the chosen dishes of the given shop, with shopId passed as a bound argument.
		String selection = "qty>0 AND shopId=?";
		String[] selectionArgs = { shopId+"" };
		Cursor cur = context.getContentResolver().query(Dish.contentUri,
				projection, selection, selectionArgs, null);

		JSONArray array = new JSONArray();
		JSONObject jsonObj;
		long itemId = 1L;
		if(cur != null && cur.getCount() != 0){
			cur.moveToFirst();
			do {
				jsonObj = new JSONObject();
				jsonObj.put("itemId", itemId++);
				// Columns are read by index, so they must stay in projection order: _id, dishName,
				// price, priceOrig, qty.
				jsonObj.put("dishId", cur.getLong(0));
				jsonObj.put("dishName", cur.getString(1));
				jsonObj.put("price", cur.getInt(2));
				jsonObj.put("priceOrig", cur.getInt(3));
				jsonObj.put("qty", cur.getInt(4));
				array.put(jsonObj);
			} while (cur.moveToNext());
		}
		
		if (cur != null) {
			cur.close();
		}
		return array;
	}
	
	public void insert(SQLiteDatabase db, Dish dish) {
		String sql = "INSERT OR REPLACE INTO dishes ";
		// The eighteen columns must stay aligned with the placeholders and the bind indexes below.
		// INSERT OR REPLACE overwrites a conflicting row.
		sql += "(_id  , shopId  , shopName  , typeId  , typeName  , typeOrder  , dishName  , picture  , thumbnail  , price  , priceOrig  , content  , dishOrder  , isShow  , updateTime  , createTime , qty , stars ) ";
		sql += "Values (?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,? ,?,?,?,?,?,?,?);";
		SQLiteStatement stmt = db.compileStatement(sql);

		stmt.bindLong(1, dish.getDishId());
		stmt.bindLong(2, dish.getShopId());
		// bindString rejects null, so missing text is stored as an empty string.
		stmt.bindString(3, dish.getShopName() == null ? "" : dish.getShopName());
		stmt.bindLong(4, dish.getTypeId());
		stmt.bindString(5, dish.getTypeName()==null?"":dish.getTypeName());
		stmt.bindLong(6, dish.getTypeOrder());
		stmt.bindString(7, dish.getDishName()==null?"":dish.getDishName());
		stmt.bindString(8, dish.getPicture()==null?"":dish.getPicture());
		stmt.bindString(9, dish.getThumbnail()==null?"":dish.getThumbnail());
		stmt.bindLong(10, dish.getPrice());
		stmt.bindLong(11, dish.getPriceOrig());
		stmt.bindString(12, dish.getContent()==null?"":dish.getContent());
		stmt.bindLong(13, dish.getDishOrder());
		stmt.bindLong(14, dish.getIsShow());
		stmt.bindLong(15, dish.getUpdateTime());
		stmt.bindLong(16, dish.getCreateTime());
		// The qty column is filled from dish.getReserved().
		stmt.bindLong(17, dish.getReserved());
		stmt.bindLong(18, dish.getStars());
		stmt.execute();
		stmt.close();
	}
}
