/*
 * Supplies the single inner page of the second vertical page: a FragMustKnow built from the
 * message id, with the shared listener attached. It uses the owning fragment's child manager
 * because the pager sits inside that fragment. Created pages are tracked by position so that their
 * owner can reach the current one.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class Adapter2ndPageHrztl extends FragmentPagerAdapter {

	PageActionListener callback;
	
	long msgId;
	
	private Map<Integer, FragMustKnow> fragments = new HashMap<Integer, FragMustKnow>();
	
	public Adapter2ndPageHrztl(Fragment aPager, PageActionListener listener, long aMsgId) {
		super(aPager.getChildFragmentManager());
		this.callback = listener;
		this.msgId = aMsgId;
	}

	@Override
	public Fragment getItem(int position) {
		FragMustKnow aFrag = FragMustKnow.newInstance(msgId);
		aFrag.setListener(callback);
		fragments.put(position, aFrag);
		return aFrag;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Removing the entry makes getFragmentAt return null for a destroyed page.
		fragments.remove(position);
	}
	
	public FragMustKnow getFragmentAt(int aIndex)
	{
		return fragments.get(aIndex);
	}

	@Override
	public int getCount() {
		return 1;
	}

}
