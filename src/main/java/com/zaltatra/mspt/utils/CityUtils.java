package com.zaltatra.mspt.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.dbprovider.DBManager;

/**
 * The default city is 385, the id the city map falls back to; its name comes from citycode.db.
 */
public class CityUtils {

	public static String getDefaultCityName(Context context) {
		DBManager manager = new DBManager(context);
		SQLiteDatabase db = manager.openDatabase();
		Cursor cursor = db.rawQuery("select city_name from city_lon_lat where city_id = ?", new String[] { "385" });
		String name = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		manager.close();
		return name;
	}
}
