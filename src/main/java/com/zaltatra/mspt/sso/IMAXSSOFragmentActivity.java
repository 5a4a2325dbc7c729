/*
 * Base activity that checks, clears and starts per-platform logins and shares text and a photo
 * with coordinates. Authorization comes from SsoTokenStore for three ids and from RenrenSession
 * for Renren. When an id lacks authorization, startAuthActivity launches AuthActivity with that
 * id's key, secret and redirect from SsoConfig under request code 1000. onActivityResult reads the
 * outcome: on success it stores an SsoToken and on error it calls onAuthFailed.
 */
package com.zaltatra.mspt.sso;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.zaltatra.core.sso.RenrenSession;
import com.zaltatra.core.sso.SsoConfig;
import com.zaltatra.core.sso.SsoToken;
import com.zaltatra.core.sso.SsoTokenStore;

public abstract class IMAXSSOFragmentActivity extends FragmentActivity {

	Handler handler = new ImaxSsoHandler(this);

	public abstract void onAuthFailed();

	public abstract void onAuthComplete(String epId);

	/**
	 * Shares only when isAuthorized(epId) is true; otherwise it starts login and drops the text,
	 * photo and coordinates, so the caller must share again after login. Coordinates go out as
	 * decimal strings, e.g. 31.5 becomes "31.5".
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
	 * Needs exact equality with an SsoConfig id; any other value, including one holding several
	 * ids, returns false, and a null epId throws.
	 */
	public final boolean isAuthorized(String epId) {
		if (epId.equals(SsoConfig.WEIBO)) {
			return SsoTokenStore.hasToken(this, SsoConfig.WEIBO);
		} else if (epId.equals(SsoConfig.TENCENT)) {
			return SsoTokenStore.hasToken(this, SsoConfig.TENCENT);
		} else if (epId.equals(SsoConfig.RENREN)) {
			return RenrenSession.getInstance().isValid();
		} else if (epId.equals(SsoConfig.DOUBAN)) {
			return SsoTokenStore.hasToken(this, SsoConfig.DOUBAN);
		}
		return false;
	}

	/**
	 * Uses contains rather than equals, so one string holding several ids clears each of them in
	 * one call, and an unmatched string clears nothing.
	 */
	public final void clearAuth(String epId) {
		if (epId.contains(SsoConfig.WEIBO)) {
			SsoTokenStore.clearToken(this, SsoConfig.WEIBO);
		}

		if (epId.contains(SsoConfig.TENCENT)) {
			SsoTokenStore.clearToken(this, SsoConfig.TENCENT);
		}

		if (epId.contains(SsoConfig.RENREN)) {
			RenrenSession.getInstance().logout(this);
		}

		if (epId.contains(SsoConfig.DOUBAN)) {
			SsoTokenStore.clearToken(this, SsoConfig.DOUBAN);
		}
	}

	public final void startAuth(String epId) {
		startAuthActivity(epId);
	}

	/**
	 * An unknown epId still launches AuthActivity, but with only the ep_id extra and no key,
	 * secret or redirect.
	 */
	private void startAuthActivity(String epId) {
		Intent intent = new Intent(this, AuthActivity.class);
		intent.putExtra("ep_id", epId);
		if (epId.equals(SsoConfig.WEIBO)) {
			intent.putExtra("app_key", SsoConfig.weiboAppKey());
			intent.putExtra("app_secret", SsoConfig.weiboAppSecret());
			intent.putExtra("redirect_url", SsoConfig.weiboRedirect());
		} else if (epId.equals(SsoConfig.TENCENT)) {
			intent.putExtra("app_key", SsoConfig.tencentWeiboKey());
			intent.putExtra("app_secret", SsoConfig.tencentWeiboSecret());
			intent.putExtra("redirect_url", SsoConfig.tencentWeiboRedirect());
		} else if (epId.equals(SsoConfig.RENREN)) {
			intent.putExtra("app_key", SsoConfig.renrenAppKey());
			intent.putExtra("app_secret", SsoConfig.renrenAppSecret());
			intent.putExtra("redirect_url", SsoConfig.renrenRedirect());
		} else if (epId.equals(SsoConfig.DOUBAN)) {
			intent.putExtra("app_key", SsoConfig.doubanKey());
			intent.putExtra("app_secret", SsoConfig.doubanSecret());
			intent.putExtra("redirect_url", SsoConfig.doubanRedirect());
		}
		// 1000 is the only request code onActivityResult handles.
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			if (data != null) {
				String authState = data.getStringExtra("auth_state");
				if (authState != null) {
					if (authState.equals("ok")) {
						if (data != null) {
							authState = data.getStringExtra("auth_state");
							if (authState != null) {
								if (authState.equals("ok")) {
									String epId = data.getStringExtra("ep_id");
									String accessToken = data.getStringExtra("access_token");
									// expires_in is in seconds and defaults to 0; expiry is now
									// plus expiresIn times 1000, e.g. 3600 gives now + 3,600,000
									// ms, and a missing value yields a token already at its
									// expiry.
									long expiresIn = data.getLongExtra("expires_in", 0);
									String uid = data.getStringExtra("uid");
									SsoToken token = new SsoToken(accessToken, System.currentTimeMillis() + expiresIn * 1000L, uid);
									// The token is saved under the ep_id returned in the result,
									// not the one passed to startAuthActivity.
									SsoTokenStore.saveToken(this, epId, token);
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
						// errorTip joins code and message with a space, e.g. 400 and denied give
						// "400 denied"; the caller is only told through onAuthFailed.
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
