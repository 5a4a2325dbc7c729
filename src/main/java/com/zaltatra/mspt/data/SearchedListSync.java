package com.zaltatra.mspt.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.data.PageStateDao;
import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.provider.VersionTable;
import com.zaltatra.core.sync.BaseSync;
import com.zaltatra.mspt.api.ShopSearchApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.SearchedShopDao;
import com.zaltatra.mspt.model.SearchedShop;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton; tag and keyword searches replace the same shared result rows and page state.
 */
public class SearchedListSync extends BaseSync {
	private static SearchedListSync instance = new SearchedListSync();

	public static SearchedListSync getInstance() {
		return instance;
	}
	
	public void clear()
	{
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		SearchedShopDao.getInstance().deleteAll(db);
	}

	/*
	 * Asks the server for the city's hot tags and stores them as search tags.
	 */
	public int fetchHotTags(Context context, int cityId, String cuisine) throws Exception {
		
		JSONObject jtags = ShopSearchApi.getInstance().getTags( cityId, "hot", 20);
		
		int result = jtags.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		JSONArray jlist = jtags.getJSONArray("list");
		
		int totalCount = jlist.length();
		
		// Tags are kept only in AppPrefs, so no database row or content URI is involved; an empty
		// list still replaces the stored tags.
		ArrayList<String> cates = new ArrayList<String>();
		
		// An entry without "tag" throws before the prefs are touched, so the old tags stay.
		for(int i=0;i<totalCount;i++) {
			JSONObject jtag = (JSONObject)jlist.get(i);
			cates.add( jtag.getString("tag") );
		}
		
		// Important: directly save these tags to AppPrefs !!
		AppPrefs.setSearchTags( (String[])cates.toArray(new String[0]) );

		return totalCount;
	}
	
	
	/**
	 * Replaces the cached search results with the first page of shops
	 * found by tag and records the page state.
	 * 
	 * @param context
	 * @param cityId
	 * @param lat
	 * @param lon
	 * @param tag
	 * @return how many shops were stored
	 * @throws Exception
	 */
	public int fetchNearbyByTag(Context context, int cityId, double lat, double lon, String tag, byte type) throws Exception {
		
		// Always the first page of 30; the page number and size here must match the full test
		// below.
		JSONObject jresult = ShopSearchApi.getInstance().getShopsByTag(cityId, 1, 30, lat, lon, tag, type);
		
		int result = jresult.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		long totalCount = jresult.getLong("totalCount");
		
		ArrayList<SearchedShop> shops = new ArrayList<SearchedShop>();
		
		try {
			JSONArray jlist = jresult.getJSONArray("list");
			for(int i=0;i<jlist.length();i++) {
				JSONObject jshop = (JSONObject)jlist.get(i);
				shops.add( new SearchedShop(jshop) );
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// Delete and insert share one transaction, so the cache never holds old and new
			// results mixed.
			SearchedShopDao.getInstance().deleteAll(db);
			SearchedShopDao.getInstance().insertAll(db, shops);
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(SearchedShop.contentUri, null);
		}
		finally {
			db.endTransaction();
		}
		
		long page = 1;
		String cacheKey = searchedListKey();
		// The existing state is reused so fields not set below keep their values.
		VersionTable stateVersion = PageStateDao.getInstance().queryState(context, cacheKey);
		if( stateVersion == null )
		{
			stateVersion = new VersionTable(cacheKey);
		}

		stateVersion.setPage(page);
		stateVersion.setTotal(totalCount);
		// Full when no more than 30 exist: totalCount 25 or exactly 30 gives 1, since the first
		// page holds them all.
		if( 1 * 30 >= totalCount )
			stateVersion.setFull( (byte)1 );
		else
			stateVersion.setFull( (byte)0 );
		
		PageStateDao.getInstance().saveState(context, stateVersion);
		
		return shops.size();
	}
	
	/**
	 * Replaces the cached search results with the first page of shops
	 * found by keyword and records the page state.
	 * 
	 * @param context
	 * @param cityId
	 * @param lat
	 * @param lon
	 * @param keyword
	 * @return how many shops were stored
	 * @throws Exception
	 */
	public int fetchNearbyByKeyword(Context context, int cityId, double lat, double lon, String keyword, byte type) throws Exception {
		
		// Same flow as fetchNearbyByTag but searched by keyword, into the same cache and key.
		JSONObject jresult = ShopSearchApi.getInstance().getShopsByKeyword(cityId, 1, 30, lat, lon, keyword, type );
		
		int result = jresult.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		long totalCount = jresult.getLong("totalCount");
		
		ArrayList<SearchedShop> shops = new ArrayList<SearchedShop>();
		
		try {
			JSONArray jlist = jresult.getJSONArray("list");
			for(int i=0;i<jlist.length();i++) {
				JSONObject jshop = (JSONObject)jlist.get(i);
				shops.add( new SearchedShop(jshop) );
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			SearchedShopDao.getInstance().deleteAll(db);
			SearchedShopDao.getInstance().insertAll(db, shops);
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(SearchedShop.contentUri, null);
		}
		finally {
			db.endTransaction();
		}
		
		long page = 1;
		String cacheKey = searchedListKey();
		VersionTable stateVersion = PageStateDao.getInstance().queryState(context, cacheKey);
		if( stateVersion == null )
		{
			stateVersion = new VersionTable(cacheKey);
		}

		stateVersion.setPage(page);
		stateVersion.setTotal(totalCount);
		if( 1 * 30 >= totalCount )
			stateVersion.setFull( (byte)1 );
		else
			stateVersion.setFull( (byte)0 );
		
		PageStateDao.getInstance().saveState(context, stateVersion);
		
		return shops.size();
	}
	
	/**
	 * One fixed key for every user and search type, so a new search overwrites the previous state.
	 */
	public static String searchedListKey()
	{
		return "searched_list"; 
	}
}
