/*
 * Click handler for the settings screen, branching on view id: two rows open ActCatePassport and
 * ActAboutUs with a right-in slide, back and update-check call into the activity, the clear row
 * opens the confirmation dialog, and the share row sends a share. Ids with no action, the sina and
 * tencent ones among them, do nothing.
 */
package com.zaltatra.mspt.ui;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.ui.setting.ActAboutUs;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.mycenter.ActCatePassport;
import com.umeng.socialize.media.QQShareContent;

class SettingClickListener implements View.OnClickListener {
	final ActSetting setting;
	SettingClickListener(ActSetting act) {
		setting = act;
	}
	public void onClick(View v) {
		Intent data = new Intent();
		int id = v.getId();
		if (id == R.id.rl_my_cat_passport) {//美食护照
			data.setClass(setting, ActCatePassport.class);
			setting.startActivity(data);
			setting.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.rl_about) {//关于我们
			data.setClass(setting, ActAboutUs.class);
			setting.startActivity(data);
			setting.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		} else if (id == R.id.btn_back) {//返回
			setting.goBack();
		} else if (id == R.id.rl_clear) {
			setting.showClearCacheDialog();
		} else if (id == R.id.btn_toggle_sina || id == R.id.rl_bind_sina) {
			// no action
		} else if (id == R.id.btn_toggle_tencent || id == R.id.rl_bind_tencent) {
			// no action
		} else if (id == R.id.rl_check_update) {
			setting.checkUpdate();
		} else if (id == R.id.rl_share_to_friend) {
			// The same text, share string plus download page, goes both to the share service and
			// into a QQShareContent before the service is handed the activity.
			String text = setting.getString(R.string.txt_share_to_friend) + StoragePaths.getDownloadPage();
			setting.shareService.a(text);
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.c(text);
			qqShareContent.a("味道集");
			qqShareContent.b("http://www.foodapp.example/web/appdownload.html");
			setting.shareService.a(qqShareContent);
			setting.shareService.a(setting, false);
		}
	}
}
