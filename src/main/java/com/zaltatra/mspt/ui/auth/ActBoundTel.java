/*
 * Screen for binding or changing the signed-in user's phone number. ActAuthBase first sends users
 * with no id to login. The shared click listener then validates input, starts a 60-second resend
 * countdown that CountdownTask runs on the handler, and calls sendVerifyCode or bindTel, each of
 * which starts a background task.
 */
package com.zaltatra.mspt.ui.auth;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.UserProfileDao;
import com.zaltatra.mspt.model.UserProfile;
import com.umeng.analytics.MobclickAgent;

public class ActBoundTel extends ActAuthBase {
	/**
	 * Seconds left before another code may be sent. At 0 sending is allowed; the click listener
	 * sets it to 60 and CountdownTask counts it down.
	 */
	long countdown = 0;
	Button sendButton = null;
	EditText telInput = null;
	EditText codeInput = null;
	/**
	 * The number already on the profile, or null; the listener refuses to send a code to this same
	 * number.
	 */
	String boundTel = null;
	private View.OnClickListener clickListener = new BoundTelClickListener(this);
	/**
	 * Created on the thread that builds the activity, so the countdown posts run on the main
	 * thread.
	 */
	Handler handler = new Handler();
	Runnable countdownTask = new CountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bound_tel);
		LayoutTileHelper.setupTile((LinearLayout) findViewById(R.id.ll_tile));
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.bind));
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		sendButton = (Button) findViewById(R.id.btn_verify);
		sendButton.setOnClickListener(clickListener);
		telInput = (EditText) findViewById(R.id.et_tel);
		codeInput = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_bind_now).setOnClickListener(clickListener);
		// Guards the profile lookup, because ActAuthBase may have sent a user without an id to
		// login.
		if (!StringUtils.isEmpty(token)) {
			UserProfile user = UserProfileDao.getInstance().findByUserId(getBaseContext(), AppPrefs.getUserIdStr());
			// A missing profile leaves boundTel null, so the bound-number row is not made visible
			// and the same-number check never matches.
			boundTel = user == null ? null : user.getUserTel();
			if (!StringUtils.isEmpty(boundTel)) {
				findViewById(R.id.ll_bound_tel).setVisibility(View.VISIBLE);
				TextView bt = (TextView) findViewById(R.id.tv_bound_tel);
				bt.setText(boundTel);
				tvTitle.setText(getString(R.string.change_tel));
			}
		}
	}

	final void sendVerifyCode(String tel) {
		// The three flags fill ResultTask's showErrorToast, showProgress and playSound slots, as
		// BindTelTask's constructor names them.
		new SendVCodeTask(this, this, R.string.sending_v_code, R.string.sent_v_code_fail, true, true, false, tel).execute();
	}

	final void bindTel(String tel, String code) {
		new BindTelTask(this, this, R.string.binding_tel, R.string.bound_tel_fail, true, true, false, tel, code).execute();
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
}
