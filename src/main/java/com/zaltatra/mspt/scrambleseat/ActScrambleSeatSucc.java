/*
 * Shows the result of a won seat grab, using the extras of its starting intent: shop name, serial,
 * usage text, validity range, telephone and address. Each extra is optional, and a missing one
 * leaves its view as the layout defines it. The telephone and address rows get a click listener
 * only when their extra is present. All clicks go to one ScrambleSuccClickListener, which reads
 * the package-visible fields that onCreate fills.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

public class ActScrambleSeatSucc extends ActAuthBase {

	/**
	 * Read by showTelDialog. It stays null when no "tel" extra arrives, and the telephone row then
	 * has no listener that could open the dialog.
	 */
	String telephone = null;
	/**
	 * Both coordinates stay 0 when their extras are absent, so the map intent is then built with
	 * 0,0.
	 */
	double longitude = 0d;
	double latitude = 0d;
	private String serialNumber = null;
	String shopName = null;
	
	/**
	 * One listener serves the back, telephone and address clicks and tells them apart by view id.
	 */
	private View.OnClickListener contactClickListener = new ScrambleSuccClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrambleseat_succ);
		LayoutTileHelper.setupTile((LinearLayout)findViewById(R.id.ll_tile));
		
		Intent intent = getIntent();
		shopName = null;
		if(intent.hasExtra("shopName")) {
			shopName = intent.getStringExtra("shopName");
		}
		
		String sn = null;
		String body = null;
		if(intent.hasExtra("sn")) {
			sn = intent.getStringExtra("sn");
		}
	
		if (intent.hasExtra("desc")) {
			body = intent.getStringExtra("desc");
		}
		
		if(intent.hasExtra("lat")) {
			latitude = intent.getDoubleExtra("lat", 0);
		}
		
		if(intent.hasExtra("lon")) {
			longitude = intent.getDoubleExtra("lon", 0);
		}
		
		if(intent.hasExtra("tel")) {
			telephone = intent.getStringExtra("tel");
			TextView tvSnSega = (TextView) findViewById(R.id.tv_shop_tel);
			findViewById(R.id.ll_tel).setOnClickListener(contactClickListener);
			tvSnSega.setText(telephone);
		}
		
		if(intent.hasExtra("addr")) {
			String addr = intent.getStringExtra("addr");
			TextView txtShopAddr = (TextView) findViewById(R.id.tv_shop_addr);
			findViewById(R.id.ll_addr).setOnClickListener(contactClickListener);
			txtShopAddr.setText(addr);
		}
		
		if(intent.hasExtra("valid_date")) {
			String validDate = intent.getStringExtra("valid_date");
			TextView txtValidDate = (TextView) findViewById(R.id.tv_valid_date);
			txtValidDate.setText(validDate);
		}
		
		TextView txtScrambleShop = (TextView) findViewById(R.id.tv_title);
		if(shopName != null) {
			txtScrambleShop.setText(shopName);
		}
		
		if (sn != null) {
			TextView txtScrambleId = (TextView) findViewById(R.id.tv_sn);
			// Serials under 20 characters lose their first three characters, get formatted and
			// then get an "SN:" prefix, so such a value needs at least three characters. Longer
			// serials are shown unchanged.
			if(sn.length() < 20) {
				txtScrambleId.setText("SN:" + StringUtils.formatSn(sn.substring(3)));
			} else {
				txtScrambleId.setText(sn);
			}
		}
		
		if(body != null) {
			TextView txtDesc = (TextView) findViewById(R.id.tv_use_guide);
			txtDesc.setText(body);
		}
		
		findViewById(R.id.btn_back).setOnClickListener(contactClickListener);
		
	}	
	
	/**
	 * Opens a dialog that shows the stored telephone. A tap on its row is handed to
	 * DialPhoneListener along with the dialog, so that listener can close it.
	 */
	protected void showTelDialog() {
		final Dialog dlg = new Dialog(this, R.style.myDialogTheme);
		dlg.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = LayoutInflater.from(this);
		final View v = inflater.inflate(R.layout.layout_dialog_tel, null);
		final LinearLayout mSwitchLayout = (LinearLayout) v
				.findViewById(R.id.ll_tel);
		TextView tvDialog = (TextView) v.findViewById(R.id.tv_dialog);
		tvDialog.setText(telephone);
		dlg.setContentView(v);
		dlg.show();
		Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dlg.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为全屏
		// The height is half the display width: a display 1080 pixels wide gives a 1080x540 dialog
		// pinned to the bottom.
		p.height = p.width / 2;
		dlg.getWindow().setAttributes(p); // 设置生效
		dlg.getWindow().setGravity(Gravity.BOTTOM);
		// 设置tel事件
		mSwitchLayout.setOnClickListener(new DialPhoneListener(this, dlg));
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Pairs with the onPause call so the analytics agent sees when this screen starts and
	    // stops.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
