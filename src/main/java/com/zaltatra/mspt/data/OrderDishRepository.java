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
import com.zaltatra.mspt.api.OrderApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.DishDao;
import com.zaltatra.mspt.db.DishTicketHistoryDao;
import com.zaltatra.mspt.db.TicketDetailDao;
import com.zaltatra.mspt.model.Dish;
import com.zaltatra.mspt.model.DishTicketHistory;
import com.zaltatra.mspt.model.TicketDetail;

/**
 * Repository for order dish operations: adding, removing, querying,
 * and updating order dish status, plus shop menu syncing.
 */
public class OrderDishRepository extends BaseRepository {

	/**
	 * Created eagerly at class load; one shared instance serves all callers.
	 */
	private static OrderDishRepository instance = new OrderDishRepository();
	public static OrderDishRepository getInstance() { return instance; }

	/**
	 * Check if the order dish local cache is fully cached.
	 */
	public boolean hasOrderDishCache(Context context) {
		String uid = AppPrefs.getUserIdStr();
		// Page state is kept per user, under "orderdish_" + uid.
		String key = orderDishCacheKey(uid);
		VersionTable state = PageStateDao.getInstance().queryState(context, key);
		if (state == null) {
			return false;
		}
		// Only a full value of 1 counts as cached. Missing state or any other value gives false.
		if (state.getFull() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Clear all order dish (food history) cache from the local database.
	 */
	public void clearOrderDishes(Context context) {
		SQLiteDatabase db = getHelper().getWritableDatabase();
		// The history rows go with every user's page state under orderDishCacheKey.
		DishTicketHistoryDao.getInstance().deleteAll(db);
		context.getContentResolver().delete(VersionTable.CONTENT_URI, "_id like ?", new String[] { orderDishCacheKey("") + "%" });
	}

	/**
	 * Sync a shop's menu from the server and store it in the local database.
	 * Returns the shop name parsed from the response.
	 */
	public String syncShopMenu(Context context, long shopId) throws Exception {
		JSONObject json = OrderApi.getInstance().getShopDetail(shopId);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}

		String shopName = json.getString("shopName");
		// A missing or non-array "list" throws JSONException here, before the stored menu is
		// touched.
		JSONArray groupArray = json.getJSONArray("list");

		ArrayList<Dish> dishList = new ArrayList<Dish>();

		if (groupArray != null) {
			int groupCount = groupArray.length();
			// Unlike the list parsing elsewhere, a malformed group or dish throws out of the
			// method and leaves the stored menu unchanged.
			for (int i = 0; i < groupCount; i++) {
				JSONObject groupObj = groupArray.getJSONObject(i);
				String typeName = groupObj.getString("typeName");
				int typeId = groupObj.getInt("typeId");
				int typeOrder = groupObj.getInt("typeOrder");
				JSONArray itemArray = groupObj.getJSONArray("dishes");
				int itemCount = itemArray.length();
				for (int j = 0; j < itemCount; j++) {
					JSONObject itemObj = itemArray.getJSONObject(j);
					// Each dish row carries its group's name, id and order, plus the shop name, so
					// rows need no separate group table.
					Dish dishInfo = new Dish(itemObj, shopName, shopId, typeName, typeId, typeOrder);
					dishList.add(dishInfo);
				}
			}
		}

		SQLiteDatabase db = getHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// The stored menu is replaced, not merged, in one transaction. Readers see either the
			// old menu or the new one.
			DishDao.getInstance().deleteAll(db);
			DishDao.getInstance().insertAll(db, dishList);
			db.setTransactionSuccessful();

			context.getContentResolver().notifyChange(Dish.contentUri, null);
		} finally {
			db.endTransaction();
		}
		return shopName;
	}

