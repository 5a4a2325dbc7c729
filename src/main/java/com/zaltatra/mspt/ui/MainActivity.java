/*
 * Home screen that holds the current city, loads its data and finds the device location. On create
 * it shows the saved city or a progress bar, starts locating, and starts the city, recommendation
 * and list tasks; each task field holds at most one run, because a new start cancels the old one.
 * AppPrefs is the shared state: a located city is adopted only while none is saved, and onResume
 * compares the stored city id with the cityId field to reload after a change. Locating ends on the
 * first fix, on a 12-second timeout with no fix, or on destroy.
 */
package com.zaltatra.mspt.ui;

import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.zaltatra.core.data.CityDao;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.ui.AdapterTopRecmnd;
import com.zaltatra.core.viewpagerindicator.CirclePageIndicator;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Runnable only to serve as its own location timeout, which startLocating posts to
 * locationTimeoutHandler.
 */
public class MainActivity extends FragmentActivity implements AMapLocationListener, Runnable {
	
	ViewPager pager;
	private LocationManagerProxy locationManager = null;
	final Handler  handler = new Handler();
	
	protected AdapterTopRecmnd topRecommendAdapter = null;
	private TextView cityText = null;
	private ProgressBar locatingBar = null;
	private Handler locationTimeoutHandler = new Handler();
	
	private AMapLocation currentLocation;
	private int cityId = 0;
	private ResultTask<Integer> cityTask = null;
	
	CirclePageIndicator indicator = null;
	private AsyncTask<Void, Void, Integer> recommendTask = null;
	
	private Animation scaleDownAnimation = null;
	Animation    scaleUpAnimation = null;
	
	private View.OnTouchListener touchListener = new MainTouchListener(this);
	private View.OnClickListener navClickListener = new MainClickListener(this);

	LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new CityLoaderCallbacks(this);
	

    /**
     * Static, so these flags are shared by every MainActivity instance and outlive a destroyed
     * one; onDestroy clears exitPending for that reason.
     */
    static Boolean exitPending = false;
    static Boolean exitTimerPaused = false;
    Timer          exitTimer = new Timer();
    TimerTask      exitTask = new ResetFlagTask(this);
    
    private View.OnClickListener menuClickListener = new MainTitleClickListener(this);
	private AsyncTask<Void, Void, Integer> listLoadTask = null;
	Runnable autoScrollTask = new AutoScrollTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.b(this);
		//设置布局
		setContentView(R.layout.activity_main_new);
		
		//注册点击监听器
		findViewById(R.id.rl_sel_city).setOnClickListener(menuClickListener);
		findViewById(R.id.btn_setting).setOnClickListener(menuClickListener);
		
		findViewById(R.id.rl_orderdish).setOnClickListener(navClickListener);
		findViewById(R.id.rl_takeaway).setOnClickListener(navClickListener);

		findViewById(R.id.rl_ticket).setOnClickListener(navClickListener);
		findViewById(R.id.rl_integral).setOnClickListener(navClickListener);
		
		findViewById(R.id.rl_payment).setOnClickListener(navClickListener);
		findViewById(R.id.rl_jigsaw).setOnClickListener(navClickListener);
		
		findViewById(R.id.rl_mycenter).setOnClickListener(navClickListener);
		findViewById(R.id.rl_game).setOnClickListener(navClickListener);
		
		//初始化按钮缩放动画
		scaleDownAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleDownAnimation.setDuration(400);
		scaleUpAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleUpAnimation.setDuration(400);
		
		//注册touch监听器
		findViewById(R.id.rl_orderdish).setOnTouchListener(touchListener);
		findViewById(R.id.rl_takeaway).setOnTouchListener(touchListener);
		findViewById(R.id.rl_ticket).setOnTouchListener(touchListener);
		findViewById(R.id.rl_integral).setOnTouchListener(touchListener);
		findViewById(R.id.rl_payment).setOnTouchListener(touchListener);
		findViewById(R.id.rl_jigsaw).setOnTouchListener(touchListener);
		findViewById(R.id.rl_mycenter).setOnTouchListener(touchListener);
		findViewById(R.id.rl_game).setOnTouchListener(touchListener);
		
		cityText = (TextView) findViewById(R.id.tv_cur_city);
		locatingBar = (ProgressBar) findViewById(R.id.pb_locating);
		
		// A null and an empty saved city both mean none: the city text is hidden and the progress
		// bar shows until a fix is adopted.
		String savedCity = AppPrefs.getSavedCity();
		if (savedCity != null) {//如果保存了上次登陆的城市
			if (!savedCity.equals("")) {
				cityText.setText(AppPrefs.getSavedCity());
				cityId = AppPrefs.getCityId();
				loadListForCity(AppPrefs.getCityId());
			} else {
				cityText.setVisibility(View.GONE);
				locatingBar.setVisibility(View.VISIBLE);
			}
		} else {
			cityText.setVisibility(View.GONE);
			locatingBar.setVisibility(View.VISIBLE);
		}
		
		// Runs even when a city is saved; that fix then only refreshes the stored latitude and
		// longitude, which MainClickListener needs to be non-zero.
		startLocating();
		
