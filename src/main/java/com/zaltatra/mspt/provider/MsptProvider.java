/*
 * Exposes the ten tables of weidao.db by matching each request URI against the codes registered in
 * the static UriMatcher. Each operation switches on that code to pick a table name; insert also
 * picks the contract's base URI for the row URI it returns, and getType picks the contract's
 * content type. The DatabaseHelper built in onCreate supplies the database handles, so the schema
 * is created or upgraded on first use, not at startup. Writes call notifyChange, and query cursors
 * register on the request URI, which links observers of a table to later writes.
 */
package com.zaltatra.mspt.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.zaltatra.mspt.data.contract.AppListContract;
import com.zaltatra.mspt.data.contract.FoodInfo;
import com.zaltatra.mspt.data.contract.ItemContract;
import com.zaltatra.mspt.data.contract.ItemInfo;
import com.zaltatra.mspt.data.contract.OrderDetailContract;
import com.zaltatra.mspt.data.contract.OrderInfoContract;
import com.zaltatra.mspt.data.contract.PlaceInfoContract;
import com.zaltatra.mspt.data.contract.ShopDennerContract;
import com.zaltatra.mspt.data.contract.UserProfileContract;
import com.zaltatra.mspt.data.contract.VersionTableContract;

import java.util.ArrayList;

/**
 * Gives access to the weidao.db tables under the authority com.zaltatra.mspt. Each table is a
 * single path with no id suffix, so a row URI such as .../shop_info/5 does not match and throws
 * IllegalArgumentException.
 */
public class MsptProvider extends ContentProvider {

	/**
	 * DatabaseHelper also uses this as its log tag.
	 */
	static final String TAG = MsptProvider.class.getSimpleName();
    
