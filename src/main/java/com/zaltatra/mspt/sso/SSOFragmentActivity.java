/*
 * Base activity that collects login results for several platforms and stores their tokens.
 * Listener and callback objects are built once as fields that refer back to this activity.
 * onActivityResult hands every result to the Weibo client when one is set, then for request codes
 * 11 and 22 with result code 2 reads a serialized client from the extras, saves an AccessToken
 * through TokenKeeper and can start a user-info task.
 */
package com.zaltatra.mspt.sso;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

public abstract class SSOFragmentActivity extends FragmentActivity {

	private boolean initialized = false;
	com.weibo.sdk.android.b.a_2 weiboClient;
	com.tencent.weibo.f.a_2 tencentWeiboClient;
	com.talderex.e.a_2 doubanClient;

	com.weibo.sdk.android.net.g weiboTokenListener = new WeiboTokenListener(this);
	private com.weibo.sdk.android.net.g weiboRequestListener = new WeiboRequestListener(this);

	public abstract void onAuthComplete(String epId);

	// weibo回调函数。
	private com.weibo.sdk.android.g weiboAuthListener = new WeiboAuthListener(this);
	// 人人回调函数。
	final com.renren.api.connect.android.view.k renrenListener = new RenrenAuthListener(this);

	private RequestCallback renrenCallback = new UserRequestCallback(this);
	private DialogListener dialogListener = new AuthDialogListener(this);

	Handler messageHandler = new SsoHandler(this);

	static void loadUserInfo(SSOFragmentActivity activity) {
		new UserInfoTask(activity, activity).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result reaches the Weibo client first, whatever the request code, before the
		// switch checks codes 11 and 22.
		if (weiboClient != null) {
			weiboClient.a(requestCode, resultCode, data);
		}

		switch (requestCode) {
		case 11:
			// Only result code 2 is handled, and its extras must hold the client under the key
			// "oauth".
			if (resultCode == 2) {
				tencentWeiboClient = (com.tencent.weibo.f.a_2) data.getExtras().getSerializable("oauth");
				// The expiry string is seconds parsed with Long.parseLong, e.g. "7200" gives now +
				// 7,200,000 ms; a non-numeric string throws NumberFormatException.
				AccessToken defaultToken = new AccessToken(tencentWeiboClient.e(),
						System.currentTimeMillis() + Long.parseLong(tencentWeiboClient.f()) * 1000L, tencentWeiboClient.a());
				TokenKeeper.saveToken(this, ShareTarget.TENCENT_WEIBO, defaultToken);
				if (tencentWeiboClient.b() == 0) {
					com.tencent.weibo.f.a_2 client = tencentWeiboClient;
					TencentUserInfoTask task = new TencentUserInfoTask(this, this);
					task.execute();
				}
			}
			break;
		case 22:
			if (resultCode == 2) {
				doubanClient = (com.talderex.e.a_2) data.getExtras().getSerializable("oauth");
				AccessToken defaultToken = new AccessToken(doubanClient.d(),
						System.currentTimeMillis() + Long.parseLong(doubanClient.e()) * 1000L, "0");
				TokenKeeper.saveToken(this, ShareTarget.DOUBAN, defaultToken);
				if (doubanClient.a() == 0) {
					com.talderex.e.a_2 client = doubanClient;
					DoubanUserInfoTask task = new DoubanUserInfoTask(this, this);
					task.execute();
				}
			}
			break;
		}
	}
}
