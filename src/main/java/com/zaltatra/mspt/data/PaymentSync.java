/*
 * Keeps a local cache of the current user's payment history, paged by bounds the server supplies.
 * All page state is keyed by cacheKey of the user id from AppPrefs. fetchNewer asks for records
 * after the saved upper bound, fetchOlder for records before the saved lower bound, and fetchOlder
 * falls back to fetchNewer when no state exists yet. Both store the received MyPayment rows in one
 * transaction before saving the new bounds, and hasCache reads the full flag they maintain.
 */
package com.zaltatra.mspt.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.data.PageStateDao;
import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.provider.VersionTable;
import com.zaltatra.core.sync.BaseSync;
import com.zaltatra.mspt.api.PaymentApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.MyPaymentDao;
import com.zaltatra.mspt.model.MyPayment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentSync extends BaseSync {
	private static PaymentSync instance = new PaymentSync();
	
	public static PaymentSync getInstance() {
		return instance;
	}

	/**
	 * Whether the cached payment history has been marked complete.
	 */
	public boolean hasCache(Context context)
	{
		String cacheKey = cacheKey( AppPrefs.getUserIdStr() );
		VersionTable stateVersion = PageStateDao.getInstance().queryState(context, cacheKey);
		// A missing state counts as no cache, and full only becomes 1 from a reply whose all value
		// is 1.
		if( stateVersion != null && stateVersion.getFull() == 1 )
			return true;
		else
			return false;
	}
	
	
	/**
	 * Pulls payment records newer than the cached ones and stores them.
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
			// A first run starts with both bounds at 1, and this state is saved only after the
			// rows are stored.
			stateVersion = new VersionTable(cacheKey);
			stateVersion.setAfter(1);
			stateVersion.setBefore(1);
		}
		
		long after = stateVersion.getAfter();
					
		// Only the after bound drives this request, and -1 fills the other slot.
		JSONObject jresult = PaymentApi.getInstance().listPayments(userId, after, -1 );
		
		int result = jresult.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		// All bounds are read before the list, so a reply missing any of them throws before
		// anything is stored.
		long serverAfter = jresult.getLong("after");
		long serverBefore = jresult.getLong("before");
		byte serverAll = (byte)jresult.getInt("all");
		
		ArrayList<MyPayment> payments = new ArrayList<MyPayment>();
		
		try {
			JSONArray jlist = jresult.getJSONArray("list");
			for(int i=0;i<jlist.length();i++) {
				JSONObject jpayment = (JSONObject)jlist.get(i);
				payments.add( new MyPayment(jpayment) );
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			MyPaymentDao.getInstance().insertAll(db, payments);
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(MyPayment.contentUri, null);
		}
		finally {
			db.endTransaction();
		}
		
		// The state is saved after the commit, so a failed insert keeps the old bounds and the
		// next call repeats the request. Example: saved after 100 and a reply of after 120, before
		// 50, all 0 saves after 120 and before 50. With all 1 it saves after 120 and full 1 and
		// keeps before. Any other all value saves nothing.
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
				
		return payments.size();
	}
	
	/**
	 * Pulls payment records older than the cached ones;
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
					
		JSONObject jresult = PaymentApi.getInstance().listPayments(userId, -1, before );
		
		int result = jresult.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		long serverBefore = jresult.getLong("before");
		byte serverAll = (byte)jresult.getInt("all");
		
		ArrayList<MyPayment> payments = new ArrayList<MyPayment>();
		
		try {
			JSONArray jlist = jresult.getJSONArray("list");
			for(int i=0;i<jlist.length();i++) {
				JSONObject jpayment = (JSONObject)jlist.get(i);
				payments.add( new MyPayment(jpayment) );
			}
			
			SQLiteDatabase db = getDbHelper().getWritableDatabase();
			db.beginTransaction();
			try {
				MyPaymentDao.getInstance().insertAll(db, payments);
				db.setTransactionSuccessful();
				context.getContentResolver().notifyChange(MyPayment.contentUri, null);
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
		// Unlike fetchNewer, full takes the reply's all value as is, so a reply with all 0 clears
		// a completed cache.
		stateVersion.setFull(serverAll);
		PageStateDao.getInstance().saveState(context, stateVersion);
				
		return payments.size();
	}
	
	public static String cacheKey(String userId)
	{
		// For user id "42" this gives "mypayment42", the state id shared by every method here.
		return "mypayment" + userId;
	}
}