    /**
     * With NO_MATCH, match returns -1 for any unregistered path, and every switch sends that to
     * its default branch and an IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    
    static {
    	// Codes do not follow path order: user_profile is 2 and place_info is 3. Every switch
    	// below must use the same numbers; for example, a query on .../user_profile matches 2 and
    	// reads user_profile.
    	uriMatcher.addURI("com.zaltatra.mspt", "version_table", 1);
    	uriMatcher.addURI("com.zaltatra.mspt", "place_info", 3);
    	uriMatcher.addURI("com.zaltatra.mspt", "user_profile", 2);
    	uriMatcher.addURI("com.zaltatra.mspt", "shop_info", 4);
    	uriMatcher.addURI("com.zaltatra.mspt", "food_info", 5);
    	uriMatcher.addURI("com.zaltatra.mspt", "shop_like", 6);
    	uriMatcher.addURI("com.zaltatra.mspt", "shop_denner", 7);
    	uriMatcher.addURI("com.zaltatra.mspt", "appList", 8);
    	uriMatcher.addURI("com.zaltatra.mspt", "order_info", 9);
    	uriMatcher.addURI("com.zaltatra.mspt", "order_detail", 10);
    }
	
	/**
	 * Set in onCreate, which the platform calls before any other callback, so the other methods
	 * rely on it being non-null.
	 */
	private DatabaseHelper dbHelper;

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		// Defers to the base class, which applies each operation in turn through this provider's
		// own methods, with no shared transaction.
		return super.applyBatch(operations);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The writable handle is opened before the URI is checked, so an unknown URI still opens
		// the database before the exception is thrown.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rows;
		switch (uriMatcher.match(uri)) {
			case 1:
				// A null selection deletes every row of the table.
				rows = db.delete("version_table", selection, selectionArgs);
				break;
			case 3:
				rows = db.delete("place_info", selection, selectionArgs);
				break;
			case 2:
				rows = db.delete("user_profile", selection, selectionArgs);
				break;
			case 4:
				rows = db.delete("shop_info", selection, selectionArgs);
				break;
			case 5:
				rows = db.delete("food_info", selection, selectionArgs);
				break;
			case 6:
				rows = db.delete("shop_like", selection, selectionArgs);
				break;
			case 7:
				rows = db.delete("shop_denner", selection, selectionArgs);
				break;
			case 8:
				rows = db.delete("appList", selection, selectionArgs);
				break;
			case 9:
				rows = db.delete("order_info", selection, selectionArgs);
				break;
			case 10:
				rows = db.delete("order_detail", selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The notice goes out even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		// The code-to-contract pairs here match insert's, so each table's type and returned URIs
		// come from the same contract class.
		switch (uriMatcher.match(uri)) {
			case 1:
				type = VersionTableContract.CONTENT_TYPE;
				break;
			case 2:
				type = UserProfileContract.CONTENT_TYPE;
				break;
			case 3:
			    type = PlaceInfoContract.CONTENT_TYPE;
				break;
			case 4:
			    type = ItemInfo.CONTENT_TYPE;
				break;
			case 5:
			    type = FoodInfo.CONTENT_TYPE;
				break;
			case 6:
			    type = ItemContract.CONTENT_TYPE;
				break;
			case 7:
			    type = ShopDennerContract.CONTENT_TYPE;
				break;
			case 8:
			    type = AppListContract.CONTENT_TYPE;
				break;
			case 9:
			    type = OrderInfoContract.CONTENT_TYPE;
				break;
			case 10:
			    type = OrderDetailContract.CONTENT_TYPE;
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table;
		Uri uriBase;
		switch (uriMatcher.match(uri)) {
			case 1:
			    uriBase = VersionTableContract.CONTENT_URI;
			    table = "version_table";
				break;
			case 2:
				uriBase = UserProfileContract.CONTENT_URI;
				table = "user_profile";
				break;
			case 3:
			    uriBase = PlaceInfoContract.CONTENT_URI;
			    table = "place_info";
				break;
			case 4:
			    uriBase = ItemInfo.CONTENT_URI;
			    table = "shop_info";
				break;
			case 5:
			    uriBase = FoodInfo.CONTENT_URI;
			    table = "food_info";
				break;
			case 6:
			    uriBase = ItemContract.CONTENT_URI;
			    table = "shop_like";
				break;
			case 7:
			    uriBase = ShopDennerContract.CONTENT_URI;
			    table = "shop_denner";
				break;
			case 8:
			    uriBase = AppListContract.CONTENT_URI;
			    table = "appList";
				break;
			case 9:
			    uriBase = OrderInfoContract.CONTENT_URI;
			    table = "order_info";
				break;
			case 10:
			    uriBase = OrderDetailContract.CONTENT_URI;
			    table = "order_detail";
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		ContentValues lvValues;
		Uri retUri = null;
		// A copy is made so the caller's ContentValues stays as passed; a null argument becomes an
		// empty set.
		if (values != null) {
			lvValues = new ContentValues(values);
		} else {
			lvValues = new ContentValues();
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// replace works as INSERT OR REPLACE: a row whose primary key already exists, such as the
		// same place_info name, is deleted and written again instead of being rejected. It returns
		// -1 on failure.
		long rowId = db.replace(table, null, lvValues);
		// Only a positive row id produces a result URI and a change notice; on -1 the method
		// returns null and observers are not told. For example, row id 12 on shop_info returns
		// ItemInfo.CONTENT_URI with /12 appended.
		if (rowId > 0) {
			retUri = ContentUris.withAppendedId(uriBase, rowId);
			getContext().getContentResolver().notifyChange(retUri, null);
		}
		return retUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		// Returns true without opening the database; the first getReadableDatabase or
		// getWritableDatabase call does that.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
			case 1:
			    qb.setTables("version_table");
				break;
			case 2:
				qb.setTables("user_profile");
				break;
			case 3:
			    qb.setTables("place_info");
				break;
			case 4:
			    qb.setTables("shop_info");
				break;
			case 5:
			    qb.setTables("food_info");
				break;
			case 6:
			    qb.setTables("shop_like");
				break;
			case 7:
			    qb.setTables("shop_denner");
				break;
			case 8:
			    qb.setTables("appList");
				break;
			case 9:
			    qb.setTables("order_info");
				break;
			case 10:
			    qb.setTables("order_detail");
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// No grouping or having clause is applied, since both are passed as null.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// The cursor watches the request URI, so a later notifyChange from the write methods on
		// that table URI reaches it.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// As with delete, a null selection updates every row, and the notice goes out whatever the
		// row count.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rows;
		switch (uriMatcher.match(uri)) {
			case 1:
			    rows = db.update("version_table", values, selection, selectionArgs);
				break;
			case 2:
				rows = db.update("user_profile", values, selection, selectionArgs);
				break;
			case 3:
				rows = db.update("place_info", values, selection, selectionArgs);
				break;
			case 4:
				rows = db.update("shop_info", values, selection, selectionArgs);
				break;
			case 5:
				rows = db.update("food_info", values, selection, selectionArgs);
				break;
			case 6:
				rows = db.update("shop_like", values, selection, selectionArgs);
				break;
			case 7:
				rows = db.update("shop_denner", values, selection, selectionArgs);
				break;
			case 8:
				rows = db.update("appList", values, selection, selectionArgs);
				break;
			case 9:
				rows = db.update("order_info", values, selection, selectionArgs);
				break;
			case 10:
				rows = db.update("order_detail", values, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return rows;
	}
}
