/*
 * Login screen offering account-and-password sign-in plus sign-in through the QQ, SINA and WEIXIN
 * platforms. Button clicks go to LoginClickListener. login validates the two fields and starts
 * LoginTask. The onSnsLoginComplete override of ActSSOLogin maps the platform to a numeric type
 * and starts ThirdPartyLoginTask.
 */
package com.zaltatra.mspt.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.ui.ActSSOLogin;
import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.Gender;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.i;

/**
 * 登录界面
 * 
 */
public class ActLogin extends ActSSOLogin {
	private EditText usernameInput = null;
	private EditText passwordInput = null;
	private View.OnClickListener clickListener = new LoginClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		LayoutTileHelper.setupTile((LinearLayout) findViewById(R.id.ll_tile));
		TextView tv_Title = (TextView) findViewById(R.id.tv_title);
		tv_Title.setText(getString(R.string.login));
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		findViewById(R.id.iv_weib_login).setOnClickListener(clickListener);
		findViewById(R.id.iv_qq_login).setOnClickListener(clickListener);
		findViewById(R.id.iv_weixin_login).setOnClickListener(clickListener);
		findViewById(R.id.bt_Login).setOnClickListener(clickListener);
		findViewById(R.id.tv_ForgetPassword).setOnClickListener(clickListener);
		findViewById(R.id.tv_register).setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The inputs are looked up on each call rather than in onCreate, and both must be non-empty
	 * before LoginTask starts.
	 */
	final void login() {
		usernameInput = (EditText) findViewById(R.id.et_UserName);
		passwordInput = (EditText) findViewById(R.id.et_Password);

		String username = usernameInput.getText().toString();
		if (StringUtils.isEmpty(username)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String password = passwordInput.getText().toString();
		if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		new LoginTask(this, this, R.string.logining, R.string.login_failed, true, true, false, username, password).execute();
	}

	@Override
	public void onSnsLoginComplete(String snsType, i token, SHARE_MEDIA platform) {
		// A null snsType is treated as success; any other value, or a null token, ends here
		// without a request.
		boolean result = (snsType == null);
		if (result && token != null) {
			// Platform codes are QQ 3, SINA 2, WEIXIN 4, and 0 for any other platform; e.g. SINA
			// gives platformId 2.
			int platformType = 0;
			if (platform == SHARE_MEDIA.QQ) {
				platformType = 3;
			} else if (platform == SHARE_MEDIA.SINA) {
				platformType = 2;
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				platformType = 4;
			}
			byte platformId = (byte) platformType;
			// Sex is 1 only for Gender.FEMALE; every other value, including null, becomes 0.
			byte sex = (token.d() == Gender.FEMALE)? (byte) 1:0;
			// The results of token's f(), c() and a() fill the openId, accessToken and nickName
			// parameters, in that order.
			loginThirdParty(token.f(), platformId, token.c(), sex,token.a());
		}
	}
	
	private void loginThirdParty(String openId, byte platformId,
			String accessToken, byte sex, String nickName) {
		new ThirdPartyLoginTask(this, this, R.string.loading, R.string.fail_login, true, true, false, openId, platformId, accessToken,sex,nickName).execute();

	}

}
