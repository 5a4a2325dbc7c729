/*
 * Fetches one city's home configuration and replaces that city's stored top recommendations in one
 * transaction, then notifies observers of TopRecommend.CONTENT_URI. Callers share the single
 * instance from getInstance.
 */
package com.zaltatra.core.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.api.CityApi;
import com.zaltatra.core.data.TopRecommendDao;
import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.provider.TopRecommend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The city's home configuration from the server replaces its stored top recommendations.
 */
public class TopRecommendSync extends BaseSync {
    private static TopRecommendSync instance = new TopRecommendSync();

    public static TopRecommendSync getInstance() {
        return instance;
    }

    /**
     * @return how many recommendations were stored for cityId
     */
    public int syncCity(Context context, int cityId) throws Exception {
        JSONObject json = CityApi.getInstance().fetchCity(cityId);
        int result = json.getInt("result");
        // A result other than 1 throws before any write, leaving the city's rows untouched.
        if (result != 1)
            throw new ResultException(result);

        JSONArray jlist = json.getJSONArray("list");
        ArrayList<TopRecommend> recommends = new ArrayList<TopRecommend>();
        for (int i = 0; i < jlist.length(); i++) {
            // Each row is tagged with cityId, so the rows inserted below belong to the city whose
            // rows are deleted.
            recommends.add(new TopRecommend(jlist.getJSONObject(i), cityId));
        }

        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            // Only cityId's rows go: syncCity(5) replaces city 5's recommendations and leaves
            // other cities' rows alone; a failure in either step rolls back both.
            TopRecommendDao.getInstance().deleteTopRecommend(db, cityId);
            TopRecommendDao.getInstance().insertTopRecommends(db, recommends);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        context.getContentResolver().notifyChange(TopRecommend.CONTENT_URI, null);
        // The count of parsed list entries, which can be 0 for an empty list.
        return recommends.size();
    }
}
