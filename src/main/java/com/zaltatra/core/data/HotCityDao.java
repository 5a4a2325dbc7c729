/*
 * Writes the hot_city table through a SQLiteDatabase that the caller supplies and keeps open. The
 * caller therefore also controls any transaction around a clear followed by inserts.
 */
package com.zaltatra.core.data;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.core.provider.HotCity;

import java.util.ArrayList;

public class HotCityDao {
    private static HotCityDao instance = new HotCityDao();

    public static HotCityDao getInstance() {
        return instance;
    }

    public HotCityDao() {
    }

    public void clearHotCities(SQLiteDatabase db) {
        SQLiteStatement sql = db.compileStatement(" delete from hot_city");
        try {
            sql.execute();
        } finally {
            sql.close();
        }
    }

    public void insertHotCities(SQLiteDatabase db, ArrayList<HotCity> entities) {
        for (HotCity entity : entities)
            insertHotCity(db, entity);
    }

    /**
     * INSERT OR REPLACE is keyed on _id, which here is the city id, so inserting an existing id
     * overwrites that row's name and coordinates. A null name is stored as an empty string. Each
     * call compiles its own statement and closes it even if execution throws.
     */
    public void insertHotCity(SQLiteDatabase db, HotCity entity) {
        SQLiteStatement sql = db
                .compileStatement("INSERT OR REPLACE INTO hot_city (_id  , cityName  , lon  , lat ) Values (?,? ,?, ?);");

        try {
            sql.bindLong(1, entity.getCityId());
            sql.bindString(2, entity.getCityName() == null ? "" : entity
                    .getCityName());
            sql.bindDouble(3, entity.getLon());
            sql.bindDouble(4, entity.getLat());
            sql.execute();
        } finally {
            sql.close();
        }
    }
}
