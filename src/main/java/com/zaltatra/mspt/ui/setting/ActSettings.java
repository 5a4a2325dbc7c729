/*
 * Settings screen. Five views share one SettingsClickListener, and two toggles mirror whether
 * TARGET_FIRST and TARGET_SECOND are authorized, using isAuthorized from the
 * IMAXSSOFragmentActivity base. The toggles are re-read from that state in onCreate, after a
 * failed authorization, and on every window focus change. Logout is confirmed through a
 * LogoutDialog, cache clearing runs a ClearCacheTask, and the static runAccountTask starts an
 * AccountTask.
 */
package com.zaltatra.mspt.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.sso.IMAXSSOFragmentActivity;
import com.zaltatra.mspt.sso.ShareTarget;
import com.zaltatra.mspt.ui.task.AccountTask;
import com.zaltatra.mspt.utils.LayoutUtils;

public class ActSettings extends IMAXSSOFragmentActivity {
	private View.OnClickListener clickListener = new SettingsClickListener(this);
	
	static void runAccountTask(ActSettings settings) {
		new AccountTask(settings, true).execute();
	}
	
	/**
	 * Each toggle is set from the authorization state alone, so a click that flipped a toggle is
	 * overwritten the next time this runs.
	 */
	final void updateToggleStates() {
		if (isAuthorized(ShareTarget.TARGET_FIRST)) {
			((ToggleButton) findViewById(R.id.weiboToggle)).setChecked(true);
		} else {
			((ToggleButton) findViewById(R.id.weiboToggle)).setChecked(false);
		}
		
		if (isAuthorized(ShareTarget.TARGET_SECOND)) {
			((ToggleButton) findViewById(R.id.qqToggle)).setChecked(true);
		} else {
			((ToggleButton) findViewById(R.id.qqToggle)).setChecked(false);
		}
	}
	
	@Override
	public final void onAuthFailed() {
		updateToggleStates();
	}

	@Override
	public final void onAuthComplete(String uid) {
	}
	
	protected final void showLogoutDialog() {
		LogoutDialog dialog = new LogoutDialog(this, this);
		String title = this.getString(R.string.title_logout);
		String msg = this.getString(R.string.msg_confirm_logout);
		String yes = this.getString(R.string.btn_yes);
		String no = this.getString(R.string.btn_no);
		dialog.show(title, msg, yes, no);
	}
	
	protected final void clearCache() {
		new ClearCacheTask(this, this).execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_settings);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		LayoutUtils.initRootLayout(layout);

		((TextView) findViewById(R.id.title)).setText(this
				.getString(R.string.title_settings));
		
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_logout).setOnClickListener(clickListener);
		
		findViewById(R.id.weibo).setOnClickListener(clickListener);
		findViewById(R.id.qq).setOnClickListener(clickListener);
		findViewById(R.id.edit_user_info).setOnClickListener(clickListener);
		
		ToggleButton weiboToggle = (ToggleButton) findViewById(R.id.weiboToggle);
		weiboToggle.setOnClickListener(clickListener);
		// With the text and both on/off labels cleared, the button draws no label when its checked
		// state changes.
		weiboToggle.setText(null);
		weiboToggle.setTextOn(null);
		weiboToggle.setTextOff(null);
		ToggleButton qqToggle = (ToggleButton) findViewById(R.id.qqToggle);
		qqToggle.setOnClickListener(clickListener);
		qqToggle.setText(null);
		qqToggle.setTextOn(null);
		qqToggle.setTextOff(null);
		
		// The first sync, run after the click listeners are attached.
		updateToggleStates();
	}
	@Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Re-reading on each focus change picks up authorization that changed while another window
		// had focus.
		updateToggleStates();
	}

}
