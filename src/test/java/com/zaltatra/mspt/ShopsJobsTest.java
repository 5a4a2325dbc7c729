/*
 * Robolectric tests that walk the nearby-shops screens: the list, its map, the keyword and hot-tag
 * search, and the shop detail with its call, map, order and recommend buttons. Each test first
 * sets the location stub's position, stores a city and fix in AppPrefs, and only then builds the
 * list, because the stub delivers its fix when the main looper runs. The static helpers read rows
 * straight from the list's adapter and tap them the way ListView reports a touch. The @After
 * method clears the stub's static position so no test inherits a fix from the one before.
 */
package com.zaltatra.mspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.SearchedListSync;
import com.zaltatra.mspt.orderdish.ActOrderdish;
import com.zaltatra.mspt.orderdish.MyCaptureActivity;
import com.zaltatra.mspt.ui.neighbor.ActNeighborList;
import com.zaltatra.mspt.ui.neighbor.ActNeighborMap;
import com.zaltatra.mspt.ui.neighbor.ActSearchNeighbor;
import com.zaltatra.mspt.ui.neighbor.ActShopDetail;
import com.zaltatra.mspt.ui.recmnd.ActShopRecmnd;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class ShopsJobsTest extends JobTestBase {

	/** The nearby list as the main screen's tile opens it, after the main screen stored the city and its fix. */
	static ActNeighborList openList(int takeaway, int cityId, float lat, float lon) {
		// The list reads the city and the stored position from AppPrefs, so both must be set
		// before the activity is built.
		AppPrefs.setCityId(cityId);
		AppPrefs.setMyLocation(lat, lon);
		// The tests use "takeaway" 1 for the full booking list (4 Eastbay shops) and 2 for the
		// takeaway-only list (2 shops).
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActNeighborList.class).putExtra("takeaway", takeaway);
		// setup() runs the activity up to resumed and visible, so its first load has already been
		// started when this returns.
		return Robolectric.buildActivity(ActNeighborList.class, i).setup().get();
	}

	static ActNeighborList eastbayList(int takeaway, int shops) {
		// City 385 at this stored position is the Eastbay data set that most tests below use.
		ActNeighborList list = openList(takeaway, 385, 30.2741f, 120.1551f);
		// The wait ends only when the count equals shops exactly; more rows than expected never
		// satisfy it.
		waitForRows(list, R.id.llv_neighbor_list, shops);
		return list;
	}

	static ListView listView(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	static ListAdapter rows(Activity a, int id) {
		ListAdapter ad = listView(a, id).getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter once it has a header or footer,
		// such as the load-more footer. Unwrapping it means getCount and getView cover only the
		// shop rows.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	static void waitForRows(Activity a, int id, int n) {
		waitFor(n + " rows", () -> rows(a, id).getCount() == n);
	}

	/** The text that view textId shows in each row of the list. */
	static List<String> column(Activity a, int listId, int textId) {
		List<String> out = new ArrayList<>();
		// The adapter is read again on each pass, so a reload during the loop changes what the
		// loop sees.
		for (int p = 0; p < rows(a, listId).getCount(); p++) {
			// A null convertView makes the adapter build a new row view, so the text comes from
			// the adapter's data and not from a row that happens to be on screen.
			View row = rows(a, listId).getView(p, null, listView(a, listId));
			out.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return out;
	}

	/** Taps the row of the shop, as a finger on the list does. */
	static void tapShop(Activity a, int listId, String shopName) {
		// The index counts adapter rows only, while performItemClick and getItemIdAtPosition count
		// header views too. With one header, a shop at p = 0 is clicked at pos = 1.
		int p = column(a, listId, R.id.tv_shop_name).indexOf(shopName);
		ListView lv = listView(a, listId);
		int pos = p + lv.getHeaderViewsCount();
		lv.performItemClick(rows(a, listId).getView(p, null, lv), pos, lv.getItemIdAtPosition(pos));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * This returns true when no dialog shown so far is still open, and also when no dialog was
	 * ever shown.
	 */
	static boolean noDialogShowing() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				return false;
			}
		}
		return true;
	}

	@After
	public void noFix() {
		// A null city makes the stub drop its fix; the field is static, so without this reset it
		// would carry into the next test.
		LocationManagerProxy.setPosition(0, 0, null, null);
	}

	@Test
	public void nearbyShopsFromTheBookingTile() {
		LocationManagerProxy.setPosition(30.2760, 120.1570, "Eastbay", "1 Lake Road, Eastbay");
		ActNeighborList list = eastbayList(1, 4);
		assertTrue(column(list, R.id.llv_neighbor_list, R.id.tv_shop_name).contains("Harbor Noodle House"));
		// The address text comes from the "desc" extra of the stub's fix.
		assertEquals("1 Lake Road, Eastbay", text(list, R.id.tv_myaddr));
		// The fix is about 260 m from the stored position, so it is kept.
		assertEquals(30.2760, AppPrefs.getMyLat(), 1e-4);
		// The list's loading dialogs must close before the filter is tapped.
		waitFor("the dialogs closed", ShopsJobsTest::noDialogShowing);

		list.findViewById(R.id.rb_shop_near).performClick();
		// Closed dialogs are taken as the sign that the reload for the distance order has ended.
		waitFor("the list by distance", ShopsJobsTest::noDialogShowing);
		assertEquals(4, rows(list, R.id.llv_neighbor_list).getCount());

		// Relocate: a fix 80 m away changes the address text only.
		LocationManagerProxy.setPosition(30.2767, 120.1570, "Eastbay", "3 Lake Road, Eastbay");
		list.findViewById(R.id.btn_refresh).performClick();
		waitFor("the new address", () -> text(list, R.id.tv_myaddr).equals("3 Lake Road, Eastbay"));
		// The stored latitude still holds the first fix, 30.2760, and not the new 30.2767.
		assertEquals(30.2760, AppPrefs.getMyLat(), 1e-4);

		list.findViewById(R.id.btn_qr).performClick();
		// The QR button starts the capture screen directly, not for a result.
		assertEquals(MyCaptureActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void takeawayListsOnlyTakeawayShopsAndItsFilterReachesTheList() {
		// A booking list of the same city is loaded first, so the takeaway list below must still
		// drop to its own 2 shops.
		eastbayList(1, 4);
		ActNeighborList list = eastbayList(2, 2);
		assertEquals(List.of("Green Leaf Kitchen", "Harbor Noodle House"), column(list, R.id.llv_neighbor_list, R.id.tv_shop_name));
		// The row reads "sold 120 / delivery fee 5.0 yuan / minimum order 20.0 yuan".
		assertEquals("已售120 / 配送费：5.0元 / 20.0元起送", column(list, R.id.llv_neighbor_list, R.id.tv_takeway_info).get(0));
		// The second filter keeps the five-star takeaway shops.
		list.findViewById(R.id.rb_shop_near).performClick();
		waitForRows(list, R.id.llv_neighbor_list, 1);
		assertEquals("Green Leaf Kitchen", column(list, R.id.llv_neighbor_list, R.id.tv_shop_name).get(0));
	}

	@Test
	public void loadMorePagesToTheEnd() {
		// City 498 at this position serves a first page of 30 shops and one more on the next page.
		ActNeighborList list = openList(1, 498, 31.2304f, 121.4737f);
		waitForRows(list, R.id.llv_neighbor_list, 30);
		// The click listener sits on the parent of ll_foot_loadmore, so the tap goes to that
		// parent.
		View footer = (View) list.findViewById(R.id.ll_foot_loadmore).getParent();
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		waitForRows(list, R.id.llv_neighbor_list, 31);
		// After the last page has loaded, the footer hides: 30 + 1 = 31 rows and then GONE.
		waitFor("the footer gone", () -> footer.getVisibility() == View.GONE);
	}

	@Test
	public void mapOfTheTakeawayShops() {
		ActNeighborList list = eastbayList(2, 2);
		list.findViewById(R.id.tv_myaddr).performClick();
		// Switching to the map finishes the list, and the map's list button later starts a new
		// list.
		assertTrue(list.isFinishing());
		ActNeighborMap map = next(list, ActNeighborMap.class);
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		waitFor("2 markers", () -> amap.getMapScreenMarkers().size() == 2);
		// The markers come back in the order the map screen added them; Green Leaf Kitchen comes
		// first.
		Marker green = amap.getMapScreenMarkers().get(0);
		assertEquals("Green Leaf Kitchen", green.getTitle());
		amap.clickMarker(green);
		// The info window is the view the app's InfoWindowAdapter built for this marker.
		TextView info = (TextView) amap.getShownInfoWindow().findViewById(R.id.tv_takeway_info);
		assertEquals("已售120 / 配送费：5.0元 / 20.0元起送", info.getText().toString());

		amap.clickInfoWindow(green);
		ActShopDetail detail = next(map, ActShopDetail.class);
		waitFor("the shop", () -> text(detail, R.id.tv_shop_tel).equals("0571-80000001"));
		assertEquals("已售120 / 配送费：5.0元 / 20.0元起送", text(detail, R.id.tv_takeway_info));

		map.findViewById(R.id.btn_list).performClick();
		ActNeighborList back = next(map, ActNeighborList.class);
		waitForRows(back, R.id.llv_neighbor_list, 2);
		// The new list keeps the takeaway mode, since its rows still carry the takeaway text.
		assertEquals("已售120 / 配送费：5.0元 / 20.0元起送", column(back, R.id.llv_neighbor_list, R.id.tv_takeway_info).get(0));
	}

	@Test
	public void searchByKeywordAndByHotTag() throws Exception {
		// Hot tags for city 385 are fetched before the search screen opens, so ll_tags_contain can
		// hold the "vegetarian" tag used below.
		SearchedListSync.getInstance().fetchHotTags(RuntimeEnvironment.getApplication(), 385, "hot");
		ActNeighborList list = eastbayList(2, 2);
		list.findViewById(R.id.btn_search).performClick();
		ActSearchNeighbor search = next(list, ActSearchNeighbor.class);
		((TextView) search.findViewById(R.id.et_search_key)).setText("house");
		search.findViewById(R.id.btn_search).performClick();
		// Opened from the takeaway list, the search finds takeaway shops only, in takeaway rows.
		waitForRows(search, R.id.llv_neighbor_list, 1);
		assertEquals("Harbor Noodle House", column(search, R.id.llv_neighbor_list, R.id.tv_shop_name).get(0));
		assertEquals("已售300 / 配送费：3.0元 / 15.0元起送", column(search, R.id.llv_neighbor_list, R.id.tv_takeway_info).get(0));
		tapShop(search, R.id.llv_neighbor_list, "Harbor Noodle House");
		ActShopDetail detail = next(search, ActShopDetail.class);
		waitFor("the shop", () -> text(detail, R.id.tv_shop_name).equals("Harbor Noodle House"));
		assertEquals("已售300 / 配送费：3.0元 / 15.0元起送", text(detail, R.id.tv_takeway_info));

		View tag = null;
		// The loop keeps the last touchable TextView whose text matches.
		for (View v : search.findViewById(R.id.ll_tags_contain).getTouchables()) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals("vegetarian")) {
				tag = v;
			}
		}
		tag.performClick();
		waitFor("the vegetarian shop", () -> rows(search, R.id.llv_neighbor_list).getCount() == 1
				&& column(search, R.id.llv_neighbor_list, R.id.tv_shop_name).get(0).equals("Green Leaf Kitchen"));
	}

	@Test
	public void aTakeawayShopFoundBeforeTheNearbyListLoadedOpens() {
		AppPrefs.setCityId(385);
		AppPrefs.setMyLocation(30.2741f, 120.1551f);
		// The search is opened on its own with "takeaway" 2, so no nearby list has loaded any
		// shops before it.
		ActSearchNeighbor search = Robolectric.buildActivity(ActSearchNeighbor.class,
				new Intent(RuntimeEnvironment.getApplication(), ActSearchNeighbor.class).putExtra("takeaway", 2)).setup().get();
		((TextView) search.findViewById(R.id.et_search_key)).setText("house");
		search.findViewById(R.id.btn_search).performClick();
		waitForRows(search, R.id.llv_neighbor_list, 1);
		tapShop(search, R.id.llv_neighbor_list, "Harbor Noodle House");
		ActShopDetail detail = next(search, ActShopDetail.class);
		waitFor("the shop", () -> text(detail, R.id.tv_shop_name).equals("Harbor Noodle House"));
	}

	@Test
	public void shopDetailCallsMapsOrdersAndRecommends() {
		ActNeighborList list = eastbayList(1, 4);
		tapShop(list, R.id.llv_neighbor_list, "Green Leaf Kitchen");
		ActShopDetail detail = next(list, ActShopDetail.class);
		waitFor("the shop", () -> text(detail, R.id.tv_shop_tel).equals("0571-80000001"));
		assertEquals("Green Leaf Kitchen", text(detail, R.id.tv_shop_name));
		assertEquals("5 off every 30", text(detail, R.id.tv_discount));
		assertTrue(detail.findViewById(R.id.bt_orderdish).isEnabled());
		// Green Leaf Kitchen allows ordering dishes but not queuing.
		assertFalse(detail.findViewById(R.id.bt_line_up).isEnabled());

		detail.findViewById(R.id.rl_shop_tel).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-80000001", dial.getDataString());
		detail.findViewById(R.id.rl_shop_addr).performClick();
		// The address opens a geo URI: "geo:lat,lon?q=lat,lon(label)", with the shop name as the
		// label.
		assertEquals("geo:30.276,120.157?q=30.276,120.157(Green Leaf Kitchen)", shadowOf(detail).getNextStartedActivity().getDataString());

		detail.findViewById(R.id.bt_orderdish).performClick();
		IntentForResult order = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(ActOrderdish.class.getName(), order.intent.getComponent().getClassName());
		// The order screen is started for a result with request code 22 and the shop's id 1001.
		assertEquals(22, order.requestCode);
		assertEquals(1001, order.intent.getLongExtra("shop_id", 0));
		detail.findViewById(R.id.bt_recommend).performClick();
		Intent recmnd = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActShopRecmnd.class.getName(), recmnd.getComponent().getClassName());
		// The recommend screen gets the shop's message id 2001, not its shop id.
		assertEquals(2001, recmnd.getLongExtra("msg_id", 0));
	}
}
