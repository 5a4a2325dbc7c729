/*
 * Looks up a city's id and coordinates in the city_lon_lat table of a database opened through
 * DBManager, and returns them as strings. The shared instance and the public constructor hold no
 * state, so either can be used.
 */
package com.zaltatra.core.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.dbprovider.DBManager;

public class CityDao {

    private static CityDao instance = new CityDao();

    public static CityDao getInstance() {
        return instance;
    }

    public CityDao() {
    }

    /**
     * Returns {city_id, lon, lat} from the first matching row, or null when no row matches.
     * cityName must be non-empty, because its last character is read.
     */
    public String[] queryCityCoordinates(Context context, String cityName) {
        String[] cityCoodinate = null;

        DBManager dbManager = new DBManager(context);
        SQLiteDatabase database = dbManager.openDatabase();
        String sql = "select * from city_lon_lat where city_name = ?;";
        String queryName;
        String tempStr = cityName.substring(cityName.length() - 1);

        // A trailing 市, 县 or 省 is dropped before the lookup, so "北京市" queries "北京".
        if (tempStr.equals("市") || tempStr.equals("县") || tempStr.equals("省")) {
            String result = cityName.substring(0, cityName.length() - 1);
            queryName = result;
        } else {
            queryName = cityName;
        }

        Cursor cursor = database.rawQuery(sql, new String[] { queryName });
        if (cursor != null && cursor.moveToFirst()) {
            cityCoodinate = new String[3];
            cityCoodinate[0] = cursor.getString(cursor
                    .getColumnIndex("city_id"));

            cityCoodinate[1] = cursor.getString(cursor.getColumnIndex("lon"));
            cityCoodinate[2] = cursor.getString(cursor.getColumnIndex("lat"));
        }
        cursor.close();
        dbManager.close();
        database.close();
        return cityCoodinate;
    }
}
