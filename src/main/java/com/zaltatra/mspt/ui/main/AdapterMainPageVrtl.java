/*
 * Supplies the five pages of the outer pager for one message id. Each call to getItem builds a new
 * fragment for the given position and hands it the shared callback and host listeners before the
 * pager shows it. Positions 2 and 3 get nested pagers keyed by the id, 0 a cover page and 4 an
 * address page, and every other position (with a count of five, only 1) gets a page built from the
 * item record.
 */
package com.zaltatra.mspt.ui.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltatra.mspt.data.ItemRepository;
import com.zaltatra.mspt.db.model.ItemInfo;
import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragmentListener;
import com.zaltatra.mspt.ui.PendingPage;

public class AdapterMainPageVrtl extends FragmentPagerAdapter{
	FragmentListener callback;
	ActionListener host;
	PendingPage pendingPage;
	private long messageId;
	private Activity activity;

	public AdapterMainPageVrtl(Activity activity, FragmentManager fm, FragmentListener callback,
			ActionListener host, long index) {
		super(fm);
		this.callback = callback;
		pendingPage = null;
		this.host = host;
		this.messageId = index;
		this.activity = activity;
	}
	
	/**
	 * Only fragments created after this call see the new id; pages the FragmentPagerAdapter
	 * already created keep the id they were given.
	 */
	public final void setMessageId(long index){
		this.messageId = index;
	}

	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment frag = null;

		// The record is fetched on every call, but only the address branch and the fallback branch
		// pass it on.
		ItemInfo item = ItemRepository.getInstance().getItem(activity, this.messageId);
		

		if (pos == 0) {
			frag = FragMainPage.newInstance(this.messageId);
			((FragMainPage) frag).setCallback(callback);
			((FragMainPage) frag).setHost(host);
			((FragMainPage) frag).setItemId(this.messageId);
		}  else if (pos == 2) {
			frag = Frag2ndPage.newInstance(this.messageId);
			((Frag2ndPage) frag).setCallback(callback);
			((Frag2ndPage) frag).setHost(host);
		}else if (pos == 3) {
			frag = new Frag3rdPage();
			((Frag3rdPage) frag).setCallback(callback);
			((Frag3rdPage) frag).setHost(host);
			((Frag3rdPage) frag).setMessageId(this.messageId);
		}else if (pos == 4) {
			frag = new FragAddrPage();
			((FragAddrPage) frag).setCallback(callback);
			((FragAddrPage) frag).setHost(host);
			
			((FragAddrPage) frag).setItem(item);
		} else{
			frag = new FragRecPage();
			((FragRecPage) frag).setCallback(callback);
			((FragRecPage) frag).setHost(host);
			
			((FragRecPage) frag).setItem(item);
		} 
		return frag;
	}
	
}
