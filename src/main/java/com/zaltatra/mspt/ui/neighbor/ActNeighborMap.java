/*
 * Shows nearby shops as markers on an AMap map and opens a shop's detail screen from a marker's
 * info window. onCreate reads the takeaway mode from the intent, forwards lifecycle calls to the
 * MapView, registers this activity as every map listener and starts loader 0. The markerInfos map
 * links each Marker to the MarkerInfo that fillInfoWindow renders and that onInfoWindowClick turns
 * into ActShopDetail extras, so each marker that can be tapped needs an entry there. takeawayMode
 * chooses between the dine-in and takeaway layouts and text, and is passed on to the detail
 * screen.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.widget.ThumbSquareImageView;
import com.zaltatra.mspt.R;

import java.util.HashMap;

/**
 * ShopList on Map model
 * 
 */
public class ActNeighborMap extends FragmentActivity implements
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMapClickListener, AMap.OnMapLoadedListener,
		AMap.OnMarkerClickListener, AMap.OnMarkerDragListener {

	/**
	 * Holds the five star images of one inflated info window so setStarRating can set them as a
	 * group.
	 */
	public static class StarViews {
		ImageView star1, star2, star3, star4, star5;
	}

	AMap aMap;
	private MapView mapView;
	LatLng boundsStart = null, boundsEnd = null;
	/**
	 * Keyed by marker; fillInfoWindow and onInfoWindowClick both read it directly, so a marker
	 * must be put here before its info window can be shown or clicked.
	 */
	HashMap<Marker, MarkerInfo> markerInfos = new HashMap<Marker, MarkerInfo>();
	boolean mapLoaded = false;
	private Marker selectedMarker = null;
	/**
	 * 1 selects the dine-in text and 2 the takeaway window layout; it comes from the "takeaway"
	 * extra, with 1 as the default.
	 */
	int takeawayMode = 1;

	private View.OnClickListener clickListener = new MapClickListener(this);
	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new NeighborMapMarkerLoader(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.neighbor_map);
		takeawayMode = getIntent().getIntExtra("takeaway", 1);

		mapView = (MapView) findViewById(R.id.map);
		// MapView needs the activity's lifecycle calls forwarded to it, starting here with the
		// saved state; onResume, onPause, onSaveInstanceState and onDestroy forward the rest.
		mapView.onCreate(savedInstanceState);

		findViewById(R.id.btn_list).setOnClickListener(clickListener);
		findViewById(R.id.btn_left).setOnClickListener(clickListener);
		initMapAndLoader();
	}

	private void initMapAndLoader() {
		// The null check binds the map listeners only once per activity instance, and initLoader
		// with id 0 reuses an existing loader rather than starting a second one.
		if (aMap == null) {
			aMap = mapView.getMap();
			bindMapListeners();
		}
		getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
	}

	private void bindMapListeners() {
		aMap.setOnMarkerDragListener(this);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	class MarkerInfo {
		private String picUrl;
		private long shopId;
		private int starLevel;
		private String avgPrice, openTime;
		private double distance;
		private byte hasMenu, hasMsg, hasTable;
		private long msgId;
		private long rank;
		private String discount;
		private int soldCount, deliveryFee, minOrder;

		MarkerInfo(String picUrl, long shopId, int starLevel, String avgPrice,
				String openTime, double distance, byte hasMenu, byte hasMsg,
				byte hasTable, long msgId, long rank, String discount,
				int soldCount, int deliveryFee, int minOrder) {
			this.picUrl = picUrl;
			this.shopId = shopId;
			this.starLevel = starLevel;
			this.avgPrice = avgPrice;
			this.openTime = openTime;
			this.distance = distance;
			this.hasMenu = hasMenu;
			this.hasMsg = hasMsg;
			this.hasTable = hasTable;
			this.msgId = msgId;
			this.rank = rank;
			this.discount = discount;

			this.soldCount = soldCount;
			this.deliveryFee = deliveryFee;
			this.minOrder = minOrder;
		}
	}

	/**
	 * Turns the marker's byte flags into the boolean extras ActShopDetail reads: a flag equal to 1
	 * gives true and any other value gives false, and msg_id is sent only when hasMsg is 1.
	 */
	@Override
	public void onInfoWindowClick(Marker shop) {
		MarkerInfo shopInfo = markerInfos.get(shop);
		Intent intent = new Intent();
		intent.setClass(this, ActShopDetail.class);
		intent.putExtra("takeaway", takeawayMode);
		intent.putExtra("shop_id", shopInfo.shopId);
		if (shopInfo.hasMenu == 1) {
			intent.putExtra("MenuExist", true);
		} else {
			intent.putExtra("MenuExist", false);
		}
		if (shopInfo.hasMsg == 1) {
			intent.putExtra("MsgExist", true);
			intent.putExtra("msg_id", shopInfo.msgId);
		} else {
			intent.putExtra("MsgExist", false);
		}
		if (shopInfo.hasTable == 1) {
			intent.putExtra("TableExist", true);
		} else {
			intent.putExtra("TableExist", false);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.flingright, R.anim.left_out);
	}

	/**
	 * Returning false leaves the map's default marker-click handling in place once the bounce has
	 * started.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		if (null != aMap) {
			bounceMarker(marker);
		}
		this.selectedMarker = marker;
		return false;
	}

	/**
	 * Finds the map position 100 screen pixels above the marker through the projection, then posts
	 * a MarkerAnimator with the start time, a BounceInterpolator, the marker's true and raised
	 * positions and the handler; new Handler() binds to the calling thread's looper, so the
	 * animator runs on that thread.
	 */
	public void bounceMarker(final Marker marker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		LatLng temp = marker.getPosition();
		Projection proj = aMap.getProjection();

		Point startPoint = proj.toScreenLocation(temp);
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final BounceInterpolator interpolator = new BounceInterpolator();
		handler.post(new MarkerAnimator(this, start, interpolator, temp, startLatLng,
				marker, handler));
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * A new view is inflated on every call and returned as the whole window, so getInfoContents,
	 * which returns null, contributes nothing.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		int layoutId = takeawayMode == 2 ? R.layout.marker_takeaway_window
				: R.layout.marker_info_window;
		View infoWindow = getLayoutInflater().inflate(layoutId, null);
		fillInfoWindow(marker, infoWindow);
		return infoWindow;
	}

	public void fillInfoWindow(Marker marker, View view) {
		ThumbSquareImageView devImage = (ThumbSquareImageView) view
				.findViewById(R.id.iv_shop_pic);
		MarkerInfo si = markerInfos.get(marker);
		devImage.setUrl(StoragePaths.resolvePath(si.picUrl));
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.tv_shop_name));
		if (title != null) {
			titleUi.setText(title);
		} else {
			titleUi.setText("");
		}
		// Mode 1 shows the address and average price; any other mode shows delivery time and
		// sales, with the fee and minimum order divided by 100 to one decimal, e.g. deliveryFee
		// 350 shows as 3.5元.
		if (takeawayMode == 1) {
			String snippet = marker.getSnippet();
			TextView snippetUi = ((TextView) view.findViewById(R.id.tv_address));
			if (snippet != null) {
				snippetUi.setText(snippet);
			} else {
				snippetUi.setText("");
			}
			TextView avgUi = ((TextView) view.findViewById(R.id.tv_average));
			avgUi.setText("人均：" + si.avgPrice);
		} else {
			TextView openUi = ((TextView) view.findViewById(R.id.tv_opentime));
			openUi.setText("配送时间：" + si.openTime);
			TextView infoUi = ((TextView) view.findViewById(R.id.tv_takeway_info));
			infoUi.setText("已售" + si.soldCount + " / " + "配送费：" + String.format("%.1f", si.deliveryFee / 100.0)
					+ "元 / " + String.format("%.1f", si.minOrder / 100.0) + "元起送");

		}
		// distance is taken in kilometres: 0.35 becomes 350米 (the cast truncates), 3.456 becomes
		// 3.46千米, 45.67 becomes 45.7千米 and 123.4 becomes 123千米.
		TextView distanceUi = ((TextView) view.findViewById(R.id.tv_distance));
		if (si.distance < 1) {
			int dis = (int) (si.distance * 1000);
			distanceUi.setText(dis + "米");
		} else if (si.distance < 10) {
			String format = String.format("%.2f", si.distance) + "千米";
			distanceUi.setText(format);
		} else if (si.distance < 100) {
			String format = String.format("%.1f", si.distance) + "千米";
			distanceUi.setText(format);
		} else {
			String format = String.format("%.0f", si.distance) + "千米";
			distanceUi.setText(format);
		}

		StarViews starView = new StarViews();
		starView.star1 = (ImageView) view.findViewById(R.id.iv_star1);
		starView.star2 = (ImageView) view.findViewById(R.id.iv_star2);
		starView.star3 = (ImageView) view.findViewById(R.id.iv_star3);
		starView.star4 = (ImageView) view.findViewById(R.id.iv_star4);
		starView.star5 = (ImageView) view.findViewById(R.id.iv_star5);
		setStarRating(si.starLevel, starView);

		// When StringUtils.isEmpty reports the discount empty, the whole discount row is hidden
		// instead of showing blank text.
		if (StringUtils.isEmpty(si.discount)) {
			view.findViewById(R.id.ll_discount).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.ll_discount).setVisibility(View.VISIBLE);
			TextView dis = (TextView) view.findViewById(R.id.tv_discount);
			dis.setText(si.discount);
		}
	}

	/**
	 * Resets all five stars, then lowers star by one before each further check so the first n
	 * images are selected: 3 selects stars one to three, 0 or less selects none, and 5 or more
	 * selects all five.
	 */
	private void setStarRating(int star, StarViews views) {
		views.star1.setBackgroundResource(R.drawable.bg_star_nor);
		views.star2.setBackgroundResource(R.drawable.bg_star_nor);
		views.star3.setBackgroundResource(R.drawable.bg_star_nor);
		views.star4.setBackgroundResource(R.drawable.bg_star_nor);
		views.star5.setBackgroundResource(R.drawable.bg_star_nor);
		if (star > 0) {
			views.star1.setBackgroundResource(R.drawable.bg_star_sel);
		}
		star--;
		if (star > 0) {
			views.star2.setBackgroundResource(R.drawable.bg_star_sel);
		}
		star--;
		if (star > 0) {
			views.star3.setBackgroundResource(R.drawable.bg_star_sel);
		}
		star--;
		if (star > 0) {
			views.star4.setBackgroundResource(R.drawable.bg_star_sel);
		}
		star--;
		if (star > 0) {
			views.star5.setBackgroundResource(R.drawable.bg_star_sel);
		}
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	/**
	 * Clears the selection and closes the info window of every marker now on screen, so a tap on
	 * empty map dismisses an open window.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		if (aMap != null) {
			selectedMarker = null;
			for (Marker mk : aMap.getMapScreenMarkers()) {
				mk.hideInfoWindow();
			}
		}
	}

	/**
	 * The camera is fitted, with 20 pixels of padding, only when both corners are already set when
	 * loading ends; mapLoaded records that the map is ready.
	 */
	@Override
	public void onMapLoaded() {
		if (null != boundsStart && null != boundsEnd) {
			LatLngBounds bounds = new LatLngBounds.Builder().include(
					boundsStart).include(boundsEnd).build();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
		}
		mapLoaded = true;
	}

	/**
	 * super.onBackPressed already finishes the activity; exitActivity then applies the
	 * left_in/right_out transition.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitActivity();
	}

	protected void exitActivity() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

}
