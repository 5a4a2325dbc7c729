/*
 * Shows the personal center: an action bar titled with menu_mycenter and entries for personal
 * info, coupons and orders. The back view and every entry go to one MyCenterClickListener, and an
 * order badge appears when the intent flags a new order.
 */
package com.zaltatra.mspt.ui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.utils.LayoutUtils;

/**
 * 我的中心Activity
 */
public class ActMyCenter extends Activity {
	TextView orderBadge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_mycenter);

		LayoutUtils.initActionBar((LinearLayout) findViewById(R.id.center_action_bar));
		TextView title = (TextView) findViewById(R.id.action_title);
		title.setText(getString(R.string.menu_mycenter));
		findViewById(R.id.center_back).setOnClickListener(menuClickListener);
		// 菜单列表
		findViewById(R.id.person_info).setOnClickListener(menuClickListener);
		findViewById(R.id.coupon_list).setOnClickListener(menuClickListener);
		findViewById(R.id.order_list).setOnClickListener(menuClickListener);
		
		orderBadge = (TextView) findViewById(R.id.order_badge);
		// 有新订单时显示标记
		Intent intent = getIntent();
		// The badge becomes visible only when isOrderNew is present and true; otherwise it keeps
		// the visibility set in the layout.
		if (intent.hasExtra("isOrderNew")&&intent.getBooleanExtra("isOrderNew", false)) {
			orderBadge.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when onCreate attaches it to the views.
	 */
	private View.OnClickListener menuClickListener = new MyCenterClickListener(this);
	
	//统计分析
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
	
	
}
