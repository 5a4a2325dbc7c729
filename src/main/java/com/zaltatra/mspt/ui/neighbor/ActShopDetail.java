/*
 * Shows one shop's details from a cached NewShopInfo, plus a cached NeighborShop in takeaway mode,
 * then refreshes them with ShopDetailLoadTask. onCreate picks the dine-in or takeaway layout,
 * reads the flags and ids sent by the map screen, and either binds the cached shop at once and
 * reloads quietly, or reloads behind a progress dialog when nothing is cached. bindShopInfo fills
 * the views and enables the order and recommend buttons from the intent flags. Nothing is loaded
 * when the intent has no shop_id.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.widget.ThumbSquareImageView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.NeighborShopDao;
import com.zaltatra.mspt.db.NewShopInfoDao;
import com.zaltatra.mspt.model.NeighborShop;
import com.zaltatra.mspt.model.NewShopInfo;

public class ActShopDetail extends FragmentActivity {

	long shopId = 0;
	private ResultTask<Integer> loadTask = null;


	NewShopInfo shop = null;
	private NeighborShop takeaway = null;
	
	 String shopName = null;

	CustomProgressDialog progressDialog = null;
	private boolean hasMenu = false, hasMsg = false, hasTable = false;
	private String discount = null;
	long msgId = 0;
	int takeawayMode = 1;
	private byte unusedFlag = 0;
	private View.OnClickListener clickListener = new ShopDetailClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1 means dine-in; any other value uses the takeaway layout.
		takeawayMode = getIntent().getIntExtra("takeaway", 1);
		if (takeawayMode == 1) {
			this.setContentView(R.layout.shop_detail);
		} else {
			this.setContentView(R.layout.takeaway_shop_detail);
		}
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.shop_detail));

		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		Intent startIntent = getIntent();
		// The extras that enable the buttons are read before the cached shop is bound.
		if (startIntent.hasExtra("msg_id")) {
			// The -1 defaults here and for shop_id never apply, because each read runs only after
			// hasExtra returns true.
			msgId = startIntent.getLongExtra("msg_id", -1);
		}
		if (startIntent.hasExtra("MenuExist")) {
			hasMenu = startIntent.getBooleanExtra("MenuExist", false);
		}

		if (startIntent.hasExtra("TableExist")) {
			hasTable = startIntent.getBooleanExtra("TableExist", false);
		}

		if (startIntent.hasExtra("MsgExist")) {
			hasMsg = startIntent.getBooleanExtra("MsgExist", false);
		}

		if (startIntent.hasExtra("discountContent")) {
			discount = startIntent.getStringExtra("discountContent");
		}
		if (startIntent.hasExtra("shop_id")) {
			shopId = startIntent.getLongExtra("shop_id", -1);
			// 先读本地缓存，有缓存时先显示再静默刷新
			shop = NewShopInfoDao.getInstance().findById(getBaseContext(),
					shopId);

			// The NeighborShop supplies the delivery data for the takeaway branch of bindShopInfo;
			// in dine-in mode it stays null.
			if (takeawayMode == 2) {
				takeaway = NeighborShopDao.getInstance().findById(this, shopId);
			}

			
			if (shop != null) {
				bindShopInfo();
				loadShop(false);
			} else {
				loadShop(true);
			}
		}

	}

	/**
	 * Fills every view from shop and does nothing while shop is null; the delivery text also needs
	 * takeaway to be non-null.
	 */
	final void bindShopInfo() {

		if (shop != null) {
			ThumbSquareImageView pic = (ThumbSquareImageView) findViewById(R.id.iv_shop_pic);
			pic.setUrl(StoragePaths.resolvePath(shop.getPicture()));
			shopName = shop.getShopName();
			if (StringUtils.isEmpty(discount)) {
				findViewById(R.id.rl_discount).setVisibility(View.GONE);
			} else {
				findViewById(R.id.rl_discount).setVisibility(View.VISIBLE);
				TextView dis = (TextView) findViewById(R.id.tv_discount);
				dis.setText(discount);
			}

			TextView tel = (TextView) findViewById(R.id.tv_shop_tel);
			tel.setText(shop.getTelephone());

			TextView addr = (TextView) findViewById(R.id.tv_shop_addr);
			addr.setText(shop.getAddress());
			findViewById(R.id.rl_shop_addr).setClickable(true);
			findViewById(R.id.rl_shop_addr).setOnClickListener(clickListener);
			findViewById(R.id.rl_shop_tel).setClickable(true);
			findViewById(R.id.rl_shop_tel).setOnClickListener(clickListener);
			setStarRating(shop.getStars());
			TextView name = (TextView) findViewById(R.id.tv_shop_name);
			name.setText(shop.getShopName());

			TextView distance = (TextView) findViewById(R.id.tv_distance);

			// Straight-line distance in metres from the position saved in AppPrefs to the shop:
			// 850.7 shows as 850米, 2340 as 2.34千米, 45600 as 45.6千米 and 123000 as 123千米.
			float dis = AMapUtils.calculateLineDistance(new LatLng(
					AppPrefs.getMyLat(), AppPrefs.getMyLon()), new LatLng(shop
					.getLat(), shop.getLon()));
			if (dis < 1000) {
				distance.setText((int) dis + "米");
			} else if (dis < 10 * 1000) {
				String format = String.format("%.2f", (dis / 1000)) + "千米";
				distance.setText(format);
			} else if (dis < 100 * 1000) {
				String format = String.format("%.1f", (dis / 1000)) + "千米";
				distance.setText(format);
			} else {
				String format = String.format("%.0f", (dis / 1000)) + "千米";
				distance.setText(format);
			}

			if (takeawayMode == 1) {
				// 人均
				TextView ave = (TextView) findViewById(R.id.tv_average);
				ave.setText("人均：" + shop.getAveragePrice());
			} else if (takeaway != null) {
				TextView openTime = (TextView) findViewById(R.id.tv_opentime);
				String start = takeaway.getShipStart();
				String end = takeaway.getShipEnd();
				openTime.setText("配送时间：" + start + "~" + end);
				TextView infoUi = ((TextView) findViewById(R.id.tv_takeway_info));
				// Sales count, then fee and minimum order divided by 100 and shown to one decimal,
				// e.g. a getShipFee of 500 shows as 5.0元.
				infoUi.setText("已售" + takeaway.getSalesCount() + " / " + "配送费："
						+ String.format("%.1f", Float.valueOf(takeaway.getShipFee() / 100f))
						+ "元 / "
						+ String.format("%.1f", Float.valueOf(takeaway.getPriceLimit() / 100f))
						+ "元起送");
			}

			// 其他
			Button lineUp = (Button) findViewById(R.id.bt_line_up);
			Button orderDish = (Button) findViewById(R.id.bt_orderdish);
			Button recommend = (Button) findViewById(R.id.bt_recommend);

			// The order button follows the MenuExist flag, and its label depends on getCanSubmit()
			// being 1 and on the mode.
			orderDish.setEnabled(hasMenu);
			if (shop.getCanSubmit() == 1) {
				if (takeawayMode == 1) {
					orderDish.setText(R.string.order_dish);
				} else {
					orderDish.setText(R.string.take_away);
				}
			} else {
				orderDish.setText(R.string.order_canSubmit);
			}

			// Line-up stays disabled in every case, even though it still gets the click listener.
			lineUp.setEnabled(false);
			recommend.setEnabled(hasMsg);

			lineUp.setOnClickListener(clickListener);
			orderDish.setOnClickListener(clickListener);
			recommend.setOnClickListener(clickListener);
		}

	}

	/**
	 * Any earlier load is cancelled with interruption first, so loadTask holds at most one
	 * ShopDetailLoadTask.
	 */
	private void loadShop(boolean showDialog

	) {

		if (showDialog) {
			progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
			progressDialog.show();
		}

		if (null != loadTask) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new ShopDetailLoadTask(this, this);
		loadTask.execute();
	}

	/**
	 * Uses the same countdown as the map screen: 4 selects the first four stars, 0 or less selects
	 * none, and 5 or more selects all five.
	 */
	private void setStarRating(int star

	) {
		ImageView s1 = (ImageView) findViewById(R.id.iv_star1);
		ImageView s2 = (ImageView) findViewById(R.id.iv_star2);
		ImageView s3 = (ImageView) findViewById(R.id.iv_star3);
		ImageView s4 = (ImageView) findViewById(R.id.iv_star4);
		ImageView s5 = (ImageView) findViewById(R.id.iv_star5);
		s1.setBackgroundResource(R.drawable.bg_star_nor);
		s2.setBackgroundResource(R.drawable.bg_star_nor);
		s3.setBackgroundResource(R.drawable.bg_star_nor);
		s4.setBackgroundResource(R.drawable.bg_star_nor);
		s5.setBackgroundResource(R.drawable.bg_star_nor);
		if (star > 0) {
			s1.setBackgroundResource(R.drawable.bg_star_sel);
		}
		star--;
		if (star > 0) {
			s2.setBackgroundResource(R.drawable.bg_star_sel);
		}
		star--;
		if (star > 0) {
			s3.setBackgroundResource(R.drawable.bg_star_sel);
		}
		star--;
		if (star > 0) {
			s4.setBackgroundResource(R.drawable.bg_star_sel);
		}
		star--;
		if (star > 0) {
			s5.setBackgroundResource(R.drawable.bg_star_sel);
		}
	}

	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitActivity();
	}

	protected void exitActivity() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * Cancels an unfinished load so that it is not left running for a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != loadTask) {
			loadTask.cancel(true);
			loadTask = null;
		}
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

	/**
	 * A RESULT_OK for request 22 closes this screen as well, using the same exit animation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 22:
				exitActivity();
				break;

			default:
				break;
			}
		}
	}

}
