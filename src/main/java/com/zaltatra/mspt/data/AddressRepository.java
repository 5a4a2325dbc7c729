/*
 * Keeps the signed-in user's addresses in step between the server and the local database. The add,
 * delete and update methods each send the change to AddressApi with the user id from AppPrefs.
 * Each stops with a ResultException unless the response's result is 1, and only then writes the
 * local row and notifies observers of Address.contentUri. syncAddresses looks up a page state
 * under addressCacheKey and requests the list from its after value. It then clears the address
 * rows and inserts the parsed list in one transaction.
 */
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
import com.zaltatra.mspt.api.AddressApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.AddressDao;
import com.zaltatra.mspt.model.Address;

/**
 * Repository for address (receiver/delivery address) operations.
 * Provides addAddress, deleteAddress, updateAddress, and syncAddresses.
 */
public class AddressRepository extends BaseRepository {

	/**
	 * Created eagerly when the class loads; with the private constructor below, getInstance is the
	 * only way to reach it.
	 */
	private static AddressRepository instance = new AddressRepository();
	private AddressRepository() {}
	public static AddressRepository getInstance() { return instance; }

	/**
	 * Add a new address. Returns 0 on success.
	 */
	public int addAddress(Context context, String receiver, String phoneMob,
			String address) throws Exception {
		String uid = AppPrefs.getUserIdStr();
		try {
			JSONObject json = AddressApi.getInstance()
					.addAddress(uid, receiver, phoneMob, address);
			// Any result other than 1 throws here, before the local database is touched, so a
			// rejected call leaves the cache as it was.
			int result = json.getInt("result");
			if (result != 1) {
				throw new ResultException(result);
			}

			// This is the server-assigned id stored with the local row; if the key is absent,
			// getLong throws a JSONException and nothing is inserted.
			long addressId = json.getLong("addressId");

			Address add = new Address();
			add.setAddress(address);
			add.setReceiver(receiver);
			add.setPhoneMob(phoneMob);
			add.setUid(uid);
			add.setAddressId(addressId);

			SQLiteDatabase db = getHelper().getWritableDatabase();
			AddressDao.getInstance().insert(db, add);

			// Observers registered on Address.contentUri are told to reload only after the row is
			// written.
			context.getContentResolver().notifyChange(Address.contentUri, null);

			return 0;
		} catch (Exception e) {
			// The exception is rethrown unchanged, so callers receive the original ResultException
			// or JSONException type.
			throw e;
		}
	}

	/**
	 * Delete an address. Returns 0 on success.
	 */
	public int deleteAddress(Context context, long addressId)
			throws Exception {
		String uid = AppPrefs.getUserIdStr();
		try {
			JSONObject json = AddressApi.getInstance()
					.deleteAddress(uid, addressId);
			int result = json.getInt("result");
			if (result != 1) {
				throw new ResultException(result);
			}
			SQLiteDatabase db = getHelper().getWritableDatabase();
			// The row is removed by the same addressId the server accepted.
			AddressDao.getInstance().deleteById(db, addressId);

			context.getContentResolver().notifyChange(Address.contentUri, null);

			return 0;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Update an existing address. Returns 0 on success.
	 */
	public int updateAddress(Context context, long addressId, String receiver,
			String phoneMob, String address) throws Exception {
		String uid = AppPrefs.getUserIdStr();
		try {
			JSONObject json = AddressApi.getInstance()
					.updateAddress(uid, addressId, receiver, phoneMob, address);
			int result = json.getInt("result");
			if (result != 1) {
				throw new ResultException(result);
			}

			Address add = new Address();
			add.setAddress(address);
			add.setReceiver(receiver);
			add.setPhoneMob(phoneMob);
			add.setUid(uid);
			add.setAddressId(addressId);

			SQLiteDatabase db = getHelper().getWritableDatabase();
			AddressDao.getInstance().insert(db, add);

			context.getContentResolver().notifyChange(Address.contentUri, null);
			return 0;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Sync address list from server. Returns the number of addresses fetched,
	 * or throws Exception.
	 */
	public int syncAddresses(Context context) throws Exception {
		String uid = AppPrefs.getUserIdStr();
		// For example, uid "42" gives the key "addr_42".
		String key = addressCacheKey(uid);
		VersionTable pageState = PageStateDao.getInstance()
				.queryState(context, key);
		// With no saved state, the request starts from after value 1.
		if (pageState == null) {
			pageState = new VersionTable(key);
			pageState.setAfter(1);
			pageState.setBefore(1);
		}

		JSONObject json = AddressApi.getInstance()
				.getAddressList(uid, pageState.getAfter());
		int result = json.getInt("result");
		if (result != 1) {
			throw new ResultException(result);
		}

		ArrayList<Address> addressList = new ArrayList<Address>();
		// A malformed item stops the sync; the cached addresses are kept.
		try {
			// A response without a "list" array throws here, so the sync ends before any delete.
			JSONArray jsonArray = json.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				addressList.add(new Address(jsonObject, uid));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		SQLiteDatabase db = getHelper().getWritableDatabase();
		// deleteAll and insertAll commit together; if insertAll throws, endTransaction rolls back
		// the delete and the old rows remain.
		db.beginTransaction();
		try {
			AddressDao.getInstance().deleteAll(db);
			AddressDao.getInstance().insertAll(db, addressList);
			db.setTransactionSuccessful();

			context.getContentResolver().notifyChange(Address.contentUri, null);

		} finally {
			db.endTransaction();
		}
		// This is the number of items parsed.
		return addressList.size();
	}

	public static String addressCacheKey(String uid) {
		// No separator check is made on uid, so an empty uid gives just the prefix.
		return "addr_" + uid;
	}
}
