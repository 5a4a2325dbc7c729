/*
 * Hosts the second main page, a horizontal pager whose adapter supplies one FragMustKnow page, and
 * forwards visibility hints down to that inner page. The message id travels in the fragment
 * arguments under "index", while the listener is a plain field set through setCallback.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.core.viewpagerindicator.CirclePageIndicator;
import com.zaltatra.mspt.R;

public class Frag2ndPage extends FragPagerBase {
	Adapter2ndPageHrztl adapter = null;

	ViewPager pager = null;

	private PageActionListener callback;

	public void setCallback(PageActionListener callback) {
		this.callback = callback;
	}
	
	public long getMsgId() {
		// Reading the id from the arguments keeps it after the fragment is recreated; -1 marks a
		// fragment made without newInstance.
		long msgId = getArguments().getLong("index", -1);
		return msgId;
	}

	public Frag2ndPage() {

	}

	public static Frag2ndPage newInstance(long id) {
		Frag2ndPage newFragment = new Frag2ndPage();
		Bundle args = new Bundle();
		args.putLong("index", id);
		newFragment.setArguments(args);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.frag_pager_hrzt, container, false);
		pager = (ViewPager) result.findViewById(R.id.pager_hrzt);
		// The adapter copies the listener at this point, so setCallback must run before the view
		// is created for the listener to reach the inner page.
		adapter = new Adapter2ndPageHrztl(this, callback, getMsgId());
		pager.setAdapter(adapter);

		CirclePageIndicator tabIndicator = (CirclePageIndicator) result.findViewById(R.id.indicator);
		// The indicator is hidden since the inner pager holds a single page.
		tabIndicator.setVisibility(View.INVISIBLE);

		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hints can arrive before onCreateView has built the adapter and the pager, and they are
		// not forwarded then.
		if(adapter == null || pager == null){
			return;
		}
		FragMustKnow frag = adapter.getFragmentAt(pager.getCurrentItem());
		if(frag != null){
			frag.setUserVisibleHint(isVisibleToUser);
		}

	}
}
