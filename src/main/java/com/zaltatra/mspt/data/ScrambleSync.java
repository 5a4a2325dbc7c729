/*
 * Caches the current user's seat history and the shops it refers to, paged by server bounds kept
 * as page state under cacheKey of the user id. fetchNewer requests records after the saved upper
 * bound, and fetchOlder requests records before the saved lower bound, falling back to fetchNewer
 * when no state exists. Each JSON item is read both as a ShopInfo and as a ScrambleSeatHistory,
 * and both lists are inserted in one transaction before the bounds are saved. hasCache reads the
 * resulting full flag, and fetchDetail returns one seat's reply without storing it.
 */
package com.zaltatra.mspt.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.data.PageStateDao;
import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.provider.VersionTable;
import com.zaltatra.core.sync.BaseSync;
import com.zaltatra.mspt.api.SeatApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.ScrambleSeatHistDao;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.model.ScrambleSeatHistory;
import com.zaltatra.mspt.model.ShopInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScrambleSync extends BaseSync {
	private static ScrambleSync instance = new ScrambleSync();

	public static ScrambleSync getInstance() {
		return instance;
	}
	
	/**
	 * Deletes the seat history rows and every user's page state under cacheKey; the shop rows
	 * remain.
	 */
	public void clear( Context context )
	{
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		ScrambleSeatHistDao.getInstance().deleteAll(db);
		// cacheKey("") yields "my_scramble_", and the trailing % extends the match to any user id
		// appended to it.
		context.getContentResolver().delete(VersionTable.CONTENT_URI, "_id like ?", new String[] { cacheKey("") + "%" });
	}

	/**
	 * Whether the cached history has been marked complete.
	 */
	public boolean hasCache(Context context)
	{
		String cacheKey = cacheKey( AppPrefs.getUserIdStr() );
		VersionTable stateVersion = PageStateDao.getInstance().queryState(context, cacheKey);
		// Returns true only when a state exists and its full flag is 1, which a fetch sets from a
		// reply whose all value is 1.
		if( stateVersion != null && stateVersion.getFull() == 1 )
			return true;
		else
			return false;
	}
	
	/**
	 * Pulls records older than the cached ones;
	 * without cached state this falls back to fetchNewer.
	 * 
	 * @throws Exception
	 * @return how many records were pulled out
	 */
	public int fetchOlder(Context context) throws Exception {
		
		String userId = AppPrefs.getUserIdStr();
		String cacheKey = cacheKey(userId);
		VersionTable stateVersion = PageStateDao.getInstance().queryState(context, cacheKey);
		if( stateVersion == null )
		{
			// If first time
			return fetchNewer(context);
		}
		
		long before = stateVersion.getBefore();
					
		JSONObject jresult = SeatApi.getInstance().listSeats(userId, -1, before );
		
		int result = jresult.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		long serverBefore = jresult.getLong("before");
		byte serverAll = (byte)jresult.getInt("all");
		
		ArrayList<ScrambleSeatHistory> seats = new ArrayList<ScrambleSeatHistory>();
		ArrayList<ShopInfo> shops = new ArrayList<ShopInfo>();
		
		try {
			JSONArray jlist = jresult.getJSONArray("list");
			for(int i=0;i<jlist.length();i++) {
				JSONObject jsh = (JSONObject)jlist.get(i);
				// Each item feeds both constructors, so seats and shops stay the same length and
				// in the same order.
				ShopInfo shopInfo = new ShopInfo(jsh);
				ScrambleSeatHistory newSeat = new ScrambleSeatHistory(jsh);
				seats.add(newSeat);
				shops.add(shopInfo);
			}
			
			SQLiteDatabase db = getDbHelper().getWritableDatabase();
			db.beginTransaction();
			try {
				// Shops and seats commit together. If either insert throws, endTransaction rolls
				// both back and the bounds below are not saved.
				ShopInfoDao.getInstance().insertAll(db, shops);
				ScrambleSeatHistDao.getInstance().insertAll(db, seats);
				db.setTransactionSuccessful();
				context.getContentResolver().notifyChange(ScrambleSeatHistory.contentUri, null);
			}
			finally {
				db.endTransaction();
			}
		}
		catch (Exception e )
		{
			e.printStackTrace();
			throw e;
		}
		
		stateVersion.setBefore(serverBefore);
		// full takes the reply's all value as is, so a reply with all 0 clears a previously
		// completed history.
		stateVersion.setFull(serverAll);
		PageStateDao.getInstance().saveState(context, stateVersion);
			
		return seats.size();
	}

	/**
	 * Pulls records newer than the cached ones and stores them.
	 * 
	 * @return how many records were pulled out
	 * @throws Exception
	 */
	public int fetchNewer(Context context) throws Exception {

		String userId = AppPrefs.getUserIdStr();
		String cacheKey = cacheKey(userId);
		VersionTable stateVersion = PageStateDao.getInstance().queryState(context, cacheKey);
		if( stateVersion == null )
		{
			// A first run starts with both bounds at 1 and is persisted only after the rows are
			// stored.
			stateVersion = new VersionTable(cacheKey);
			stateVersion.setAfter(1);
			stateVersion.setBefore(1);
		}
		
		long after = stateVersion.getAfter();
			
		// Only the after bound drives this request, and -1 fills the other slot.
		JSONObject jresult = SeatApi.getInstance().listSeats(userId, after, -1 );
		
		int result = jresult.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		long serverAfter = jresult.getLong("after");
		long serverBefore = jresult.getLong("before");
		byte serverAll = (byte)jresult.getInt("all");
		
		ArrayList<ScrambleSeatHistory> seats = new ArrayList<ScrambleSeatHistory>();
		ArrayList<ShopInfo> shops = new ArrayList<ShopInfo>();
		
		try {
			JSONArray jlist = jresult.getJSONArray("list");
			for(int i=0;i<jlist.length();i++) {
				JSONObject jsh = (JSONObject)jlist.get(i);
				ShopInfo shopInfo = new ShopInfo(jsh);
				ScrambleSeatHistory newSeat = new ScrambleSeatHistory(jsh);
				seats.add(newSeat);
				shops.add(shopInfo);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			ShopInfoDao.getInstance().insertAll(db, shops);
			ScrambleSeatHistDao.getInstance().insertAll(db, seats);
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(ScrambleSeatHistory.contentUri, null);
		}
		finally {
			db.endTransaction();
		}
		
		// Example: saved after 100 and a reply of after 120, before 50, all 0 saves after 120 and
		// before 50. With all 1 it saves after 120 and full 1 and leaves before alone. Any other
		// all value saves nothing, so the moved after bound is not kept.
		stateVersion.setAfter(serverAfter);
		
		// Move the lower bound until the server reports that all records were sent,
		// then mark the cache complete
		if( serverAll == 0 )
		{
			stateVersion.setBefore(serverBefore);
			PageStateDao.getInstance().saveState(context, stateVersion);
		}
		else if( serverAll == 1 )
		{
			stateVersion.setFull(serverAll);
			PageStateDao.getInstance().saveState(context, stateVersion);
		}
				
		return seats.size();
	}
	
	public JSONObject fetchDetail(Context context, long seatId) throws Exception {
		String userId = AppPrefs.getUserIdStr();
		// Only the result code is checked, and the caller receives the whole reply.
		JSONObject jresult = SeatApi.getInstance().getSeatDetail(userId, seatId );
		
		int result = jresult.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		return jresult;
	}

	public static String cacheKey(String userId)
	{
		// For user id "42" the key is "my_scramble_42", and clear matches on this prefix.
		return "my_scramble_" + userId;
	}
}
