/*
 * Handles clicks forwarded from ActShopRecmnd's pages, switching on view id, and ignores
 * visibility changes.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.view.View;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.model.ShopInfo;

class ShopRecmndActionListener implements PageActionListener {
	final ActShopRecmnd owner;
	ShopRecmndActionListener(ActShopRecmnd recmnd) {
		owner = recmnd;
	}
	@Override
	public void handleClick(View v) {
		switch(v.getId()) {
		case R.id.rl_txt_container:
		case R.id.iv_fling_up:
			// Tapping the text block or the fling-up arrow both advance to the next page.
			owner.recmndFragment.nextPage();
			break;
		case R.id.btn_left:
			owner.finishWithAnim();
			break;
		case R.id.btn_right:
			//fetch invite content
			ShopInfo shop = ShopInfoDao.getInstance().findById(owner.getBaseContext(), owner.msgId);
			// Fills the invite template with the shop's Weibo name, telephone and address, then
			// shares it.
			String content = owner.getString(R.string.sms_invite_default_txt, shop.getWeiboName(), shop.getTelephone(), shop.getAddress());
			owner.shareHelper.setContent(content);
			owner.shareHelper.share(owner, false);
			break;
		}
	}
	@Override
	public void onVisibilityChanged(boolean isVisible) {
	}
}