	/**
	 * Add an order dish (submit menu order). Returns the order dish id.
	 * Throws ResultException on API error.
	 */
	public long addOrderDish(Context context, long shopId, int dishCount,
			String note, String shopTel, int memberId, int dinnerType)
			throws Exception {
		String uid = AppPrefs.getUserIdStr();
		// The order items come from the local dish table for this shop, not from the arguments.
		JSONArray dishArray = DishDao.getInstance().buildOrderItemsJson(context, shopId);

		JSONObject json = OrderApi.getInstance().createOrder(uid, shopId, dishCount,
				note, shopTel, dishArray, memberId, dinnerType);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}
		// The id returned is the server's orderDishId.
		long dinnerId = json.getLong("orderDishId");
		return dinnerId;
	}

	/**
	 * Add a detailed order dish (multi-dish submission). Returns the order
	 * dish id. Throws ResultException on API error.
	 */
	public long addOrderDishDetailed(Context context, long shopId,
			int dishCount, String note, String shopTel, int memberId,
			int dinnerType, long reserveId, long reserveTime,
			String contact, int amount) throws Exception {
		String uid = AppPrefs.getUserIdStr();
		// The order items come from the local dish table for this shop, not from the arguments.
		JSONArray dishArray = DishDao.getInstance().buildOrderItemsJson(context, shopId);

		JSONObject json = OrderApi.getInstance().submitReservation(uid, shopId, dishCount,
				note, shopTel, dishArray, memberId, dinnerType, reserveId,
				reserveTime, contact, amount);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}
		long dinnerId = json.getLong("orderDishId");
		return dinnerId;
	}

	/**
	 * Update the order dish items on the server.
	 * Returns 0, or throws on failure.
	 */
	public long updateOrderDish(Context context, long orderDishId,
			String shopName, int amount) throws Exception {
		String uid = AppPrefs.getUserIdStr();
		// The items sent are the locally stored detail rows for this order.
		JSONArray dishArray = TicketDetailDao.getInstance().getDishes(context, orderDishId);

		JSONObject json = OrderApi.getInstance().updateOrderDishes(uid, orderDishId,
				shopName, amount, dishArray);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}
		return 0;
	}

	/**
	 * Update order dish status (e.g., cancel). Returns 1 on success.
	 */
	public long removeOrderDish(Context context, long orderDishId, int cancel)
			throws Exception {
		String uid = AppPrefs.getUserIdStr();
		JSONObject json = OrderApi.getInstance().updateOrderDishStatus(uid, orderDishId, cancel);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}
		// This is always 1, because every other result has already thrown.
		return result;
	}

	/**
	 * Sync the order dish list for a given order dish id from the server
	 * and update the local database. Returns the full JSON response.
	 */
	public JSONObject syncOrderDishList(Context context, long orderDishId)
			throws Exception {
		String uid = AppPrefs.getUserIdStr();
		JSONObject json = OrderApi.getInstance().deleteOrderDish(uid, orderDishId);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}
		ArrayList<TicketDetail> TicketDetailList = new ArrayList<TicketDetail>();
		// Parsing and storing share one try block. A malformed item skips the local write, but the
		// response is still returned.
		try {
			JSONArray jsonArray = json.getJSONArray("dishList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TicketDetail detail = new TicketDetail(jsonObject, orderDishId);
				TicketDetailList.add(detail);
			}

			SQLiteDatabase db = getHelper().getWritableDatabase();
			db.beginTransaction();
			try {
				// Only this order's detail rows are replaced.
				TicketDetailDao.getInstance().deleteByTicketId(db, orderDishId);
				TicketDetailDao.getInstance().insertAll(db, TicketDetailList);
				db.setTransactionSuccessful();

				context.getContentResolver().notifyChange(TicketDetail.contentUri, null);
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Update the order dish status (e.g., pay). Returns 1.
	 */
	public long updateOrderDishStatus(Context context, long orderDishId,
			long dealId, long sellerOper, String payNo, int payType)
			throws Exception {
		String uid = AppPrefs.getUserIdStr();
		JSONObject json = OrderApi.getInstance().payOrder(uid, orderDishId, dealId,
				sellerOper, payNo, payType);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}

		// This is always 1 once the server has accepted the call.
		return 1;
	}

	/**
	 * Sync the member's order time info from the server.
	 * Returns the memberOrderTime value.
	 */
	public long getMemberOrderTime(Context context, long shopId, long mid,
			long seatCount) throws Exception {
		String uid = AppPrefs.getUserIdStr();
		JSONObject json = OrderApi.getInstance().assignTable(uid, shopId, mid, seatCount);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}
		long memberOrderTime = json.getLong("memberOrderTime");

		return memberOrderTime;
	}

	/**
	 * Fetch order by security code. Returns the full JSON response,
	 * or throws ResultException.
	 */
	public JSONObject fetchOrder(Context context, String securityCode)
			throws Exception {
		String uid = AppPrefs.getUserIdStr();
		JSONObject json = OrderApi.getInstance().verifyCode(uid, securityCode);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}
		return json;
	}

	/**
	 * Sync order dish history from the server with cloud caching.
	 * Returns the number of new items fetched.
	 */
	public int syncOrderDishes(Context context) throws Exception {
		String uid = AppPrefs.getUserIdStr();
		String key = orderDishCacheKey(uid);
		VersionTable state = PageStateDao.getInstance().queryState(context, key);
		// With no stored state, the call falls back to a forward refresh.
		if (state == null) {
			return refreshOrderDishes(context);
		}

		// History is paged backwards from the stored before cursor; the after argument is -1.
		JSONObject json = OrderApi.getInstance().getOrderHistory(uid, -1, state.getBefore());
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}

		long beforeId = json.getLong("before");
		byte fullFlag = (byte) json.getInt("all");

		ArrayList<DishTicketHistory> historyList = new ArrayList<DishTicketHistory>();
		// Failures while parsing or storing are logged and rethrown, so the cursors are not saved.
		try {
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				historyList.add(new DishTicketHistory(jsonObject));
			}

			SQLiteDatabase db = getHelper().getWritableDatabase();
			db.beginTransaction();
			try {
				DishTicketHistoryDao.getInstance().insertAll(db, historyList);
				db.setTransactionSuccessful();

				context.getContentResolver().notifyChange(DishTicketHistory.contentUri, null);
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		// Both values come straight from the response, so the next call continues from the
		// server's before cursor.
		state.setBefore(beforeId);
		state.setFull(fullFlag);
		PageStateDao.getInstance().saveState(context, state);
		return historyList.size();
	}

	/**
	 * Full refresh of order dish history. Returns the number of items fetched.
	 */
	public int refreshOrderDishes(Context context) throws Exception {
		String uid = AppPrefs.getUserIdStr();
		String key = orderDishCacheKey(uid);
		VersionTable state = PageStateDao.getInstance().queryState(context, key);
		// On the first refresh there is no stored state, so both cursors start at 1.
		if (state == null) {
			state = new VersionTable(key);
			state.setAfter(1);
			state.setBefore(1);
		}

		// History is paged forwards from the stored after cursor; the before argument is -1.
		JSONObject json = OrderApi.getInstance().getOrderHistory(uid, state.getAfter(), -1);
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}

		long afterId = json.getLong("after");
		long beforeId = json.getLong("before");
		byte fullFlag = (byte) json.getInt("all");

		ArrayList<DishTicketHistory> historyList = new ArrayList<DishTicketHistory>();
		try {
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				historyList.add(new DishTicketHistory(jsonObject));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		SQLiteDatabase db = getHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// Rows are appended; existing history is not cleared first.
			DishTicketHistoryDao.getInstance().insertAll(db, historyList);
			db.setTransactionSuccessful();
			context.getContentResolver().notifyChange(DishTicketHistory.contentUri, null);
		} finally {
			db.endTransaction();
		}

		state.setAfter(afterId);
		if (fullFlag == 0) {
			state.setBefore(beforeId);
		} else if (fullFlag == 1) {
			state.setFull(fullFlag);
		}
		PageStateDao.getInstance().saveState(context, state);
		return historyList.size();
	}

	public static String orderDishCacheKey(String uid) {
		return "orderdish_" + uid;
	}
}
