/*
 * Drives the main screen and the screens it opens through Robolectric, against the in-process
 * server replacement that JobTestBase points AppPrefs at before each test. A test first sets the
 * starting state, either a chosen city in AppPrefs or a stubbed location fix through
 * LocationManagerProxy.setPosition. It then builds MainActivity and runs the main looper, with
 * waitFor or idle, until asynchronous loads show on screen. Started screens are followed with
 * next, or their intents are read straight from the shadow. The static helpers carousel, text and
 * pickCity hold the waiting and lookup that several tests share.
 */
package com.zaltatra.mspt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.umeng.socialize.controller.UMSocialService;
import com.zaltatra.core.ui.ActCitySel;
import com.zaltatra.core.ui.ActWebView;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.orderdish.ActMyDishTicketHist;
import com.zaltatra.mspt.ui.ActSetting;
import com.zaltatra.mspt.ui.ActSuccessDialog;
import com.zaltatra.mspt.ui.MainActivity;
import com.zaltatra.mspt.ui.jigsaw.ActJigsaw;
import com.zaltatra.mspt.ui.mycenter.ActCatePassport;
import com.zaltatra.mspt.ui.mycenter.ActMyCenter;
import com.zaltatra.mspt.ui.neighbor.ActNeighborList;
import com.zaltatra.mspt.ui.recmnd.ActShopRecmnd;
import com.zaltatra.mspt.ui.setting.ActAboutUs;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, from ui.MainActivity against the server replacement. */
public class MainJobsTest extends JobTestBase {

	/**
	 * Runs after every test, so a fix set by one test never carries into the next.
	 */
	@After
	public void deviceWithoutFix() {
		// Position 0,0 with no city or address stands for a device without a fix, the state the
		// first half of tilesOpenTheirScreensOnceTheDeviceIsLocated expects.
		LocationManagerProxy.setPosition(0, 0, null, null);
	}

