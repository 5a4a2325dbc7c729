/*
 * Writes food info entries into food_info with compiled statements on a database the caller
 * supplies, through one eagerly created shared instance.
 */
package com.zaltatra.mspt.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.mspt.model.FoodInfo;

import java.util.ArrayList;

public class FoodInfoDao {
	
	private static FoodInfoDao instance = new FoodInfoDao();

	public static FoodInfoDao getInstance() {
		return instance;
	}

	public void deleteById(SQLiteDatabase db,long msgId) {
		// Deletes by the msgId column, which insert fills from getOwnerId, so all rows carrying
		// that value are removed.
		String sql = " delete from food_info where msgId = ?";
		SQLiteStatement stmt = db.compileStatement(sql);
		stmt.bindLong(1, msgId);
		stmt.execute();
		stmt.close();
	}
	
	public void insertAll(SQLiteDatabase db, ArrayList<FoodInfo> foodInfos) {
		for (FoodInfo foodInfo : foodInfos) {
			insert(db, foodInfo);
		}
	}
	
	public void insert(SQLiteDatabase db, FoodInfo foodInfo) {
		String sql = "INSERT OR REPLACE INTO food_info ";
		// Column order must match the binds: ownerId goes to msgId and pictureId to _id. INSERT OR
		// REPLACE overwrites a conflicting row.
		sql += "(msgId  , content  , picture  , name  , type  , _id  , updateTime ) ";
		sql += "Values (?, ?, ?, ?,?,?, ?);";
		SQLiteStatement stmt = db.compileStatement(sql);
		
		stmt.bindLong(1, foodInfo.getOwnerId());
		stmt.bindString(2, foodInfo.getContent()==null?"":foodInfo.getContent());
		stmt.bindString(3,foodInfo.getPicture()==null?"":foodInfo.getPicture());
		stmt.bindString(4,foodInfo.getName()==null?"":foodInfo.getName());
		stmt.bindLong(5,foodInfo.getType());
		stmt.bindLong(6, foodInfo.getPictureId());
		stmt.bindLong(7, foodInfo.getUpdateTime());
		stmt.execute();
		stmt.close();
	}
}
