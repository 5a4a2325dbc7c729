package com.zaltatra.mspt.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.base.BaseRepository;
import com.zaltatra.mspt.db.DinnerHistoryDao;

/**
 * Clears cached data from the local database.
 */
public class DatabaseCleaner extends BaseRepository {

	private static DatabaseCleaner instance = new DatabaseCleaner();
	public static DatabaseCleaner getInstance() { return instance; }

	/**
	 * Clear cached dinner history data from the database.
	 */
	public void clearData(Context context) {
		// Only dinner history rows are removed. Other cached tables and all page state are left as
		// they are.
		SQLiteDatabase db = getHelper().getWritableDatabase();
		DinnerHistoryDao.getInstance().deleteAll(db);
	}
}
