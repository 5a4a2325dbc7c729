/*
 * Handles every tap on ActMyCenter by matching the view id against a fixed chain of branches. Most
 * branches open another screen with a slide animation. Login and phone-binding start activities
 * for results 17, 18 or 19, which ActMyCenter.onActivityResult handles. The coupon and points
 * pages open in ActWebView with the user id in the URL. Logout clears the stored login and local
 * data, then redraws the page.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaltatra.core.ui.ActWebView;
import com.zaltatra.core.utils.DeviceIdUtil;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.api.ApiUrls;
import com.zaltatra.mspt.data.OrderDishRepository;
import com.zaltatra.mspt.data.DatabaseCleaner;
import com.zaltatra.mspt.data.ProfileSync;
import com.zaltatra.mspt.data.ScrambleSync;
import com.zaltatra.mspt.db.UserProfileDao;
import com.zaltatra.mspt.model.UserProfile;
import com.zaltatra.mspt.orderdish.ActMyDishTicketHist;
import com.zaltatra.mspt.scrambleseat.ActMyScramble;
import com.zaltatra.mspt.ui.ActSetting;
import com.zaltatra.mspt.ui.auth.ActBoundTel;
import com.zaltatra.mspt.ui.auth.ActLogin;
import com.zaltatra.mspt.ui.jigsaw.ActDisclose;

class MyCenterClickListener implements View.OnClickListener{
	final ActMyCenter activity;
	
	MyCenterClickListener(ActMyCenter activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Read at every tap, so each branch sees the current login state rather than the state
		// when the page was built.
		final String userStrId = AppPrefs.getUserIdStr();
		// One Intent is prepared per tap and filled in by whichever branch matches.
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.btn_left) {
			activity.finishPage();
		} else if (id == R.id.btn_right) {
			intent.setClass(activity.getBaseContext(), ActSetting.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.user_avatar) {
			// Logged out leads to login (17). A logged-in profile whose getFromSns returns 1 opens
			// the avatar chooser. Any other profile, or a missing one, does nothing.
			UserProfile user = UserProfileDao.getInstance().findByUserId(activity, AppPrefs.getUserIdStr());
			if(StringUtils.isEmpty(userStrId)) {
				intent.setClass(activity.getBaseContext(), ActLogin.class);
				activity.startActivityForResult(intent, 17);
				activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else if (user != null && user.getFromSns() == 1) {
				activity.showImageChooser();
			}
		} else if (id == R.id.ll_my_scramble_seat) {//我的抢座
			intent.setClass(activity.getBaseContext(), ActMyScramble.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.ll_my_order_dish) {//我的点菜
			intent.setClass(activity.getBaseContext(), ActMyDishTicketHist.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.ll_cate_passport) {//美食通行证
			intent.setClass(activity.getBaseContext(), ActCatePassport.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.tv_bind_tel || id == R.id.tv_edit_tel) {//绑定手机、修改手机
			// Logged out goes to login with request 19, so ActMyCenter opens the bind screen once
			// login succeeds. Logged in goes straight to the bind screen with request 18.
			if(StringUtils.isEmpty(userStrId)) {
				intent.setClass(activity.getBaseContext(), ActLogin.class);
				activity.startActivityForResult(intent, 19);
			} else {
				intent.setClass(activity.getBaseContext(), ActBoundTel.class);
				activity.startActivityForResult(intent, 18);
			}
		} else if (id == R.id.btn_login) {//登录
			intent.setClass(activity.getBaseContext(), ActLogin.class);
			activity.startActivityForResult(intent, 17);
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.ll_my_Lineup) {//我的排队
		} else if (id == R.id.rl_report_cate) {//我要爆料
			activity.startActivity(new Intent().setClass(activity.getBaseContext(), ActDisclose.class));
			activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.rl_coupon) {//我的优惠券
			// The uid is joined with "?", so it becomes the URL's first query parameter. Logged
			// out, it is sent empty.
			intent.putExtra("link", ApiUrls.myCouponUrl()+"?uid="+AppPrefs.getUserIdStr());
			intent.putExtra("linkTitle", "我的红包");
			intent.setClass(activity, ActWebView.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.flingright, R.anim.left_out);
		} else if (id == R.id.rl_person) {
			if(StringUtils.isEmpty(userStrId)) {
				Toast.makeText(activity.getBaseContext(), "请先登录。。。。", Toast.LENGTH_LONG).show();
			}else{
				intent.setClass(activity, ActMyInfoDetail.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.flingright, R.anim.left_out);
			}
		} else if (id == R.id.btn_logout) {//注销
			if(!StringUtils.isEmpty(userStrId)) {
				//处理注销消息，清除信息，恢复到登录前状态
				AppPrefs.clearLogin();
				activity.logoutPlatform(com.umeng.socialize.bean.SHARE_MEDIA.SINA);
				activity.logoutPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ);
				OrderDishRepository.getInstance().clearOrderDishes(activity);
				DatabaseCleaner.getInstance().clearData(activity);
				ScrambleSync.getInstance().clear(activity);
				ProfileSync.getInstance().clear(activity);
				//设置JPush不推送消息给已登出账号
				JPushInterface.setAliasAndTags(activity, DeviceIdUtil.getDeviceId(activity), null);
				activity.refreshUserInfo();
			}
		} else if (id == R.id.rl_integration) {
			// Unlike the coupon link, the uid is joined with "&", so it is added after parameters
			// already in the URL.
			intent.putExtra("link", ApiUrls.integralMallUrl()+"&uid="+AppPrefs.getUserIdStr());
			intent.putExtra("linkTitle", "积分商城");
			intent.setClass(activity, ActWebView.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.flingright, R.anim.left_out);
		}
	}
}
