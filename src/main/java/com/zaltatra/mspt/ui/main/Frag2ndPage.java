/*
 * Hosts a nested horizontal pager for one id, read from the fragment arguments under "index" so
 * that it survives re-creation, and keeps its circle indicator hidden. Visibility changes from the
 * outer pager are forwarded to whichever inner page is current, so that page can refresh when this
 * page appears or leaves.
 */
package com.zaltatra.mspt.ui.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragmentListener;
import com.zaltatra.core.viewpagerindicator.CirclePageIndicator;

public class Frag2ndPage extends FragPagerBase {
	
	private FragmentListener callback;
	ActionListener host;
	
	Adapter2ndPageHrztl pagerAdapter = null;
	ViewPager viewPager = null;
	
	/**
	 * The id is placed in the arguments bundle rather than a field, so onCreateView can still read
	 * it after the system re-creates the fragment.
	 */
	public static Frag2ndPage newInstance(long index){
		Frag2ndPage page = new Frag2ndPage();
		final Bundle bundle = new Bundle();
		bundle.putLong("index", index);
		page.setArguments(bundle);
		
		return page;
	}
	
	public final void setCallback(FragmentListener callback) {
		this.callback = callback;
	}

	public final void setHost(ActionListener host) {
		this.host = host;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// create view
		final View rootView = inflater.inflate(R.layout.frag_photo_gallery,
				container, false);

		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		
		// If the arguments lack the key, the adapter receives -1.
		pagerAdapter = new Adapter2ndPageHrztl(this, this.callback, host, getArguments().getLong("index", -1));
		
		viewPager.setAdapter(pagerAdapter);
		
		CirclePageIndicator mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
		mIndicator.setVisibility(View.INVISIBLE);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// setUserVisibleHint can arrive before onCreateView, while both fields are still null, and
		// then nothing is forwarded.
		if (pagerAdapter != null && viewPager != null) {
			FragMustKnow frag = pagerAdapter.getFragmentAt(viewPager.getCurrentItem());
			
			if (frag != null){
				// Both true and false are passed on, so the inner page is also told when it leaves
				// the screen.
				frag.setUserVisibleHint(isVisibleToUser);
			}
		}
	}

}
