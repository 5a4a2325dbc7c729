/*
 * Supplies a single-page pager with one FragMustKnow built for msgId and hands it the fragment and
 * action listeners. Pages created by getItem are kept by position so getFragmentAt can reach them.
 * destroyItem drops them, so getFragmentAt returns null for a page that isn't live.
 */
package com.zaltatra.mspt.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragmentListener;

import java.util.HashMap;
import java.util.Map;

public class Adapter2ndPageHrztl extends FragmentPagerAdapter {
	
	private Map<Integer, FragMustKnow> fragments = new HashMap<>();
	
	FragmentListener fragmentListener;
	ActionListener actionListener;
	long msgId;

	public Adapter2ndPageHrztl(Fragment fragment, FragmentListener listener, ActionListener action, long msgId) {
		// Uses the host fragment's child fragment manager, so the pages live inside that fragment.
		super(fragment.getChildFragmentManager());
		
		fragmentListener = listener;
		actionListener = action;
		this.msgId = msgId;
	}
	
	public final FragMustKnow getFragmentAt(int index) {
		return fragments.get(index);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove(position);
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Fragment getItem(final int position) {
		
		FragMustKnow frag = FragMustKnow.newInstance(msgId);
		frag.setCallback(fragmentListener);
		frag.setHost(actionListener);
		fragments.put(position, frag);
		
		return frag;
	}
}
