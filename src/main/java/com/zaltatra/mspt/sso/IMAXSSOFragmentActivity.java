package com.zaltatra.mspt.sso;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

/**
 * Base for screens that share to one target by epId. Authorization runs in AuthActivity under
 * request code 1000, and onActivityResult stores the returned token.
 */
public abstract class IMAXSSOFragmentActivity extends FragmentActivity {

	Handler handler = new ImaxSsoHandler(this);

	public abstract void onAuthFailed();

	public abstract void onAuthComplete(String epId);

	/**
	 * Without valid authorization nothing is sent. The auth screen opens instead, and this text is
	 * not sent again from here.
	 */
	public final void shareWithLocation(final String epId, String text, String photoUrl, double latitude, double longitude) {
		if (isAuthorized(epId)) {
			String lat = String.valueOf(latitude);
			String lng = String.valueOf(longitude);
			ShareCallback mHandler = new ShareCallback(this);
			com.ixvetia.vmall.sdk.android.b.a.a_2.b().a(epId, text, photoUrl, lat, lng, mHandler);
		} else {
			startAuthActivity(epId);
		}
	}

	/**
	 * Uses an exact match on the four targets, so any other id reports false. A null epId throws.
	 */
	public final boolean isAuthorized(String epId) {
		if (epId.equals(ShareTarget.SINA_WEIBO)) {
			return TokenKeeper.isTokenValid(this, ShareTarget.SINA_WEIBO);
		} else if (epId.equals(ShareTarget.TENCENT_WEIBO)) {
			return TokenKeeper.isTokenValid(this, ShareTarget.TENCENT_WEIBO);
		} else if (epId.equals(ShareTarget.RENREN)) {
			return RenrenSession.getInstance().isSessionValid();
		} else if (epId.equals(ShareTarget.DOUBAN)) {
			return TokenKeeper.isTokenValid(this, ShareTarget.DOUBAN);
		}
		return false;
	}

	/**
	 * Uses contains rather than equals, so one string holding several target ids clears each of
	 * them.
	 */
	public final void clearAuth(String epId) {
		if (epId.contains(ShareTarget.SINA_WEIBO)) {
			TokenKeeper.clearToken(this, ShareTarget.SINA_WEIBO);
		}

		if (epId.contains(ShareTarget.TENCENT_WEIBO)) {
			TokenKeeper.clearToken(this, ShareTarget.TENCENT_WEIBO);
		}

		if (epId.contains(ShareTarget.RENREN)) {
			RenrenSession.getInstance().logout(this);
		}

		if (epId.contains(ShareTarget.DOUBAN)) {
			TokenKeeper.clearToken(this, ShareTarget.DOUBAN);
		}
	}

	public final void startAuth(String epId) {
		startAuthActivity(epId);
	}

	/**
	 * For an id outside the four targets only ep_id is put, and AuthActivity then reads null key,
	 * secret and redirect URL.
	 */
	private void startAuthActivity(String epId) {
		Intent intent = new Intent(this, AuthActivity.class);
		intent.putExtra("ep_id", epId);
		if (epId.equals(ShareTarget.SINA_WEIBO)) {
			intent.putExtra("app_key", ShareTarget.getSinaAppKey());
			intent.putExtra("app_secret", ShareTarget.getSinaAppSecret());
			intent.putExtra("redirect_url", ShareTarget.getSinaRedirectUrl());
		} else if (epId.equals(ShareTarget.TENCENT_WEIBO)) {
			intent.putExtra("app_key", ShareTarget.getTencentAppKey());
			intent.putExtra("app_secret", ShareTarget.getTencentAppSecret());
			intent.putExtra("redirect_url", ShareTarget.getTencentRedirectUrl());
		} else if (epId.equals(ShareTarget.RENREN)) {
			intent.putExtra("app_key", ShareTarget.getRenrenAppKey());
			intent.putExtra("app_secret", ShareTarget.getRenrenAppSecret());
			intent.putExtra("redirect_url", ShareTarget.getRenrenRedirectUrl());
		} else if (epId.equals(ShareTarget.DOUBAN)) {
			intent.putExtra("app_key", ShareTarget.getDoubanAppKey());
			intent.putExtra("app_secret", ShareTarget.getDoubanAppSecret());
			intent.putExtra("redirect_url", ShareTarget.getDoubanRedirectUrl());
		}
		// The request code 1000 has to match the case in onActivityResult.
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			if (data != null) {
				String authState = data.getStringExtra("auth_state");
				// Only "ok" stores a token and "error" reports failure. "cancel", a missing
				// auth_state and null data all do nothing.
				if (authState != null) {
					if (authState.equals("ok")) {
						if (data != null) {
							authState = data.getStringExtra("auth_state");
							if (authState != null) {
								if (authState.equals("ok")) {
									String epId = data.getStringExtra("ep_id");
									String accessToken = data.getStringExtra("access_token");
									// A missing expires_in is read as 0.
									long expiresIn = data.getLongExtra("expires_in", 0);
									String uid = data.getStringExtra("uid");
									AccessToken token = new AccessToken(accessToken, expiresIn, uid);
									// The token is saved under the ep_id returned in the result,
									// before the user info request starts.
									TokenKeeper.saveToken(this, epId, token);
									com.ixvetia.vmall.sdk.android.c.f client = com.ixvetia.vmall.sdk.android.c.f.b();
									client.a(epId, uid, new UserInfoCallback(this));
								} else {
									onAuthFailed();
								}
							}
						}
					} else if (authState.equals("error")) {
						String errorCode = data.getStringExtra("error_code");
						String errorMsg = data.getStringExtra("error_msg");
						String errorTip = errorCode + " " + errorMsg;
						onAuthFailed();
					} else if (authState.equals("cancel")) {
						// 用户取消授权，不做处理
					}
				}
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
