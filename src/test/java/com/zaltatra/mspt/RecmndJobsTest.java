/*
 * Robolectric tests open the shop recommendation story for a message id, walk its pager pages and
 * check texts, started intents, dialogs and the share text. open builds the screen and waits until
 * page 0 exists or the screen closes. page finds a page's view through the inner fragment manager,
 * using the tag FragmentPagerAdapter gives its fragments. pageDownTo taps the fling arrow until
 * the pager reaches a position, and foods first waits for the food sync's saved state so that page
 * 3 is read after the foods are stored. Each tap idles the main looper for a second so scrolling
 * and layout settle before the next lookup.
 */
package com.zaltatra.mspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.umeng.socialize.controller.UMSocialService;
import com.zaltatra.core.data.PageStateDao;
import com.zaltatra.core.provider.VersionTable;
import com.zaltatra.mspt.data.FoodListRepository;
import com.zaltatra.mspt.ui.recmnd.ActFoodFullScreen;
import com.zaltatra.mspt.ui.recmnd.ActShopRecmnd;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RecmndJobsTest extends JobTestBase {

	/** Opens the story as a shop's detail screen does on bt_recommend (ShopDetailClickListener), and waits for it. */
	private static ActShopRecmnd open(long msgId) {
		Intent intent = new Intent();
		intent.putExtra("msg_id", msgId);
		intent.setClass(RuntimeEnvironment.getApplication(), ActShopRecmnd.class);
		ActShopRecmnd story = Robolectric.buildActivity(ActShopRecmnd.class, intent).setup().get();
		// Ends when page 0 is built or when the screen closes itself, and the unknown-message test
		// relies on the second case.
		waitFor("the story", () -> story.isFinishing() || page(story, 0) != null);
		return story;
	}

	/** The view of the story's page at position, as its FragmentPagerAdapter tags it. */
	private static View page(ActShopRecmnd story, int position) {
		Fragment main = story.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Null until both the main fragment and the page's fragment exist, so callers can poll it.
		Fragment page = main == null ? null
				: main.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager1 + ":" + position);
		return page == null ? null : page.getView();
	}

	/** Taps a view and lets the pager scroll and lay out its new pages. */
	private static void tap(View v) {
		v.performClick();
		// One second of looper time lets the pager's scroll and any delayed work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the fling arrow until the story shows page position; returns that page. */
	private static View pageDownTo(ActShopRecmnd story, int position) {
		ViewPager pager = (ViewPager) story.findViewById(R.id.pager1);
		// Only moves forward: a position at or behind the current page returns at once.
		while (pager.getCurrentItem() < position) {
			tap(story.findViewById(R.id.iv_fling_up));
		}
		return page(story, position);
	}

	/** The food sync's saved cursor of a message, or null before its first sync. */
	private static VersionTable foodState(long msgId) {
		// Null until the first food sync for this message saves its state.
		return PageStateDao.getInstance().queryState(RuntimeEnvironment.getApplication(), FoodListRepository.foodListCacheKey(msgId));
	}

	/** Opens a story and pages down to its foods once the food sync has landed. */
	private static ActShopRecmnd foods(long msgId) {
		ActShopRecmnd story = open(msgId);
		waitFor("the foods", () -> foodState(msgId) != null);
		pageDownTo(story, 3);
		return story;
	}

	private static int foodCount(ActShopRecmnd story) {
		// Counts the items of the horizontal food pager on page 3.
		return ((ViewPager) page(story, 3).findViewById(R.id.pager_hrzt)).getAdapter().getCount();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void storyPagesFromFrontPageToAddress() {
		ActShopRecmnd story = open(2001);
		assertEquals("Green Leaf Kitchen", text(page(story, 0), R.id.tv_shopname));
		assertEquals("Mia Chen recommends", text(page(story, 0), R.id.tv_shop_recommneder));
		// The text container is checked only after a second of looper time has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View txt = page(story, 0).findViewById(R.id.rl_txt_container);
		assertEquals(View.VISIBLE, txt.getVisibility());
		tap(txt);
		// Titles are compared with their line breaks removed, while the comment keeps its breaks.
		assertEquals("Eastbay Weekly", text(page(story, 1), R.id.tv_ref_title_1).replace("\n", ""));
		assertEquals("Food writer", text(page(story, 1), R.id.tv_ref_title_2).replace("\n", ""));
		assertEquals("Fresh\nlight\nhonest", text(page(story, 1), R.id.tv_comment));
		assertEquals("Mushroom noodles worth the walk", text(pageDownTo(story, 2), R.id.tv_mustknow_text));
		View addr = pageDownTo(story, 4);
		assertEquals("1 Lake Road", text(addr, R.id.tv_shop_addr));
		// On page 4, the last one, the fling arrow is hidden and btn_left closes the story.
		assertEquals(View.GONE, story.findViewById(R.id.iv_fling_up).getVisibility());
		addr.findViewById(R.id.btn_left).performClick();
		assertTrue(story.isFinishing());
	}

	@Test
	public void foodPagesShowTheSyncedFoods() {
		// 16 foods, more than a page of 15: the app asks again with a larger count and shows them all
		ActShopRecmnd story = foods(2002);
		assertEquals(16, foodCount(story));
		assertEquals("Harbor special", text(page(story, 3), R.id.tv_food_name));
	}

	@Test
	public void turningTheScreenOnTheFoodsShowsTheStoryAgain() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActShopRecmnd.class).putExtra("msg_id", 2001L);
		ActivityController<ActShopRecmnd> controller = Robolectric.buildActivity(ActShopRecmnd.class, intent).setup();
		waitFor("the foods", () -> page(controller.get(), 0) != null && foodState(2001) != null);
		pageDownTo(controller.get(), 3);
		// recreate replaces the activity, so the waits and asserts below fetch controller.get()
		// again instead of keeping the old instance.
		controller.recreate();
		waitFor("the story again", () -> page(controller.get(), 0) != null);
		assertEquals("Green Leaf Kitchen", text(page(controller.get(), 0), R.id.tv_shopname));
	}

	@Test
	public void foodPictureOpensFullScreen() {
		ActShopRecmnd story = foods(2001);
		tap(page(story, 3).findViewById(R.id.img_food));
		// peek leaves the intent queued, so next can still open the full-screen picture.
		assertEquals("pic/food500103.png", shadowOf(story).peekNextStartedActivity().getStringExtra("food_img_url"));
		ActFoodFullScreen full = next(story, ActFoodFullScreen.class);
		assertEquals("Twelve tables facing the water.", text(full.getWindow().getDecorView(), R.id.tv_food_content));
		full.findViewById(R.id.tv_food_content).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void addressPageOpensMapAndCallsShop() {
		ActShopRecmnd story = open(2001);
		View addr = pageDownTo(story, 4);
		tap(addr.findViewById(R.id.ll_addr));
		Intent map = shadowOf(story).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map intent is a geo URI with the shop's coordinates and its name as the label.
		assertEquals("geo:30.276,120.157?q=30.276,120.157(Green Leaf Kitchen)", map.getDataString());
		tap(addr.findViewById(R.id.ll_tel));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The phone row opens a dialog showing the number, and the dialog's own ll_tel places the
		// call.
		assertEquals("0571-80000001", ((TextView) dialog.findViewById(R.id.tv_dialog)).getText().toString());
		dialog.findViewById(R.id.ll_tel).performClick();
		Intent call = shadowOf(story).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-80000001", call.getDataString());
	}

	@Test
	public void shareButtonSharesAnInviteToTheShop() {
		ActShopRecmnd story = open(2001);
		tap(pageDownTo(story, 1).findViewById(R.id.btn_right));
		// The share text combines the shop's handle, phone and address.
		assertEquals("Let's eat at @greenleaf! Tel: 0571-80000001, address: 1 Lake Road",
				UMSocialService.lastShared().getShareText());
	}

	@Test
	public void unknownMessageShowsToastAndCloses() {
		// An unknown message id closes the screen after a toast.
		ActShopRecmnd story = open(999);
		assertTrue(story.isFinishing());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
