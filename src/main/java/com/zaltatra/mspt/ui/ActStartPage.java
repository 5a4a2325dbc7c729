/*
 * Splash screen that records the display's pixel width and height in the shared ScreenHelper
 * instance. After one second it runs StartPageNavigator, which opens the next screen and finishes
 * this one.
 */
package com.zaltatra.mspt.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import cn.jpush.android.api.InstrumentedActivity;

import com.zaltatra.core.utils.ScreenHelper;
import com.zaltatra.mspt.R;

public class ActStartPage extends InstrumentedActivity {
	private Handler handler = new Handler();
	private Runnable navigateTask = new StartPageNavigator(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载布局
		setContentView(R.layout.layout_start_page);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
		int screenHeight = metric.heightPixels;   // 屏幕高度（像素）
		
		ScreenHelper.getInstance().setScreenSize(screenWidth, screenHeight);
		
		handler.postDelayed(navigateTask, 1000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping the pending navigator covers a splash destroyed within that second, so no
		// screen opens afterwards.
		handler.removeCallbacks(navigateTask);
	}
	
}
