/*
 * Error screen for a menu that failed to load. It offers back, network-check and retry buttons,
 * all wired to one listener created with this activity. The shop id from the intent is kept in a
 * package-visible field.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

public class ActLoadMenuErr extends ActAuthBase {
	private View.OnClickListener clickListener = new LoadMenuErrClickListener(
			ActLoadMenuErr.this);

	long shopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.orderdish_load_menu_err);
		LayoutTileHelper.setupTile((LinearLayout)this.findViewById(R.id.ll_tile));

		Intent intent = this.getIntent();
		// -1 marks a missing shop_id extra.
		this.shopId = intent.getLongExtra("shop_id", -1);

		findViewById(R.id.btn_back).setOnClickListener(this.clickListener);
		findViewById(R.id.btn_check_net)
				.setOnClickListener(this.clickListener);
		findViewById(R.id.btn_retry).setOnClickListener(this.clickListener);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; it pairs with MobclickAgent.onPause in
		// onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
