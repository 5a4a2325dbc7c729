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
import com.zaltatra.mspt.api.ShopListApi;
import com.zaltatra.mspt.db.NeighborShopDao;
import com.zaltatra.mspt.model.NeighborShop;

/**
 * Repository for NBS (neighbor business) list pagination and cache operations.
 */
public class NbsListRepository extends BaseRepository {

	private static NbsListRepository instance = new NbsListRepository();
	public static NbsListRepository getInstance() { return instance; }

	/**
	 * Check if the NBS list cloud cache is completely synced (full pull).
	 * Returns true if a local cache exists that has been fully fetched.
	 */
	public boolean hasCachedList(Context context) {
		// A single key is shared across all cities, locations, sort orders and distance limits. A
		// call with different parameters continues the same paging.
		String key = nbsListCacheKey();
		VersionTable state = PageStateDao.getInstance().queryState(context, key);
		if (state == null) {
			return false;
		}
		// A full value of 0 means more pages may remain on the server.
		if (state.getFull() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Load the next page of NBS shop list from server into local cache.
	 * Returns the number of items loaded, or 0 if no more pages.
	 */
	public int loadNbsPage(Context context, int cityId, double latitude, double longitude,
			byte orderType, int distanceLimit)
			throws Exception {
		String key = nbsListCacheKey();
		VersionTable state = PageStateDao.getInstance().queryState(context, key);
		long currentPage;

		if (state == null) {
			state = new VersionTable(key);
			// With no saved state, the first request goes out with page 1, as a refresh does.
			currentPage = 1;
		} else {
			currentPage = state.getPage();
			// Pages hold 30 items. For example, after page 3 with a total of 85, 90 > 85, so the
			// list counts as complete and nothing is fetched.
			long itemCount = currentPage * 30;
			// With a total of exactly 90, 90 > 90 is false, so one more page is requested.
			if (itemCount > state.getTotal()) {
				state.setFull((byte) 1);
				return 0;
			}
			currentPage++;
		}

		JSONObject json = ShopListApi.getInstance().fetchShopList(
				cityId, (int) currentPage, 30, latitude, longitude, orderType, distanceLimit);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}

		// The total is stored so later calls can decide whether more pages remain.
		long totalCount = json.getLong("totalCount");

		ArrayList<NeighborShop> shopList = new ArrayList<NeighborShop>();
		try {
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				shopList.add(new NeighborShop(jsonObject));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		SQLiteDatabase db = getHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// The page is appended, so earlier pages stay in the cache.
			NeighborShopDao.getInstance().insertAll(db, shopList);
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(
					NeighborShop.contentUri, null);
		} finally {
			db.endTransaction();
		}

		state.setPage(currentPage);
		state.setTotal(totalCount);
		// For example, page 2 with a total of 45 or 60 gives 60 >= 45, so the list is marked full.
		if (currentPage * 30 >= totalCount) {
			state.setFull((byte) 1);
		} else {
			state.setFull((byte) 0);
		}
		PageStateDao.getInstance().saveState(context, state);

		return shopList.size();
	}

	/**
	 * Refresh the NBS list: clear the local cache and pull from the first page.
	 * Returns the number of items loaded.
	 */
	public int refreshNbsList(Context context, int cityId, double latitude,
			double longitude, byte orderType, int distanceLimit)
			throws Exception {
		// A refresh always starts at page 1, whatever state is stored.
		JSONObject json = ShopListApi.getInstance().fetchShopList(
				cityId, 1, 30, latitude, longitude, orderType, distanceLimit);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}

		long totalCount = json.getLong("totalCount");

		ArrayList<NeighborShop> shopList = new ArrayList<NeighborShop>();
		try {
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				shopList.add(new NeighborShop(jsonObject));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		SQLiteDatabase db = getHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// The cache is cleared and page 1 is inserted in one transaction. If the insert fails,
			// the old cache is kept.
			NeighborShopDao.getInstance().deleteAll(db);
			NeighborShopDao.getInstance().insertAll(db, shopList);
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(
					NeighborShop.contentUri, null);
		} finally {
			db.endTransaction();
		}

		String key = nbsListCacheKey();
		// Stored state is read after the write and reused, so only page, total and full are reset
		// here.
		VersionTable state = PageStateDao.getInstance().queryState(context, key);
		if (state == null) {
			state = new VersionTable(key);
		}
		state.setPage(1);
		state.setTotal(totalCount);
		// A total of 30 or less marks the list full, since the first page holds them all.
		if (1 * 30 >= totalCount) {
			state.setFull((byte) 1);
		} else {
			state.setFull((byte) 0);
		}
		PageStateDao.getInstance().saveState(context, state);

		return shopList.size();
	}

	public static String nbsListCacheKey() {
		return "nbs_list";
	}
}