	/** The main screen as the start opens it, for the city chosen before. */
	static MainActivity openMain(int cityId, String city) {
		// Both values must be stored before buildActivity, because setup() takes the activity
		// through create, start and resume straight away.
		AppPrefs.setCityId(cityId);
		AppPrefs.setSavedCity(city);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static ViewPager carousel(Activity main, int rows) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager_hrzt);
		// Waits for exactly this count, so it also checks the count: any other number fails after
		// the 15-second limit of waitFor. Eastbay (385) gives 3 rows and Northfield gives 1.
		waitFor(rows + " carousel rows", () -> pager.getAdapter().getCount() == rows);
		return pager;
	}

	static String text(Activity a, int id) {
		// The id must name a TextView in the activity's layout. A missing id gives null from
		// findViewById and fails on getText.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void pickCity(ActCitySel citySel, String name) {
		ListView cities = (ListView) citySel.findViewById(R.id.lv_valid_city);
		// The city list fills asynchronously, so the rows are read only after the first one
		// arrives.
		waitFor("hot cities", () -> cities.getCount() > 0);
		for (int i = 0; i < cities.getCount(); i++) {
			Cursor row = (Cursor) cities.getItemAtPosition(i);
			// Each row is a Cursor, and its cityName column is compared exactly. If no row
			// matches, nothing is clicked and nothing fails. If two rows match, both are clicked.
			if (name.equals(row.getString(row.getColumnIndex("cityName")))) {
				// A null view is enough here, because only the position and the item id are passed
				// on.
				cities.performItemClick(null, i, cities.getItemIdAtPosition(i));
			}
		}
	}

	/**
	 * Three launches in turn: the first city choice is left without a pick, the second gets a
	 * pick, and the third skips the choice.
	 */
	@Test
	public void guideOnlyOnFirstRunCityChoiceUntilOneIsPicked() {
		// the guide was seen on the first run (StartTest), and the city choice left without a pick
		AppPrefs.setGuidePending(false);
		Activity start = launch();
		// Running the looper one second of simulated time lets any delayed start from the launcher
		// screen happen before next reads the started intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		next(start, ActCitySel.class).finish();

		// The city choice comes back, which shows that leaving it without a pick stored no city.
		start = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ActCitySel citySel = next(start, ActCitySel.class);
		pickCity(citySel, "Northfield");
		next(citySel, MainActivity.class);

		start = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With a city picked and the guide not pending, the launcher goes straight to the main
		// screen.
		next(start, MainActivity.class);
	}

	@Test
	public void changingTheCityReloadsCarouselAndTags() {
		AppPrefs.setCityId(385);
		AppPrefs.setSavedCity("Eastbay");
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		carousel(main, 3);

		main.findViewById(R.id.rl_sel_city).performClick();
		// Pausing mirrors Android covering the main screen with the city choice. The matching
		// resume later is where the main screen sees the new city.
		screen.pause();
		ActCitySel citySel = next(main, ActCitySel.class);
		pickCity(citySel, "Northfield");
		assertTrue(citySel.isFinishing());
		// The city choice returns by finishing itself rather than starting another screen, so the
		// paused main screen is what comes back.
		assertNull(shadowOf(citySel).getNextStartedActivity());
		screen.resume();

		assertEquals("Northfield", text(main, R.id.tv_cur_city));
		// The carousel drops from Eastbay's 3 rows to Northfield's 1 row, which proves it was
		// reloaded.
		carousel(main, 1);
		waitFor("tags of Northfield", () -> AppPrefs.getSearchTags() != null && AppPrefs.getSearchTags().length == 1);
		assertEquals("grill", AppPrefs.getSearchTags()[0]);
	}

	@Test
	public void firstFixSetsCityPositionAndCarousel() {
		LocationManagerProxy.setPosition(39.9042, 116.4074, "Northfield", "1 North Road");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		carousel(main, 1);
		assertEquals("Northfield", text(main, R.id.tv_cur_city));
		// No city is stored beforehand, so id 300 comes from the located city name "Northfield".
		assertEquals(300, AppPrefs.getCityId());
		// Latitude and longitude are stored as floats, so 39.9042 cannot come back exactly. The
		// 0.0001 tolerance absorbs the rounding.
		assertEquals(39.9042f, AppPrefs.getMyLat(), 0.0001f);
		assertEquals(116.4074f, AppPrefs.getMyLon(), 0.0001f);
	}

	@Test
	public void locatedCityUnknownToCitycodeLeavesCityUnset() {
		LocationManagerProxy.setPosition(10.5, 20.5, "Nowhere", "somewhere");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Nowhere", text(main, R.id.tv_cur_city));
		// A city name the server does not know leaves the id at 0. The name still shows and the
		// position is still stored.
		assertEquals(0, AppPrefs.getCityId());
		assertEquals(10.5f, AppPrefs.getMyLat(), 0.0001f);
	}

	@Test
	public void carouselAdvancesEveryFiveSecondsAndOpensWhatARowPointsAt() {
		MainActivity main = openMain(385, "Eastbay");
		ViewPager pager = carousel(main, 3);
		pager.getChildAt(0).performClick();
		Intent story = shadowOf(main).getNextStartedActivity();
		assertEquals(ActShopRecmnd.class.getName(), story.getComponent().getClassName());
		// The first carousel row links to story 2001, which reaches ActShopRecmnd as the msg_id
		// extra.
		assertEquals(2001L, story.getLongExtra("msg_id", 0));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());
		// With 3 rows, the carousel steps from item 1 to 2 at 10 seconds and wraps to 0 at 15
		// seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void hotSearchTagsOfTheCityAreStored() {
		openMain(385, "Eastbay");
		waitFor("hot tags", () -> AppPrefs.getSearchTags() != null);
		// The order of the array is the server's order for city 385.
		assertArrayEquals(new String[] { "noodles", "dumplings", "tea", "vegetarian", "seafood" }, AppPrefs.getSearchTags());
	}

	@Test
	public void tilesOpenTheirScreensOnceTheDeviceIsLocated() {
		MainActivity main = openMain(385, "Eastbay");
		main.findViewById(R.id.rl_takeaway).performClick();
		// With no fix yet, a tile only shows the waiting toast and starts nothing.
		assertEquals(main.getString(R.string.prompts_waiting_location), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		LocationManagerProxy.setPosition(30.2741, 120.1551, "Eastbay", "1 Lake Road");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		int[] tiles = { R.id.rl_orderdish, R.id.rl_takeaway, R.id.rl_ticket, R.id.rl_payment, R.id.rl_mycenter, R.id.rl_jigsaw };
		Class<?>[] screens = { ActNeighborList.class, ActNeighborList.class, ActMyDishTicketHist.class,
				ActMyDishTicketHist.class, ActMyCenter.class, ActJigsaw.class };
		// Each pass reads exactly one started intent, so every tap must start one screen or the
		// next pass reads the wrong intent.
		for (int i = 0; i < tiles.length; i++) {
			main.findViewById(tiles[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			if (i < 2) {
				// The first two tiles differ only in the takeaway extra: 1 for ordering dishes, 2
				// for takeaway.
				assertEquals(i + 1, intent.getIntExtra("takeaway", 0));
			} else if (i < 4) {
				// The next two tiles open the same history screen with pay_time 0 for tickets and
				// 1 for payment.
				assertEquals(i - 2, intent.getIntExtra("pay_time", -1));
			}
		}
		main.findViewById(R.id.rl_integral).performClick();
		ActWebView mall = next(main, ActWebView.class);
		// The uid parameter is empty in this test.
		assertEquals(server.baseUrl() + "/mspt/integral_mall?&uid=",
				shadowOf((WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl());
		main.findViewById(R.id.rl_game).performClick();
		ActWebView games = next(main, ActWebView.class);
		assertTrue(shadowOf((WebView) games.findViewById(R.id.webview)).getLastLoadedUrl().contains("/mspt/game/index"));
	}

	@Test
	public void settingsAboutPassportClearCacheUpdateAndShare() throws Exception {
		MainActivity main = openMain(385, "Eastbay");
		main.findViewById(R.id.btn_setting).performClick();
		ActSetting setting = next(main, ActSetting.class);

		setting.findViewById(R.id.rl_about).performClick();
		ActAboutUs about = next(setting, ActAboutUs.class);
		assertEquals("Version 1.0", text(about, R.id.setting_version));
		setting.findViewById(R.id.rl_my_cat_passport).performClick();
		assertEquals(ActCatePassport.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

		File cached = new File(StoragePaths.getDownloadDir(), "pic.png");
		cached.getParentFile().mkdirs();
		// createNewFile must return true, which proves the file is new. Otherwise a file left by
		// an earlier run would mask the clearing.
		assertTrue(cached.createNewFile());
		setting.findViewById(R.id.rl_clear).performClick();
		// The clearing starts only after the confirmation dialog's ok is tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		waitFor("cache cleared", () -> !cached.exists());
		waitFor("toast", () -> setting.getString(R.string.clear_cache_successfully).equals(ShadowToast.getTextOfLatestToast()));

		setting.findViewById(R.id.rl_check_update).performClick();
		// The update check is only tapped; the test checks nothing about it.
		setting.findViewById(R.id.rl_share_to_friend).performClick();
		assertEquals(setting.getString(R.string.txt_share_to_friend) + StoragePaths.getDownloadPage(),
				UMSocialService.lastShared().getShareText());
	}

	@Test
	public void successPopupShowsItsTextAndClosesAfterASecond() {
		Intent shared = new Intent(RuntimeEnvironment.getApplication(), ActSuccessDialog.class).putExtra("type", 2);
		ActSuccessDialog popup = Robolectric.buildActivity(ActSuccessDialog.class, shared).setup().get();
		assertEquals(popup.getString(R.string.success_share), text(popup, R.id.tv_content));
		// No extra time is given: the popup must finish by itself within the 15-second limit of
		// waitFor, which idles the looper between checks.
		waitFor("popup closes", popup::isFinishing);
	}

	@Test
	public void backAsksAgainEachTimeTheTwoSecondWindowHasPassed() throws Exception {
		MainActivity main = openMain(385, "Eastbay");
		int toasts = ShadowToast.shownToastCount();
		for (int i = 1; i <= 3; i++) {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(main.getString(R.string.once_more_exit), ShadowToast.getTextOfLatestToast());
			assertEquals(toasts + i, ShadowToast.shownToastCount());
			assertFalse(main.isFinishing());
			// The 2.2-second wall-clock sleep outlasts the two-second window, so every press
			// counts as a first press. Each press adds exactly one toast and never finishes the
			// screen.
			Thread.sleep(2200);
		}
	}
}
