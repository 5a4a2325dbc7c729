/*
 * City picker that places six city panels at fixed fractions of a map container and marks the
 * current city with an animated icon. selectCity stores the chosen id in AppPrefs and starts a
 * CitySwitchTask, locate runs a LocateTask, and geocodeLocation turns a Location into a GeoPoint
 * for a GeocodeTask. cancelTasks stops and nulls cityTask, locationTask and geocodeTask before new
 * work and on destroy. lookupCity resolves a saved or default city name through a CityLookupTask.
 */
package com.zaltatra.mspt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.geocoder.Geocoder;
import com.zaltatra.mspt.R;
import com.zaltatra.core.dbprovider.DBManager;
import com.zaltatra.core.task.BaseTask;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.location.LocationHelper;
import com.zaltatra.mspt.utils.CityUtils;

import java.util.List;

public class ActCityMap extends Activity {

	/**
	 * Its measured width and height drive every panel position in layoutCityPanels.
	 */
	RelativeLayout mapContainer = null;

	/**
	 * Each number is a city id that also appears as a case in updateSelectedIcon, and each icon
	 * pairs with the panel of the same number.
	 */
	ImageView icon300;
	ImageView icon498;
	ImageView icon385;
	ImageView icon174;
	ImageView icon447;
	ImageView icon439;

	LinearLayout panel300;
	LinearLayout panel498;
	LinearLayout panel385;
	LinearLayout panel174;
	LinearLayout panel447;
	LinearLayout panel439;

	private ResultTask<Location> locationTask = null;
	ResultTask<List<Address>> geocodeTask = null;
	ResultTask<Boolean> cityLookupTask = null;

	private View.OnClickListener iconClickListener = new CityClickListener(this);
	BaseTask<Integer, Void, Integer> cityTask = null;

	/**
	 * Needs a non-empty name, since the last character is read first; an empty string makes
	 * substring throw. Returns the city_id of the first matching row, or 385 when no row matches,
	 * which is also the city updateSelectedIcon marks by default.
	 */
	static Integer queryCityId(ActCityMap map, String cityName) {
		String[] cityInfo = null;
		DBManager manager = new DBManager(map);
		SQLiteDatabase database = manager.openDatabase();
		String suffix = cityName.substring(cityName.length() - 1);
		// 去掉城市名末尾的“市”、“县”、“省”
		String name = suffix.equals("\u5e02") || suffix.equals("\u53bf") || suffix.equals("\u7701")
				? cityName.substring(0, cityName.length() - 1) : cityName;
		Cursor cursor = database.rawQuery("select * from city_lon_lat where city_name = ?;", new String[] { name });
		String cityId;
		if (cursor != null && cursor.moveToFirst()) {
			cityId = cursor.getString(cursor.getColumnIndex("city_id"));
			cityInfo = new String[] { cityId, cursor.getString(cursor.getColumnIndex("lon")),
					cursor.getString(cursor.getColumnIndex("lat")) };
		} else {
			cityId = null;
		}
		cursor.close();
		manager.close();
		database.close();
		// cityInfo is set only when a row was found, so the length check passes exactly then;
		// city_id must parse as an integer or Integer.valueOf throws.
		return cityInfo != null && cityInfo.length == 3 ? Integer.valueOf(cityId) : Integer.valueOf(385);
	}

	/**
	 * Stops all six animations, hides every icon and shows every panel, leaving no city marked;
	 * each icon background must be an AnimationDrawable or the cast fails.
	 */
	final void resetIcons() {
		AnimationDrawable icon;

		icon = (AnimationDrawable) icon385.getBackground();
		icon.stop();
		icon385.setVisibility(View.INVISIBLE);
		panel385.setVisibility(View.VISIBLE);

		icon = (AnimationDrawable) icon498.getBackground();
		icon.stop();
		icon498.setVisibility(View.INVISIBLE);
		panel498.setVisibility(View.VISIBLE);

		icon = (AnimationDrawable) icon447.getBackground();
		icon.stop();
		icon447.setVisibility(View.INVISIBLE);
		panel447.setVisibility(View.VISIBLE);

		icon = (AnimationDrawable) icon439.getBackground();
		icon.stop();
		icon439.setVisibility(View.INVISIBLE);
		panel439.setVisibility(View.VISIBLE);

		icon = (AnimationDrawable) icon174.getBackground();
		icon.stop();
		icon174.setVisibility(View.INVISIBLE);
		panel174.setVisibility(View.VISIBLE);

		icon = (AnimationDrawable) icon300.getBackground();
		icon.stop();
		icon300.setVisibility(View.INVISIBLE);
		panel300.setVisibility(View.VISIBLE);
	}

