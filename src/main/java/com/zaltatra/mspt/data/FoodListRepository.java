package com.zaltatra.mspt.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zaltatra.core.data.PageStateDao;
import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.base.BaseRepository;
import com.zaltatra.core.provider.VersionTable;
import com.zaltatra.mspt.api.CursorPageApi;
import com.zaltatra.mspt.db.FoodInfoDao;
import com.zaltatra.mspt.model.FoodInfo;

/**
 * Repository for food/dish list pagination and caching.
 * Provides syncFoodList which handles the version-based pagination
 * for a recommendation message's food items via the cursor API.
 */
public class FoodListRepository extends BaseRepository {

	private static FoodListRepository instance = new FoodListRepository();
	public static FoodListRepository getInstance() { return instance; }

	/**
	 * Sync the food list for a given recommendation message from the server using
	 * version-based cursor pagination. Returns the number of food items fetched.
	 */
	public int syncFoodList(Context context, long msgId) throws Exception {
		// For example, message 12 gives "food_list12", with no separator.
		String key = foodListCacheKey(msgId);
		VersionTable pageState = PageStateDao.getInstance().queryState(context, key);
		if (pageState == null) {
			pageState = new VersionTable(key);
			pageState.setAfter(1);
			pageState.setBefore(1);
		}

		// Only the stored after cursor is sent; the before argument is passed as -1.
		JSONObject json = CursorPageApi.getInstance().fetchPage(
				msgId, pageState.getAfter(), -1);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}

		long afterId = json.getLong("after");
		long beforeId = json.getLong("before");
		// Only the values 0 and 1 are handled. Any other value stores no rows and saves no page
		// state.
		byte fullFlag = (byte) json.getInt("all");

		ArrayList<FoodInfo> foodList = new ArrayList<FoodInfo>();
		// A malformed item stops the sync. Nothing from this page is stored and the cursor is not saved.
		try {
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				foodList.add(new FoodInfo(jsonObject, msgId));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		SQLiteDatabase db = getHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// With flag 0, this message's cached items are replaced by this page.
			if (fullFlag == 0) {
				FoodInfoDao.getInstance().deleteById(db, msgId);
				FoodInfoDao.getInstance().insertAll(db, foodList);
				pageState.setBefore(beforeId);
			} else if (fullFlag == 1) {
				// With flag 1, the page is added to the items already stored for the message.
				FoodInfoDao.getInstance().insertAll(db, foodList);
			}
			db.setTransactionSuccessful();

			context.getContentResolver().notifyChange(FoodInfo.contentUri, null);
		} finally {
			db.endTransaction();
		}

		// The next call continues from the server's after cursor. It is persisted only inside the
		// two branches below.
		pageState.setAfter(afterId);
		if (fullFlag == 0) {
			pageState.setBefore(beforeId);
			PageStateDao.getInstance().saveState(context, pageState);
		} else if (fullFlag == 1) {
			pageState.setFull(fullFlag);
			PageStateDao.getInstance().saveState(context, pageState);
		}
		return foodList.size();
	}

	public static String foodListCacheKey(long msgId) {
		return "food_list" + msgId;
	}
}
