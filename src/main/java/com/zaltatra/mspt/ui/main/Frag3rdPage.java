/*
 * Shows a horizontal pager over the FoodInfo rows whose msgId equals the message id, one adapter
 * page per row of a managed cursor, with a circle indicator that reports page changes. The id
 * arrives through setMessageId before the fragment is attached and is carried across re-creation
 * in the saved state. When the page becomes visible, it forwards the hint to the current inner
 * page and tells the callback whether the inner pager is on its first page.
 */
package com.zaltatra.mspt.ui.main;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.model.FoodInfo;
import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragmentListener;
import com.zaltatra.core.viewpagerindicator.CirclePageIndicator;

public class Frag3rdPage extends FragPagerBase {

	FragmentListener callback;
	
	long messageId;

	private static final String KEY_MESSAGE_ID = "Frag3rdPage.messageId";
	
	private Adapter3rdPageHrztl pagerAdapter;

	private ViewPager viewPager;

	ActionListener host;
	
	public final void setMessageId(long id){
		this.messageId = id;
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
		if (savedInstanceState != null) {
			// After re-creation the adapter does not call setMessageId again, so the saved value
			// restores the id; if the key is absent, the current field value is kept.
			messageId = savedInstanceState.getLong(KEY_MESSAGE_ID, messageId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(KEY_MESSAGE_ID, messageId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// create view
		final View rootView = inflater.inflate(R.layout.frag_photo_gallery,
				container, false);

		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// managedQuery ties the cursor to the activity's lifecycle, so this fragment never closes
		// it.
		final Cursor cursor = getActivity()
				.managedQuery(FoodInfo.CONTENT_URI, null, "msgId=?", new String[]{String.valueOf(messageId)}, null);
		pagerAdapter = new Adapter3rdPageHrztl(this, this.callback, host, cursor);

		viewPager.setAdapter(pagerAdapter);

		CirclePageIndicator mIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.indicator);
		mIndicator.setOnPageChangeListener(new PageChangeListener(this));
		mIndicator.setViewPager(viewPager);

		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Unlike the second page, this fragment acts only on becoming visible, not on being
		// hidden.
		if (isVisibleToUser && pagerAdapter != null && viewPager != null) {
			FragFood frag = pagerAdapter.getFragmentAt(viewPager.getCurrentItem());

			if (frag != null) {
				frag.setUserVisibleHint(isVisibleToUser);
			}
			// callback is used here without a null check, so setCallback must have been called
			// first; inner page 0 reports true and any other page reports false.
			if (viewPager.getCurrentItem() == 0) {
				callback.setFirstPage(true);
			} else {
				callback.setFirstPage(false);
			}
		}
	}

}