	/**
	 * 把city icon摆放到正确位置
	 * @param panel city panel view
	 * @param imageViewId 子view id
	 * @param cityIcon city icon view
	 */
	static void positionIcon(View panel, int imageViewId, ImageView cityIcon) {
		// Centres cityIcon on the middle of the panel's child image, in the coordinates of the
		// panel's parent. Example: panel left 100, image left 10 and width 40 give offsetX 130, so
		// a 60-wide icon is laid out from 100 to 160.
		int offsetX, offsetY;
		ImageView image = (ImageView) panel.findViewById(imageViewId);
		offsetX = panel.getLeft() + image.getLeft() + image.getWidth() / 2;
		offsetY = panel.getTop() + image.getTop() + image.getHeight() / 2;
		cityIcon.layout(offsetX - cityIcon.getWidth() / 2,
				offsetY - cityIcon.getHeight() / 2,
				offsetX + cityIcon.getWidth() / 2,
				offsetY + cityIcon.getHeight() / 2);
	}

	// 按地图尺寸比例摆放各城市panel和icon
	static void layoutCityPanels(ActCityMap map) {
		DisplayMetrics metrics = new DisplayMetrics();
		map.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Before the container is laid out these read 0, and every panel would land at the
		// top-left corner.
		int width = map.mapContainer.getWidth();
		int height = map.mapContainer.getHeight();
		int panelWidth = map.panel300.getWidth();
		int panelHeight = map.panel300.getHeight();
		// Multiplying before dividing keeps integer precision: with a 1300 by 1100 container,
		// panel300 starts at left 500, top 200, and all panels take panel300's size.
		map.panel300.layout(width * 5 / 13, height * 2 / 11, width * 5 / 13 + panelWidth, height * 2 / 11 + panelHeight);
		// Each positionIcon call passes that panel's child image id as a raw int, and must follow
		// the panel's layout call because it reads the panel's new left and top.
		positionIcon(map.panel300, 2131099753, map.icon300);
		map.panel385.layout(width * 6 / 13, height * 5 / 12, width * 6 / 13 + panelWidth, height * 5 / 12 + panelHeight);
		positionIcon(map.panel385, 2131099755, map.icon385);
		map.panel498.layout(width * 7 / 10, height * 6 / 11, width * 7 / 10 + panelWidth, height * 6 / 11 + panelHeight);
		positionIcon(map.panel498, 2131099757, map.icon498);
		map.panel174.layout(width * 9 / 16, height * 11 / 16, width * 9 / 16 + panelWidth, height * 11 / 16 + panelHeight);
		positionIcon(map.panel174, 2131099759, map.icon174);
		map.panel439.layout(width * 3 / 16, height * 2 / 3, width * 3 / 16 + panelWidth, height * 2 / 3 + panelHeight);
		positionIcon(map.panel439, 2131099761, map.icon439);
		map.panel447.layout(width * 7 / 16, height * 5 / 6, width * 7 / 16 + panelWidth, height * 5 / 6 + panelHeight);
		positionIcon(map.panel447, 2131099763, map.icon447);
	}

