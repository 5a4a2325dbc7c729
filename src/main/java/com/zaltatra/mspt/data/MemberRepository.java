package com.zaltatra.mspt.data;

import android.content.Context;

import org.json.JSONObject;

import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.base.BaseRepository;
import com.zaltatra.mspt.api.UserApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.UserProfileDao;
import com.zaltatra.mspt.model.UserProfile;

/**
 * Repository for member-related operations (bind member card).
 */
public class MemberRepository extends BaseRepository {

	/**
	 * Created eagerly at class load; the private constructor keeps every caller on this one
	 * instance.
	 */
	private static MemberRepository instance = new MemberRepository();
	private MemberRepository() {}
	public static MemberRepository getInstance() { return instance; }

	/**
	 * Bind a member card by telephone number and verification code.
	 * After success, updates the local user profile with the member tel.
	 */
	public boolean bindMember(Context context, String telStr,
			String telCode, String memberTel) throws Exception {
		JSONObject json = UserApi.getInstance().verifyMemberTel(
				telStr, telCode, memberTel);
		int result = json.getInt("result");
		// The local profile is changed only after the server confirms the binding.
		if (result != 1) {
			throw new ResultException(result);
		}

		String uid = AppPrefs.getUserIdStr();
		UserProfile profile = UserProfileDao.getInstance()
				.findByUserId(context, uid);
		// The telephone number echoed back by the server is stored, not the memberTel argument, so
		// the profile matches what the server recorded.
		profile.setUserTel(json.getString("memberTel"));

		UserProfileDao.getInstance().save(context, profile);
		return true;
	}
}
