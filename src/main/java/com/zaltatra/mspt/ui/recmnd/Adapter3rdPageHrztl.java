/*
 * Turns each row of a food cursor into a FragFood page of a horizontal pager nested in a fragment.
 * getItem moves the cursor to the requested position, copies the row into a FoodInfo and attaches
 * the shared listener. Live pages are kept in a position map that getItem fills and destroyItem
 * empties, so getFragmentAt returns null for any page not currently created. The page count is the
 * cursor's row count.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.zaltatra.mspt.model.FoodInfo;

import java.util.HashMap;
import java.util.Map;

public class Adapter3rdPageHrztl extends FragmentPagerAdapter {

	Cursor cursor = null;

	PageActionListener callback;

	private Map<Integer, FragFood> fragments = new HashMap<Integer, FragFood>();

	public Adapter3rdPageHrztl(Fragment aPager, PageActionListener listener, Cursor foodCursor) {
		super(aPager.getChildFragmentManager());
		this.callback = listener;
		this.cursor = foodCursor;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment aFrag = null;
		if (cursor != null) {
			// moveToPosition returns false for positions outside 0 to count minus 1, and no
			// fragment is created then.
			boolean result = cursor.moveToPosition(position);
			if (result) {
				aFrag = FragFood.newInstance(toFoodItem(cursor));
				((FragFood)aFrag).setCallback(callback);
				fragments.put(position, (FragFood) aFrag);
			}
		}

		return aFrag;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		super.destroyItem(container, position, object);
		fragments.remove(position);
	}

	private FoodInfo toFoodItem(Cursor aCursor) {
		FoodInfo aFood = new FoodInfo();
		aFood.setOwnerId(aCursor.getLong(aCursor.getColumnIndex("msgId")));
		aFood.setPicture(aCursor.getString(aCursor.getColumnIndex("picture")));
		aFood.setContent(aCursor.getString(aCursor.getColumnIndex("content")));
		aFood.setName(aCursor.getString(aCursor.getColumnIndex("name")));
		aFood.setType(aCursor.getInt(aCursor.getColumnIndex("type")));
		aFood.setUpdateTime(aCursor.getLong(aCursor.getColumnIndex("updateTime")));
		// The row's _id becomes the picture id, while its msgId column becomes the owner id.
		aFood.setPictureId(aCursor.getLong(aCursor.getColumnIndex("_id")));
		return aFood;
	}

	public FragFood getFragmentAt(int aIndex) {
		return fragments.get(aIndex);
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

}
