/*
 * One Robolectric test walks a first run: the start page leads to the guide, the last guide page
 * leads to the city choice, and tapping a city leads to the main screen. Each step checks the
 * preference that step stores.
 */
package com.zaltatra.mspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zaltatra.core.ui.ActCitySel;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.ui.ActGuide;
import com.zaltatra.mspt.ui.ActStartPage;
import com.zaltatra.mspt.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends JobTestBase {

	@Test
	public void firstRunShowsGuideThenCityChoiceThenMainScreen() {
		Activity start = launch();
		assertTrue(start instanceof ActStartPage);
		// This advances the main looper's clock by a second, so posts the start page delayed by up
		// to that long will run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ActGuide guide = next(start, ActGuide.class);

		ViewPager pager = (ViewPager) guide.findViewById(R.id.cyclePager);
		// Page index 2 is the third page; the loop below takes the last child that has a click
		// listener as the guide's closing page.
		pager.setCurrentItem(2);
		View lastPage = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				lastPage = pager.getChildAt(i);
			}
		}
		lastPage.performClick();
		assertFalse(AppPrefs.isGuidePending());
		ActCitySel citySel = next(guide, ActCitySel.class);

		ListView cities = (ListView) citySel.findViewById(R.id.lv_valid_city);
		waitFor("hot cities", () -> cities.getCount() > 0);
		long cityId = cities.getItemIdAtPosition(0);
		// The tap is reported at position 0 with that row's id, as ListView does for a finger on
		// the first row.
		cities.performItemClick(cities.getChildAt(0), 0, cityId);
		assertEquals(cityId, AppPrefs.getCityId());
		next(citySel, MainActivity.class);
	}
}
