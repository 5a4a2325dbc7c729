/*
 * Settings screen whose rows and toggles all share one SettingClickListener, which calls back into
 * this activity. Clearing the cache takes two steps: showClearCacheDialog asks for confirmation,
 * and the dialog's confirm calls clearCache, which starts a ClearCacheTask. Leaving the screen
 * finishes it with a left-in, right-out slide, and each pause and resume is reported to Umeng
 * analytics.
 */
package com.zaltatra.mspt.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zaltatra.core.ui.ActSSOShare;
import com.zaltatra.mspt.R;
import com.umeng.update.UmengUpdateAgent;

public class ActSetting extends ActSSOShare {
	/**
	 * One listener instance serves every clickable view and tells them apart by view id.
	 */
	private View.OnClickListener clickListener = new SettingClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//layout布局
		this.setContentView(R.layout.layout_settting);
		//init title
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setText(getString(R.string.settings));
		
		//注册监听器
		Button btn = (Button) findViewById(R.id.btn_back);
		btn.setOnClickListener(clickListener);
		
		findViewById(R.id.rl_about).setOnClickListener(clickListener);
		findViewById(R.id.rl_my_cat_passport).setOnClickListener(clickListener);
		findViewById(R.id.rl_bind_sina).setOnClickListener(clickListener);
		findViewById(R.id.rl_bind_tencent).setOnClickListener(clickListener);
		findViewById(R.id.rl_clear).setOnClickListener(clickListener);
		findViewById(R.id.rl_check_update).setOnClickListener(clickListener);
		findViewById(R.id.rl_share_to_friend).setOnClickListener(clickListener);
		
		ToggleButton toggleSina = (ToggleButton) findViewById(R.id.btn_toggle_sina);
		toggleSina.setOnClickListener(clickListener);
		//clear the text on the toggle
		toggleSina.setText(null);
		toggleSina.setTextOn(null);
		toggleSina.setTextOff(null);
		
		ToggleButton toggleTencent = (ToggleButton) findViewById(R.id.btn_toggle_tencent);
		toggleTencent.setOnClickListener(clickListener);
		//clear the text on the toggle
		toggleTencent.setText(null);
		toggleTencent.setTextOn(null);
		toggleTencent.setTextOff(null);
		
		initState();
	}
	
	private void initState() {
		refreshState();
	}
	
	private void refreshState() {
		
	}
	
    @Override
    protected void onPause() {
    	super.onPause();
    	com.umeng.analytics.MobclickAgent.onPause(this);
    }
    
    
    protected void showClearCacheDialog() {
    	ClearCacheConfirmDialog dialog = new ClearCacheConfirmDialog(this, this);
    	dialog.showOkCancelDialog(getString(R.string.notice), getString(R.string.prompt_clear_cache), 
    			getString(R.string.confirm), getString(R.string.cancel));
    }
    
    /**
     * The flags after the two message ids are true, true, false, in the constructor's order
     * showErrorToast, showProgress, playSound.
     */
    protected void clearCache() {
    	ClearCacheTask task = new ClearCacheTask(this, this, R.string.clearing_cache, R.string.clear_cache_failed, true, true, false);
    	task.execute();
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		refreshState();
	}
	
	/**
	 * Package-private so SettingClickListener can call it from the check-update row; it logs, then
	 * passes this activity to the update agent.
	 */
	final void checkUpdate() {
		Log.d("ActSetting", "doCheckUpdate");
		UmengUpdateAgent.a(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.goBack();
	}
	@Override
	public void goBack() {
		this.finish();
		// Called right after finish, so the exit uses this slide instead of the default
		// transition.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