		loadCityData();
		
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.c();
		
		//设置推荐位视图
		setupViewPager(AppPrefs.getCityId());
	}

	private void loadListForCity(int cityId) {
		startListLoad(cityId);
	}

	private void setupViewPager(int cityId) {
		pager = (ViewPager) findViewById(R.id.pager_hrzt);
        topRecommendAdapter = new AdapterTopRecmnd(MainActivity.this);
        pager.setAdapter(topRecommendAdapter);
        indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
	}
	
	private void loadCityData() {
		// City info loads only for a known city (id not 0); recommendations load either way.
		if (AppPrefs.getCityId() != 0) {
			loadCityInfo(AppPrefs.getCityId());
		}
		
		loadRecommendation();
	}
	
	private void loadCityInfo(int cityId) {
		// Cancels and drops any earlier city task before starting another, so at most one is held.
		if (cityTask != null) {
			cityTask.cancel(true);
			cityTask = null;
		}
		
        cityTask = new HotCityTask(this, this);
        cityTask.execute();
	}


	//返回键：再按一次退出
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent event) {
		// First back press sets exitPending, shows a toast and, unless exitTimerPaused, schedules
		// a ResetFlagTask 2000 ms later; a press while exitPending is true finishes and ends the
		// process.
		if (nKeyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPending == false) {
				exitPending = true;
				Toast.makeText(this, getString(R.string.once_more_exit), Toast.LENGTH_SHORT).show();
				if (exitTimerPaused == false) {
					// A fresh ResetFlagTask is needed each time, because a java.util.TimerTask can
					// be scheduled only once.
					exitTimer.schedule(exitTask = new ResetFlagTask(this), 2000);
				}
			} else {
				finish();
				System.exit(0);
			}
			return false;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reload when AppPrefs holds another city id, e.g. field 3 and stored 7: text, field, list
		// and info all switch to 7. onLocationChanged updates only AppPrefs, so an adopted city
		// also reloads here on the next resume.
		if (cityId != AppPrefs.getCityId()) {
			cityText.setText(AppPrefs.getSavedCity());
			cityId = AppPrefs.getCityId();
			loadListForCity(cityId);
			loadCityInfo(AppPrefs.getCityId());
		}
		//开启自动更换推荐位
		handler.postDelayed(autoScrollTask, 5000);
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(autoScrollTask);
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		//释放资源
		stopLocating();
		// Cancels outstanding tasks and the exit timer so none of them runs against the destroyed
		// screen.
		if (listLoadTask != null) {
			listLoadTask.cancel(true);
			listLoadTask = null;
		}
		if (cityTask != null) {
			cityTask.cancel(true);
			cityTask = null;
		}
		exitTimer.cancel();
		exitPending = false;
	}

	private void startLocating() {
		// The 5000 and 100 arguments are the minimum time in ms and distance in metres between
		// updates; the 12000 ms post runs this activity's run() as the timeout.
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationUpdates("lbs", 5000, 100, this);
		locationTimeoutHandler.postDelayed(this, 12000);
	}
	

	private void startListLoad(int cityId) {
		if (listLoadTask != null) {
			listLoadTask.cancel(true);
			listLoadTask = null;
		}
		
		listLoadTask = new CityUpdateTask(this, this, cityId);
		listLoadTask.execute();
	}

	private void loadRecommendation() {
		if (recommendTask != null) {
			recommendTask.cancel(true);
			recommendTask = null;
		}
		recommendTask = new InitTask(this, this);
		recommendTask.execute();
	}
	
	private void stopLocating() {
		// Tolerates repeated calls: once locationManager is null, only the assignment runs.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}

	/**
	 * The plain Android location callbacks stay empty; fixes arrive through the AMapLocation
	 * overload.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null location is ignored, and locating continues until the timeout.
		if(location!=null){
			// 定位成功回调信息，设置相关消息
			this.currentLocation = location;
			String savedCity = AppPrefs.getSavedCity();
			if (savedCity == null || savedCity.equals("")) {
				locatingBar.setVisibility(View.GONE);
				cityText.setVisibility(View.VISIBLE);
				cityText.setText(location.getCity());
				// Element 0 of the lookup by city name is parsed as the city id. A city that
				// citycode.db does not know (null) leaves the city unset.
				String[] city = CityDao.getInstance().queryCityCoordinates(this, location.getCity());
				if (city != null) {
					AppPrefs.setSavedCity(location.getCity());
					AppPrefs.setCityId(Integer.parseInt(city[0]));
					loadListForCity(AppPrefs.getCityId());
					loadCityInfo(AppPrefs.getCityId());
				}
			}
			// Stored whether or not a city was adopted; a coordinate of exactly 0 counts as no
			// location in MainClickListener.
			AppPrefs.setMyLocation((float) location.getLatitude(), (float) location.getLongitude());
			stopLocating();
		}
	}
	
	@Override
	public void run() {
		// Stops locating only when no fix arrived within 12000 ms; after a fix, stopLocating has
		// already run.
		if (this.currentLocation == null) {
			stopLocating();
		}
	}

}
