/*
 * Builds the five pages of the vertical main pager for one message id. Position 0 is FragMainPage,
 * 2 is Frag2ndPage, 3 is Frag3rdPage and 4 is FragAddrPage, while 1, the only other position, is
 * FragRecPage. Every page gets the shared listener, and the address and record pages also receive
 * the ShopInfo looked up by message id.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.model.ShopInfo;

public class AdapterMainPageVrtl extends FragmentPagerAdapter {

	PageActionListener callback;

	RecmndMarker marker;

	private long msgId = 0;

	private Activity activity;
	
	/**
	 * Only pages created after this call see the new id; pages already built keep the old one.
	 */
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public AdapterMainPageVrtl(Activity activity, FragmentManager fm, PageActionListener listener, RecmndMarker aMarker,
			long aMsgId) {
		super(fm);
		this.callback = listener;
		this.marker = aMarker;
		this.msgId = aMsgId;
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment aFragment = null;
		// The shop is looked up on every call, including for positions that do not use it.
		ShopInfo shop = ShopInfoDao.getInstance().findById(activity, msgId);
		if (position == 0) {
			FragMainPage aMainPage = FragMainPage.newInstance(msgId);
			aFragment = aMainPage;
			aMainPage.setListener(callback);
			aMainPage.setIndex(msgId);
		} else if (position == 2) {
			Frag2ndPage aMustKnowPage = Frag2ndPage.newInstance(msgId);
			aFragment = aMustKnowPage;
			aMustKnowPage.setCallback(callback);
			
		} else if (position == 3) {
			Frag3rdPage aRcmndFoodPage = new Frag3rdPage();
			aFragment = aRcmndFoodPage;
			aRcmndFoodPage.setCallback(callback);
			aRcmndFoodPage.setMsgId(msgId);
		} else if (position == 4) {
			FragAddrPage aShopAddrPage = new FragAddrPage();
			aFragment = aShopAddrPage;
			aShopAddrPage.setCallback(callback);
			aShopAddrPage.setShop(shop);
		} else 
		{
			FragRecPage aRecPage = new FragRecPage();
			aFragment = aRecPage;
			aRecPage.setListener(callback);
			aRecPage.setShop(shop);
		} 
		return aFragment;
	}

	@Override
	public int getCount() {
		return 5;
	}
}
