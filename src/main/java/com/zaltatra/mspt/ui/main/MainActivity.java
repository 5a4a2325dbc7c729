/*
 * Hosts the main screen: a FragMain in the content container and a FragMenu in the sliding menu
 * behind it, both created in onCreate and saved and restored under fragment manager keys.
 * Fragments call back through the MainCallback methods to swap in a new main fragment or to report
 * an authentication result. Back presses share static flags, so a first press warns and a second
 * press ends the process. Analytics sessions are paired in onResume and onPause.
 */
package com.zaltatra.mspt.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.ActSuccessDialog;
import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragMain;
import com.zaltatra.mspt.ui.FragmentListener;
import com.zaltatra.mspt.ui.MainCallback;
import com.zaltatra.mspt.ui.menu.FragMenu;
import com.zaltatra.mspt.ui.task.StartupCheckTask;
import com.slidingmenu.lib.SlidingMenu;
import com.umeng.fb.c_2;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends SSOSlidingFragmentActivity implements MainCallback {

	final Handler handler = new Handler();
	FragMain mainFragment;
	private FragmentListener fragListener = new MainFragmentListener(this);
	
	private FragMenu menuFragment;
	
	/**
	 * Static, so it outlives recreation of this activity and the first-launch work runs once per
	 * process.
	 */
	private static boolean firstLaunch = true;
	
	Timer exitTimer = new Timer();
	static Boolean backPressed = false;// 是否按过一次返回键
	static Boolean exitTimerDisabled = false;// 是否禁用exitTimer
	TimerTask exitTask = new ExitTimerTask(this);

	private ActionListener loadCallback = new MainActionListener(this);
	
	@Override
	public final void showMainFragment(final long msg_id) {
		// A new FragMain replaces whatever sits in frag_container, and showContent then closes the
		// sliding menu so the new content is visible.
		mainFragment = FragMain.newInstance(fragListener, loadCallback, msg_id);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frag_container, mainFragment).commit();
		showContent();
	}
	
	@Override
	public final void onAuthComplete(String name) {
		// A null name opens ActSuccessDialog with type 2 instead of showing the success toast that
		// carries the name.
		if (name == null) {
			Intent intent = new Intent();
			intent.setClass(this, ActSuccessDialog.class);
			intent.putExtra("type", 2);
			startActivity(intent);
		} else {
			Toast.makeText(this,
					this.getResources().getString(R.string.auth_success, name),
					Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Defaults to 0 when the launching intent carries no msg_id.
		long msg_id = getIntent().getLongExtra("msg_id", 0);
		
		if (mainFragment == null) {
			mainFragment = FragMain.newInstance(fragListener, loadCallback, msg_id);
		}

		setContentView(R.layout.act_main);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frag_container, mainFragment).commit();

		// set the Behind View
		final View view = getLayoutInflater().inflate(R.layout.menu_frame,
				null);
		setBehindContentView(view);
		if (menuFragment == null) {
			menuFragment = new FragMenu();
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_fragment, menuFragment).commit();
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.k();
		sm.b(R.drawable.shadow);// 菜单阴影
		sm.j();
		sm.a(0.35f);
		sm.a(1);
		
		new StartupCheckTask(this, false).execute();
		// 友盟意见反馈
		c_2.a(this, com.umeng.fb.a_2.AlertDialog);
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key toggles the sliding menu, and returning false keeps Android from showing an
		// options menu.
		toggle();
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//当用户第一次按下back键
			if (!backPressed) {
				// The flag is static and shared by every instance, and onDestroy clears it.
				backPressed = true;
				Toast.makeText(this, getString(R.string.press_back_again),
						Toast.LENGTH_SHORT).show();
				if (exitTimerDisabled == false) {
					// Unless exitTimerDisabled is set, exitTask runs on exitTimer 2000 ms later.
					exitTimer.schedule(exitTask, 2000);
				}
			// 第二次按下back键，结束应用程序			
			} else {
				// finish followed by System.exit(0) ends the whole process, not only this
				// activity.
				finish();
				  System.exit(0);
			}
		}		
		return false;
	}

	@Override protected void onPause() {  
        super.onPause(); 
        //友盟：
       com.umeng.analytics.MobclickAgent.onPause(this);  
    }

	@Override 
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// 首次启动时延迟执行
		if (firstLaunch) {
			firstLaunch = false;
			// A 0 ms post still defers FirstLaunchRunnable to a later pass of the main looper,
			// after the current startup message has returned.
			new Handler().postDelayed(new FirstLaunchRunnable(this), 0);
		}
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null){
			// The keys "mApp" and "mMenu" must match the ones written in onSaveInstanceState.
			mainFragment = (FragMain) getSupportFragmentManager()
					.getFragment(savedInstanceState, "mApp");
			menuFragment = (FragMenu) getSupportFragmentManager()
					.getFragment(savedInstanceState, "mMenu");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstLaunch) {
			showMenu();
			firstLaunch = false;
		}
		//友盟：
		com.umeng.analytics.MobclickAgent.onResume(this); 
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "mApp", mainFragment);
		getSupportFragmentManager()
				.putFragment(outState, "mMenu", menuFragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any pending exitTask, and clearing the static flag keeps a later
		// instance from treating its first back press as the second.
		exitTimer.cancel();
		backPressed = false;
	}

}
