/*
 * Backs a pager with one FragFood page per cursor row. Each row's columns become a FoodInfo, and
 * the fragment receives the shared fragment and action listeners. Created pages are tracked by
 * position for getFragmentAt and removed in destroyItem.
 */
package com.zaltatra.mspt.ui.main;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.zaltatra.mspt.model.entity.FoodInfo;
import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragmentListener;

import java.util.HashMap;
import java.util.Map;

public class Adapter3rdPageHrztl extends FragmentPagerAdapter {
	
	private Map<Integer, FragFood> fragments = new HashMap<>();
	
	FragmentListener fragmentListener;
	ActionListener actionListener;
	Cursor cursor;

	public Adapter3rdPageHrztl(Fragment fragment, FragmentListener listener, ActionListener action, Cursor cursor) {
		super(fragment.getChildFragmentManager());
		
		fragmentListener = listener;
		actionListener = action;
		this.cursor = cursor;
	}
	
	public final FragFood getFragmentAt(int index) {
		return fragments.get(index);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove(position);
	}
	
	@Override
	public int getCount() {
		// The page count is the cursor's row count at the time of the call.
		return cursor.getCount();
	}

	@Override
	public Fragment getItem(final int position) {
		
		FragFood frag = null;
		
		// getItem runs only when the fragment manager holds no fragment for the position. With a
		// null cursor, or a position the cursor can't reach, it returns null and leaves the map
		// unchanged.
		if(cursor!=null && cursor.moveToPosition(position)) {
			Cursor row = cursor;
			FoodInfo info = new FoodInfo();
			// Column indexes are looked up on every call; the "_id" column becomes the FoodInfo id
			// and "msgId" its message id.
			info.setMsgId(row.getLong(row.getColumnIndex("msgId")));
			info.setPicture(row.getString(row.getColumnIndex("picture")));
			info.setContent(row.getString(row.getColumnIndex("content")));
			info.setName(row.getString(row.getColumnIndex("name")));
			info.setType(row.getInt(row.getColumnIndex("type")));
			info.setUpdateTime(row.getLong(row.getColumnIndex("updateTime")));
			info.setId(row.getLong(row.getColumnIndex("_id")));
			
			frag = FragFood.newInstance(info);
			frag.setCallback(fragmentListener);
			frag.setHost(actionListener);
			
			fragments.put(position, frag);
		}
		
		return frag;
	}
}
