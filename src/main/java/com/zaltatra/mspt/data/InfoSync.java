/*
 * Fetches one shop's details from the server and stores them in the local database. fetchInfo asks
 * ShopApi for the shop id and rejects any reply whose result is not 1. It builds a NewShopInfo
 * from the "info" object, inserts it inside a transaction, and notifies observers of the
 * NewShopInfo content URI.
 */
package com.zaltatra.mspt.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.sync.BaseSync;
import com.zaltatra.mspt.api.ShopApi;
import com.zaltatra.mspt.db.NewShopInfoDao;
import com.zaltatra.mspt.model.NewShopInfo;

import org.json.JSONObject;

public class InfoSync extends BaseSync {
	/**
	 * Created when the class loads, so every getInstance caller shares this object.
	 */
	private static InfoSync instance = new InfoSync();
	
	public static InfoSync getInstance() {
		return instance;
	}
	
	/**
	 * Fetches a shop's info and stores it.
	 * 
	 * @param context
	 * @param shopId
	 * @return always 0
	 * @throws Exception
	 */
	public int fetchInfo(Context context, long shopId) throws Exception {
		
		JSONObject jresult = ShopApi.getInstance().getShopById(shopId);
		
		int result = jresult.getInt("result");
		// A failed reply throws before the database is opened, so nothing is written.
		if( result != 1 )
			throw new ResultException(result);
		
		JSONObject jshopinfo = jresult.getJSONObject("info");
		
		NewShopInfo shopInfo = new NewShopInfo(jshopinfo);
		
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			NewShopInfoDao.getInstance().insert(db, shopInfo);
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(NewShopInfo.contentUri, null);
		}
		finally {
			db.endTransaction();
		}
		
		return 0;
	}
}
