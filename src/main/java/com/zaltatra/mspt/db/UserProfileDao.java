/*
 * Reads and writes user_profile rows. clearAll works directly on a SQLiteDatabase the caller
 * supplies. The lookup, insert and picture update go through the ContentResolver at
 * UserProfile.contentUri. findByUserId maps one row back into a UserProfile, and save converts
 * with UserProfile.toContentValues.
 */
package com.zaltatra.mspt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.zaltatra.mspt.model.UserProfile;

public class UserProfileDao {
	private static UserProfileDao instance = new UserProfileDao();
	private UserProfileDao(){}
	
	public static UserProfileDao getInstance() {
		return instance;
	}
	
	public void clearAll(SQLiteDatabase db) {
		// Removes every row with no condition. The caller must supply an open writable database,
		// and this call bypasses the ContentResolver.
		String deleteUserProfile = " delete from user_profile";
		SQLiteStatement delUserProfileStatement = db.compileStatement(deleteUserProfile);
		delUserProfileStatement.execute();
		delUserProfileStatement.close();
	}
	
	/**
	 * 查询用户个人信息
	 * @param context
	 * @param userId
	 * @return
	 */
	public UserProfile findByUserId(Context context, String userId) {
		UserProfile userProfile = null;
		String where = "user_id = ?";
		String[] args = { userId };
		Cursor cursor = context.getContentResolver().query(UserProfile.contentUri, null, where, args, null);
		try {
			// Only the first matching row is read, and no match leaves the result null. Any
			// exception, including a null cursor, is printed and also yields null.
			if(cursor.moveToFirst()) {
				userProfile = new UserProfile();
				userProfile.setRowId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
				userProfile.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
				userProfile.setWeiboName(cursor.getString(cursor.getColumnIndex("weibo_name")));
				userProfile.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
				
				
				// sex and from_sns are read as int and narrowed to byte, keeping only the low
				// eight bits.
				byte  sex= (byte)cursor.getInt(cursor.getColumnIndex("sex"));
				userProfile.setSex(sex);
				byte fromSns = (byte)cursor.getInt(cursor.getColumnIndex("from_sns"));
				userProfile.setFromSns(fromSns);
				
				userProfile.setUserTel(cursor.getString(cursor.getColumnIndex("user_tel")));
				userProfile.setUserPic(cursor.getString(cursor.getColumnIndex("user_pic")));
				userProfile.setPassportId(cursor.getString(cursor.getColumnIndex("passport_id")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return userProfile;
	}
	
	/**
	 * 保存用户信息
	 * @param context
	 * @param userProfile
	 * @return
	 */
	public boolean save(Context context, UserProfile userProfile) {
		boolean success = false;
		ContentValues values = UserProfile.toContentValues(userProfile);
		context.getContentResolver().insert(UserProfile.contentUri, values);
		// success is set once insert returns; an exception from insert propagates instead of
		// returning false.
		success = true;
		return success;
	}
	
	
	public void updatePicture(Context context, String uid, String userPic) {
		String where = "user_id = ?";
		ContentValues values = new ContentValues();
		values.put("user_pic", userPic);
		// Changes only the user_pic column of rows whose user_id equals uid.
		context.getContentResolver().update(UserProfile.contentUri, values, where, new String[] { String.valueOf(uid) });
	}
}
