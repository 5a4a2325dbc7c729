/*
 * Hosts the third main page: a horizontal pager of food pages for one message, read through the
 * activity's managedQuery and shown through Adapter3rdPageHrztl with a circle indicator. When the
 * page becomes visible, it forwards the hint to the current food page. It also tells the listener
 * whether the first food is showing.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.core.viewpagerindicator.CirclePageIndicator;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.model.FoodInfo;

public class Frag3rdPage extends FragPagerBase {

	private Adapter3rdPageHrztl adapter;

	private ViewPager pager;
	
	long msgId;

	PageActionListener callback;

	
	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setCallback(PageActionListener callback) {
		this.callback = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.frag_pager_hrzt, container, false);
		pager = (ViewPager) view.findViewById(R.id.pager_hrzt);
		Activity activity = getActivity();
		// managedQuery ties the cursor to the activity's lifecycle. msgId is the value from the
		// setter, or 0 when setMsgId was never called.
		Cursor cursor = activity.managedQuery(FoodInfo.contentUri, null, "msgId=?", new String[] { String.valueOf(msgId) }, null);
		adapter = new Adapter3rdPageHrztl(this, callback, cursor);
		pager.setAdapter(adapter);

		CirclePageIndicator tabIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		tabIndicator.setOnPageChangeListener(new Frag3rdPageChangeListener(Frag3rdPage.this));
		tabIndicator.setViewPager(pager);
		return view;
		
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only becoming visible is handled; hiding the page reports nothing to the inner page or
		// to the listener.
		if (isVisibleToUser) {
			if (adapter == null || pager == null) {
				return;
			}
			FragFood frag = adapter.getFragmentAt(pager.getCurrentItem());

			if (frag != null) {
				frag.setUserVisibleHint(isVisibleToUser);
			}

			// For example, on the first food the listener gets true, and after swiping to index 2
			// it gets false.
			if (pager.getCurrentItem() == 0) {
				callback.onVisibilityChanged(true);
			} else {
				callback.onVisibilityChanged(false);
			}
		}
	}

}
