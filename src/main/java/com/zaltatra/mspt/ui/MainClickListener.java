/*
 * Routes taps on the home screen's eight tiles by view id, filling one new Intent per tap.
 * Integral and game open ActWebView with a link that carries the user id; takeaway and dine-in
 * open ActNeighborList only once a city and a location are stored; payment and ticket open the
 * same history screen with different pay_time values; my center and jigsaw open their own screens.
 */
package com.zaltatra.mspt.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.core.ui.ActWebView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.api.ApiUrls;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.orderdish.ActMyDishTicketHist;
import com.zaltatra.mspt.ui.jigsaw.ActJigsaw;
import com.zaltatra.mspt.ui.mycenter.ActMyCenter;
import com.zaltatra.mspt.ui.neighbor.ActNeighborList;

class MainClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	MainClickListener(MainActivity act) {
		activity = act;
	}
	
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		switch (id) {
		case R.id.rl_integral: {//积分商城
			// The link is the mall URL followed by '&uid=' and the user id string, e.g. user id 42
			// gives url + '&uid=42'.
			intent.putExtra("link", ApiUrls.integralMallUrl() + "&uid=" + AppPrefs.getUserIdStr());
			intent.putExtra("linkTitle", "积分商城");
			intent.setClass(activity, ActWebView.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.flingright, R.anim.left_out);
		} break;
		case R.id.rl_game: {
			intent.putExtra("link", ApiUrls.gameIndexUrl() + "&uid=" + AppPrefs.getUserIdStr());
			intent.putExtra("linkTitle", "游戏");
			intent.setClass(activity, ActWebView.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.flingright, R.anim.left_out);
		} break;
		case R.id.rl_mycenter: {//个人中心
			intent.setClass(activity, ActMyCenter.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} break;
		case R.id.rl_takeaway: {//外卖
			// A city id, latitude or longitude equal to 0 means not ready: the toast shows and
			// break leaves without starting a screen. MainActivity.onLocationChanged stores the
			// latitude and longitude.
			if (AppPrefs.getCityId() == 0 
					|| AppPrefs.getMyLat() == 0
					|| AppPrefs.getMyLon() == 0) {
				Toast.makeText(activity, activity.getString(R.string.prompts_waiting_location), 
						Toast.LENGTH_LONG).show();
				break;
			}
			intent.setClass(activity, ActNeighborList.class);
			// This value of 2, against 1 in the dine-in branch, is the only difference between the
			// two neighbor-list launches.
			intent.putExtra("takeaway", 2);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} break;
		case R.id.rl_orderdish: {//预定堂食
			if (AppPrefs.getCityId() == 0
					|| AppPrefs.getMyLat() == 0
					|| AppPrefs.getMyLon() == 0) {
				Toast.makeText(activity, activity.getString(R.string.prompts_waiting_location), 
						Toast.LENGTH_LONG).show();
				break;
			}
			intent.setClass(activity, ActNeighborList.class);
			intent.putExtra("takeaway", 1);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} break;
		case R.id.rl_payment: {//待支付
			intent.setClass(activity, ActMyDishTicketHist.class);
			// pay_time is 1 for the payment tile and 0 for the ticket tile.
			intent.putExtra("pay_time", 1);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} break;
		case R.id.rl_ticket: {//菜票
			intent.setClass(activity, ActMyDishTicketHist.class);
			intent.putExtra("pay_time", 0);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} break;
		case R.id.rl_jigsaw: {//拼图
			intent.setClass(activity, ActJigsaw.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} break;
		}
	}
}
