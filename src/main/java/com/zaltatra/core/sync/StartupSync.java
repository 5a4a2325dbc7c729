/*
 * Fetches the server's city list and swaps it in for the stored hot cities within one transaction,
 * then notifies observers of HotCity.CONTENT_URI. prepare only opens the writable database, so any
 * creation or upgrade work runs before the first sync. Callers share the single instance from
 * getInstance.
 */
package com.zaltatra.core.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.api.RecommendApi;
import com.zaltatra.core.data.HotCityDao;
import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.provider.HotCity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Startup sync: the server's city list replaces the stored hot cities.
 */
public class StartupSync extends BaseSync {
    private static StartupSync instance = new StartupSync();

    public static StartupSync getInstance() {
        return instance;
    }

    /**
     * Opens (and creates or upgrades) the local database before the first sync writes to it.
     */
    public void prepare(Context context) {
        getDbHelper().getWritableDatabase();
    }

    /**
     * @return how many cities were stored
     */
    public int sync(Context context) throws Exception {
        JSONObject json = RecommendApi.getInstance().fetchRecommend();
        int result = json.getInt("result");
        // Any result other than 1 throws before the database is touched, so the stored cities stay
        // as they were.
        if (result != 1)
            throw new ResultException(result);

        JSONArray jlist = json.getJSONArray("list");
        ArrayList<HotCity> cities = new ArrayList<HotCity>();
        // Every row is parsed before writing; a malformed entry throws here and nothing is
        // cleared.
        for (int i = 0; i < jlist.length(); i++) {
            cities.add(new HotCity(jlist.getJSONObject(i)));
        }

        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        // Clear and insert share one transaction: if either throws, setTransactionSuccessful is
        // skipped and endTransaction rolls both back, keeping the old cities.
        db.beginTransaction();
        try {
            HotCityDao.getInstance().clearHotCities(db);
            HotCityDao.getInstance().insertHotCities(db, cities);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Sent only after the commit, so observers reload the new rows.
        context.getContentResolver().notifyChange(HotCity.CONTENT_URI, null);
        return cities.size();
    }
}
