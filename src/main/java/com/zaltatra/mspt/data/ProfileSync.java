/*
 * Logs a user in through an external account and keeps the result locally. login sends the open
 * id, type, nickname and sex to MemberApi and throws ResultException unless result is 1. It then
 * saves the returned profile through UserProfileDao and records the login in AppPrefs. clear
 * deletes all stored profiles.
 */
package com.zaltatra.mspt.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.sync.BaseSync;
import com.zaltatra.core.utils.HashUtil;
import com.zaltatra.mspt.api.MemberApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.UserProfileDao;
import com.zaltatra.mspt.model.UserProfile;

import org.json.JSONObject;

public class ProfileSync extends BaseSync {
	private static ProfileSync instance = new ProfileSync();
	
	public static ProfileSync getInstance() {
		return instance;
	}
	
	private ProfileSync() 
	{
	}
	
	public void clear(Context context)
	{
		SQLiteDatabase db = getDbHelper().getWritableDatabase();
		UserProfileDao.getInstance().clearAll(db); 
	}
	
	public boolean login(Context context, 
			String openId, byte openType, 
			String openToken, byte sex, 
			String nickname
			) throws Exception {
		
		JSONObject jresult = MemberApi.getInstance().loginOpen( openId, openType, nickname, sex, null );
		
		int result = jresult.getInt("result");
		if( result != 1 )
			throw new ResultException(result);
		
		JSONObject jprofile = jresult.getJSONObject("profile");
		
		UserProfile profile = UserProfile.fromJson(jprofile);
		// The profile is saved before the prefs, so a reply lacking "uid" leaves a stored profile
		// with no saved login.
		UserProfileDao.getInstance().save(context, profile);
		
		String locIdStr = "";
		String openIdStr = HashUtil.digest("SHA-256", openId);
		AppPrefs.saveLogin(locIdStr, openIdStr, jprofile.getString("uid"), openType );
		
    	return true;
	}
}