	/**
	 * Order matters: pending tasks are cancelled first, and the new id is stored before
	 * updateSelectedIcon, which reads it back from AppPrefs; the city is also marked unconfirmed.
	 */
	static void selectCity(ActCityMap map, int cityId) {
		map.cancelTasks();
		AppPrefs.setCityId(cityId);
		AppPrefs.setCityConfirmed(false);
		map.updateSelectedIcon();
		map.cityTask = new CitySwitchTask(map, map);
		// From Honeycomb on, execute runs tasks one at a time on a serial queue, so the thread
		// pool executor keeps this task from waiting behind others.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			map.cityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { cityId });
		} else {
			map.cityTask.execute(new Integer[] { Integer.valueOf(cityId) });
		}
	}

	static void geocodeLocation(ActCityMap map, Location location) {
		// A null location or a latitude of exactly 1.0 is skipped without starting a task.
		if (location != null && location.getLatitude() != 1.0) {
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			// Degrees become integer microdegrees, truncated by the cast, e.g. latitude 31.5 gives
			// 31500000.
			GeoPoint point = new GeoPoint((int) (latitude * 1E06), (int) (longitude * 1E06));
			if (point.toString() != "") {
				Geocoder geocoder = new Geocoder(map);
				map.geocodeTask = new GeocodeTask(map, map, point, geocoder);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					map.geocodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					map.geocodeTask.execute();
				}
			}
		}
	}

	/**
	 * Clears activities above an existing MainActivity, passes msg_id along, and finishes this
	 * screen with a slide transition.
	 */
	protected final void openMainActivity(long msgId) {
		Intent mainIntent = new Intent();
		mainIntent.putExtra("msg_id", msgId);
		mainIntent.setClass(this, MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
		finish();
	}

	/**
	 * Any stored id other than the six handled cities falls back to marking 385; resetIcons runs
	 * first so only the chosen icon animates.
	 */
	final void updateSelectedIcon() {
		int cityId = AppPrefs.getCityId();
		resetIcons();
		switch (cityId) {
		case 174:
			panel174.setVisibility(View.INVISIBLE);
			icon174.setVisibility(View.VISIBLE);
			((AnimationDrawable) icon174.getBackground()).start();
			break;
		case 300:
			panel300.setVisibility(View.INVISIBLE);
			icon300.setVisibility(View.VISIBLE);
			((AnimationDrawable) icon300.getBackground()).start();
			break;
		case 385:
			panel385.setVisibility(View.INVISIBLE);
			icon385.setVisibility(View.VISIBLE);
			((AnimationDrawable) icon385.getBackground()).start();
			break;
		case 439:
			panel439.setVisibility(View.INVISIBLE);
			icon439.setVisibility(View.VISIBLE);
			((AnimationDrawable) icon439.getBackground()).start();
			break;
		case 447:
			panel447.setVisibility(View.INVISIBLE);
			icon447.setVisibility(View.VISIBLE);
			((AnimationDrawable) icon447.getBackground()).start();
			break;
		case 498:
			panel498.setVisibility(View.INVISIBLE);
			icon498.setVisibility(View.VISIBLE);
			((AnimationDrawable) icon498.getBackground()).start();
			break;
		default:
			panel385.setVisibility(View.INVISIBLE);
			icon385.setVisibility(View.VISIBLE);
			((AnimationDrawable) icon385.getBackground()).start();
			break;
		}
	}

	/**
	 * With location services off it only shows a dialog; otherwise it cancels running tasks and
	 * starts a LocateTask, giving it a Handler bound to the calling thread's looper.
	 */
	@SuppressLint("NewApi")
	final void locate() {
		if (!LocationHelper.getInstance().isLocationEnabled()) {
			GpsDialog dlg = new GpsDialog(this, this);
			dlg.show(getResources().getString(R.string.check_gps_title),
					getResources().getString(R.string.check_gps_message),
					getResources().getString(R.string.btn_text_go_intro));
		} else {
			cancelTasks();
			locationTask = new LocateTask(this, this, new Handler());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				locationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				locationTask.execute();
			}
		}
	}

	/**
	 * Each task is cancelled with interruption allowed and its field nulled, so a second call
	 * finds nothing left to cancel.
	 */
	final void cancelTasks() {
		if (cityTask != null) {
			cityTask.cancel(true);
			cityTask = null;
		}

		if (locationTask != null) {
			locationTask.cancel(true);
			locationTask = null;
		}

		if (geocodeTask != null) {
			geocodeTask.cancel(true);
			geocodeTask = null;
		}
	}

	static void lookupCity(ActCityMap map) {
		String cityName = AppPrefs.getSavedCity();
		// An empty saved name falls back to the default city name.
		if (cityName.equals("")) {
			cityName = CityUtils.getDefaultCityName(map);
		}
		map.cityLookupTask = new CityLookupTask(map, map, cityName, cityName);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			map.cityLookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			map.cityLookupTask.execute();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_city_map);

		Intent intent = getIntent();
		// Both flags keep their defaults when the extra is absent: auto-locate on, back button
		// hidden.
		boolean autoLocate = true;
		if (intent.hasExtra("auto_locate")) {
			autoLocate = intent.getBooleanExtra("auto_locate", true);
		}
		boolean toMenu = false;
		if (intent.hasExtra("to_menu")) {
			toMenu = intent.getBooleanExtra("to_menu", false);
		}
		if (toMenu) {
			Button back = (Button) findViewById(R.id.btn_back);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(iconClickListener);
		}

		mapContainer = (RelativeLayout) findViewById(R.id.map_layout);
		// A global layout listener fires after the container has been measured and placed.
		mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new MapLayoutListener(this));

		LinearLayout divider = (LinearLayout) findViewById(R.id.layout_divier);

		icon300 = (ImageView) findViewById(R.id.img_city_icon_300);
		icon498 = (ImageView) findViewById(R.id.img_city_icon_498);
		icon439 = (ImageView) findViewById(R.id.img_city_icon_439);
		icon447 = (ImageView) findViewById(R.id.img_city_icon_447);
		icon174 = (ImageView) findViewById(R.id.img_city_icon_174);
		icon385 = (ImageView) findViewById(R.id.img_city_icon_385);

		panel300 = (LinearLayout) findViewById(R.id.panel_city_300);
		panel385 = (LinearLayout) findViewById(R.id.panel_city_385);
		panel498 = (LinearLayout) findViewById(R.id.panel_city_498);
		panel174 = (LinearLayout) findViewById(R.id.panel_city_174);
		panel447 = (LinearLayout) findViewById(R.id.panel_city_447);
		panel439 = (LinearLayout) findViewById(R.id.panel_city_439);

		panel300.setOnClickListener(iconClickListener);
		panel439.setOnClickListener(iconClickListener);
		panel174.setOnClickListener(iconClickListener);
		panel385.setOnClickListener(iconClickListener);
		panel498.setOnClickListener(iconClickListener);
		panel447.setOnClickListener(iconClickListener);
		divider.setOnClickListener(iconClickListener);

		icon300.setOnClickListener(iconClickListener);
		icon498.setOnClickListener(iconClickListener);
		icon439.setOnClickListener(iconClickListener);
		icon447.setOnClickListener(iconClickListener);
		icon174.setOnClickListener(iconClickListener);
		icon385.setOnClickListener(iconClickListener);

		// Locating starts at once unless the caller sent auto_locate false.
		if (autoLocate) {
			locate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTasks();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking; the onPause and onResume calls must stay paired.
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

		// Runs on every focus change, gained or lost, so the marked city is redrawn whenever the
		// window returns to the front.
		updateSelectedIcon();
	}
}
