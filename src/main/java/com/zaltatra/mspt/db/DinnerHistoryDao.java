/*
 * Eagerly created shared instance whose one operation empties the dinnerhist table through a
 * database the caller supplies.
 */
package com.zaltatra.mspt.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class DinnerHistoryDao {
	private static DinnerHistoryDao instance = new DinnerHistoryDao();

	public static DinnerHistoryDao getInstance() {
		return instance;
	}
	
	public void deleteAll(SQLiteDatabase db){
		String sql =  " delete from dinnerhist";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.execute();
		stmt.close();
	}
}
