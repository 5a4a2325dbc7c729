package com.zaltatra.mspt.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.sync.BaseSync;
import com.zaltatra.mspt.api.MessageApi;
import com.zaltatra.mspt.api.ShopApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.model.ShopInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton for message shop records and shop submissions.
 */
public class RecordSync extends BaseSync {
	private static RecordSync instance = new RecordSync();
	
	public static RecordSync getInstance() {
		return instance;
	}
	
	/**
	 * Fetches the shops for a message and stores them.
	 * 
	 * @param context
	 * @param msgId
	 * @return always 0
	 * @throws Exception
	 */
	public int fetchRecords(Context context, long msgId ) throws Exception {
		
		JSONObject jresult = MessageApi.getInstance().getMessageById( msgId );
		
		int result = jresult.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		ArrayList<ShopInfo> shops = new ArrayList<ShopInfo>();
		
		try {
			// A malformed list is logged, and whatever was parsed before the failure is still
			// stored.
			JSONArray jlist = jresult.getJSONArray("list");
			for(int i=0;i<jlist.length();i++) {
				JSONObject jshop = (JSONObject)jlist.get(i);
				shops.add( new ShopInfo(jshop) );
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			ShopInfoDao.getInstance().insertAll(db, shops);
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(ShopInfo.contentUri, null);
		}
		finally {
			db.endTransaction();
		}
		// Returns 0 regardless of how many shops were stored.
		return 0;
	}
	

	/**
	 * Submits a shop on behalf of the current user.
	 * 
	 * @param userId
	 * @param email
	 * @param shopName
	 * @param sourceUrl
	 * @param openType
	 * @param openToken
	 * @return true when the server accepted the submission
	 * @throws Exception
	 */
	public Boolean submit(String userId, String email, String shopName, String sourceUrl, String openType, String openToken) throws Exception {
		// The caller-supplied userId is sent alongside, not instead of, the logged-in user id from
		// AppPrefs.
		String eleUserId = AppPrefs.getUserIdStr();
		JSONObject jresult = ShopApi.getInstance().submitShop(eleUserId, userId, email, shopName, sourceUrl, openType, openToken);
		
		int result = jresult.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		// Never returns false: a rejected submission surfaces as ResultException.
		return true;
	}
}
