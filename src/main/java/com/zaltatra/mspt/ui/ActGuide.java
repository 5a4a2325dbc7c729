/*
 * Shows three guide pages in a ViewPager, each a copy of the same item layout with its own image,
 * and binds a CirclePageIndicator to the pager.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.adapter.MyPagerAdapter;
import com.zaltatra.core.widget.LoadableImageView;
import com.zaltatra.core.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ActGuide extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide);
		ViewPager cycleViewPager = (ViewPager) findViewById(R.id.cyclePager);

		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> pageList = new ArrayList<View>();
		// Inflated with no parent, each page is a separate copy of the same item layout.
		View view1 = inflater.inflate(R.layout.list_item_pager, null);
		View view2 = inflater.inflate(R.layout.list_item_pager, null);
		View view3 = inflater.inflate(R.layout.list_item_pager, null);

		pageList.add(view1);
		pageList.add(view2);
		pageList.add(view3);

		LoadableImageView img1 = (LoadableImageView) view1.findViewById(R.id.ivItemImage);
		LoadableImageView img2 = (LoadableImageView) view2.findViewById(R.id.ivItemImage);
		LoadableImageView img3 = (LoadableImageView) view3.findViewById(R.id.ivItemImage);

		img1.setImageResource(R.drawable.guide_page1);
		img2.setImageResource(R.drawable.guide_page2);
		img3.setImageResource(R.drawable.guide_page3);

		// Only the last page's image reacts to taps.
		img3.setOnClickListener(new GuideClickListener(this));

		MyPagerAdapter cycleAdapter = new MyPagerAdapter(pageList);
		cycleViewPager.setAdapter(cycleAdapter);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.cycleIndicator);
		// Bound after the adapter is set, so the indicator sees the three pages.
		indicator.setViewPager(cycleViewPager);
	}

}
