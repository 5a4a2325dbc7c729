/*
 * Drives ordering end to end through Robolectric against the server replacement. The steps are
 * menu and cart (ActOrderdish), ticket review (ActDishTicket), payment or address hand-off, the
 * ticket history with paging, cancelling, and scanned shop and table codes. The helpers open
 * screens with the intents the app's own buttons build, wait for asynchronous lists with waitFor,
 * and find rows by asking the list's adapter for fresh views. Login comes from the AccountJobsTest
 * helpers. Server-side order state is changed with server.setOrderStatus, and extra orders are
 * placed directly with OrderApi.createOrder. The static lastMenu keeps the menu behind the latest
 * ticketOfTwoDishes, so a test can check later that it closed.
 */
package com.zaltatra.mspt;

import static com.zaltatra.mspt.AccountJobsTest.click;
import static com.zaltatra.mspt.AccountJobsTest.loggedInMyCentre;
import static com.zaltatra.mspt.AccountJobsTest.newPhone;
import static com.zaltatra.mspt.AccountJobsTest.returnResult;
import static com.zaltatra.mspt.AccountJobsTest.text;
import static com.zaltatra.mspt.AccountJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.umeng.socialize.controller.UMSocialService;
import com.zaltatra.mspt.api.OrderApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.AddressRepository;
import com.zaltatra.mspt.data.NbsListRepository;
import com.zaltatra.mspt.model.Dish;
import com.zaltatra.mspt.orderdish.ActDishDetail;
import com.zaltatra.mspt.orderdish.ActDishTicket;
import com.zaltatra.mspt.orderdish.ActLoadMenuErr;
import com.zaltatra.mspt.orderdish.ActMenuNotReady;
import com.zaltatra.mspt.orderdish.ActMyDishTicketHist;
import com.zaltatra.mspt.orderdish.ActOrderdish;
import com.zaltatra.mspt.orderdish.ActSearchDish;
import com.zaltatra.mspt.orderdish.ActTicketQRCode;
import com.zaltatra.mspt.orderdish.MyCaptureActivity;
import com.zaltatra.mspt.ui.mycenter.ActMyCenter;
import com.zaltatra.mspt.ui.pay.ActCaptureMoneyPay;
import com.zaltatra.mspt.ui.pay.ActPayTicketPay;
import com.zaltatra.mspt.ui.takeaway.ActTakeawayAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderJobsTest extends JobTestBase {

	/** The menu of a shop, opened with the intent the shop detail's order button builds. */
	static ActOrderdish menu(long shopId) {
		// Takeaway 1 is what the main screen's order-dish tile passes; its takeaway tile passes 2.
		return menu(shopId, 1);
	}

	static ActOrderdish menu(long shopId, int takeaway) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActOrderdish.class);
		i.putExtra("shop_id", shopId);
		i.putExtra("takeaway", takeaway);
		// Returns only once the dish list has rows, so callers can look up dishes right away.
		return loaded(Robolectric.buildActivity(ActOrderdish.class, i).setup().get());
	}

	static ActOrderdish loaded(ActOrderdish menu) {
		waitFor("the dishes", () -> list(menu, R.id.lv_dishes).getAdapter().getCount() > 0);
		return menu;
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The row the list's adapter makes for the first item whose view textId shows the text. */
	static View row(ListView list, int textId, String text) {
		// getView is called with a null convertView, so each call inflates a new row that is not
		// the one on screen. Clicking the returned row runs the listeners the adapter sets on it.
		ListAdapter adapter = list.getAdapter();
		for (int p = 0; p < adapter.getCount(); p++) {
			View v = adapter.getView(p, null, list);
			TextView tv = (TextView) v.findViewById(textId);
			// Matching uses contains and stops at the first hit, so "Tofu" finds "Tofu skin
			// rolls".
			if (tv != null && tv.getText().toString().contains(text)) {
				// The position is stored under the tv_title key, and openTicket reads it back to
				// click the list at that position.
				v.setTag(R.id.tv_title, p);
				return v;
			}
		}
		// fail throws an AssertionError, so the return below is never reached. histRow catches
		// that error so it can keep polling.
		fail("no row with " + text);
		return null;
	}

	static void plus(ActOrderdish menu, String dish) {
		row(list(menu, R.id.lv_dishes), R.id.tv_dish_name, dish).findViewById(R.id.btn_dish_plus).performClick();
	}

	static void waitForText(Activity a, int id, String expected) {
		// The comparison is exact, so "2 dishes" never matches "12 dishes" and vice versa.
		waitFor(expected, () -> text(a, id).equals(expected));
	}

	/** Fills a cart at Green Leaf Kitchen and opens the ticket for review, as the done button does. */
	static ActOrderdish lastMenu;

	static ActDishTicket ticketOfTwoDishes() {
		return ticketOfTwoDishes(1);
	}

	static ActDishTicket ticketOfTwoDishes(int takeaway) {
		ActOrderdish menu = lastMenu = menu(1001, takeaway);
		plus(menu, "Cucumber salad");
		// Salad at 12.00 plus eggplant at 26.00 make the ¥38.00 that confirmANewTicketAndGoOnToPay
		// expects.
		plus(menu, "Braised eggplant");
		// The count must settle before done is tapped, or the ticket could be built from a partly
		// updated cart.
		waitForText(menu, R.id.tv_num_dishes, "2 dishes");
		click(menu, R.id.bt_select_done);
		ActDishTicket ticket = next(menu, ActDishTicket.class);
		// A non-empty submit label shows that the ticket has loaded its shop, the condition the
		// helper waits for.
		waitFor("the shop's buttons", () -> text(ticket, R.id.bt_submit).length() > 0);
		return ticket;
	}

	/** My dish tickets, opened from my centre. */
	static ActMyDishTicketHist history(ActMyCenter centre) {
		click(centre, R.id.ll_my_order_dish);
		return next(centre, ActMyDishTicketHist.class);
	}

	static View histRow(ActMyDishTicketHist hist, String status) {
		// Polls until the row exists. Each failed lookup's AssertionError counts as not yet.
		waitFor("a ticket " + status, () -> {
			try {
				return row(list(hist, R.id.llv_orderdish), R.id.tv_paid, status) != null;
			} catch (AssertionError e) {
				return false;
			}
		});
		// Looks the row up again to return it, which also stores its position tag.
		return row(list(hist, R.id.llv_orderdish), R.id.tv_paid, status);
	}

	static ActDishTicket openTicket(ActMyDishTicketHist hist, View row) {
		ListView lv = list(hist, R.id.llv_orderdish);
		// Needs a row that came from row() or histRow(), since only those set the position tag.
		int p = (Integer) row.getTag(R.id.tv_title);
		lv.performItemClick(row, p, lv.getAdapter().getItemId(p));
		ActDishTicket ticket = next(hist, ActDishTicket.class);
		// Waits for the adapter to be set and to hold more than two rows before the ticket's rows
		// are used.
		waitFor("the ticket's dishes", () -> list(ticket, R.id.lv_ordered_dishes).getAdapter() != null
				&& list(ticket, R.id.lv_ordered_dishes).getAdapter().getCount() > 2);
		return ticket;
	}

	static void confirmDialog() {
		// Confirms whichever dialog opened last, so it must be called right after the tap that
		// opens the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
	}

	@Test
	public void browseAMenuAndFillTheCart() {
		ActOrderdish menu = menu(1001);
		// Android also tells the observers of dishes/types when dishes change; Robolectric's resolver does not
		menu.getContentResolver().notifyChange(Dish.contentTypesUri, null);
		// The menu has two dish kinds.
		waitFor("two kinds of dishes", () -> list(menu, R.id.lv_dish_type).getAdapter().getCount() == 2);
		assertEquals("Green Leaf Kitchen", text(menu, R.id.tv_title));
		View salad = row(list(menu, R.id.lv_dishes), R.id.tv_dish_name, "Cucumber salad");
		assertEquals(View.VISIBLE, salad.findViewById(R.id.ll_header).getVisibility());
		assertNotNull(salad.findViewById(R.id.liv_dish_thumb));
		// a tap on the row adds the dish, as + does; a dish not on offer has no +
		row(list(menu, R.id.lv_dishes), R.id.tv_dish_name, "Tofu skin rolls").findViewById(R.id.ll_dummy_press).performClick();
		// Seasonal greens is the dish not on offer, so its + is hidden.
		assertEquals(View.GONE, row(list(menu, R.id.lv_dishes), R.id.tv_dish_name, "Seasonal greens")
				.findViewById(R.id.btn_dish_plus).getVisibility());
		// Only the tap on Tofu skin rolls added a dish, which gives a count of 1.
		waitForText(menu, R.id.tv_num_dishes, "1 dishes");
		// the selected dishes pop up; their - empties the cart again
		click(menu, R.id.bt_dish_selected);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.lv_dish_selected).getVisibility());
		waitFor("the cart's row", () -> list(menu, R.id.lv_dish_selected).getAdapter().getCount() == 1);
		row(list(menu, R.id.lv_dish_selected), R.id.tv_dish_name, "Tofu").findViewById(R.id.btn_dish_sub).performClick();
		// Removing the only dish hides the total bar.
		waitFor("an empty cart", () -> menu.findViewById(R.id.rl_dish_total).getVisibility() == View.GONE);
		// without pictures, rows have no thumbnail
		click(menu, R.id.btn_switch_disp);
		assertNull(row(list(menu, R.id.lv_dishes), R.id.tv_dish_name, "Cucumber salad").findViewById(R.id.liv_dish_thumb));
		// the shop panel: dial the shop
		waitFor("the shop", () -> text(menu, R.id.tv_shop_tel).length() > 0);
		click(menu, R.id.tv_title);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_shop_info).getVisibility());
		click(menu, R.id.rl_shop_tel);
		Intent dial = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-80000001", dial.getDataString());
	}

	@Test
	public void cartTotalsFollowEachDishAndItsOldPrice() {
		ActOrderdish menu = menu(1001);
		plus(menu, "Cucumber salad"); // 12.00, was 15.00
		plus(menu, "Cucumber salad");
		plus(menu, "Tofu skin rolls"); // 18.00
		waitForText(menu, R.id.tv_num_dishes, "3 dishes");
		// Two salads at 12.00 plus tofu at 18.00 give 42.00. At the old prices 15.00 + 15.00 +
		// 18.00 give 48.00, so the saving is 48 − 42 = 6.00.
		assertEquals("Choose ¥42.00", text(menu, R.id.bt_select_done));
		assertEquals("Was ¥48.00", text(menu, R.id.tv_total_price_orig));
		assertEquals("Saved ¥6.00", text(menu, R.id.tv_total_price));
		row(list(menu, R.id.lv_dishes), R.id.tv_dish_name, "Cucumber salad").findViewById(R.id.btn_dish_sub).performClick();
		// With one salad removed, 12.00 + 18.00 give 30.00 and the saving falls to 15.00 − 12.00 =
		// 3.00.
		waitForText(menu, R.id.tv_num_dishes, "2 dishes");
		assertEquals("Choose ¥30.00", text(menu, R.id.bt_select_done));
		assertEquals("Saved ¥3.00", text(menu, R.id.tv_total_price));
	}

	@Test
	public void aShopWithoutMenuShowsTheNoticeAndAFailedLoadOffersRetry() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActOrderdish.class).putExtra("shop_id", 1004L);
		ActOrderdish menu = Robolectric.buildActivity(ActOrderdish.class, i).setup().get();
		// A shop without a menu makes the menu screen close itself and start the notice.
		waitFor("the notice", menu::isFinishing);
		loggedInMyCentre(newPhone());
		// next reads the intent recorded on the menu, so the login in between does not disturb it.
		ActMenuNotReady notice = next(menu, ActMenuNotReady.class);
		click(notice, R.id.bt_show_other);
		assertTrue(notice.isFinishing());

		AppPrefs.setWebServer("http://127.0.0.1:9"); // nothing answers there
		ActOrderdish failed = Robolectric.buildActivity(ActOrderdish.class, i.putExtra("shop_id", 1001L)).setup().get();
		waitFor("the error screen", failed::isFinishing);
		ActLoadMenuErr err = next(failed, ActLoadMenuErr.class);
		// The real server is restored before retry is tapped, so the retried load succeeds.
		AppPrefs.setWebServer(server.baseUrl());
		click(err, R.id.btn_retry);
		assertTrue(err.isFinishing());
		assertEquals("Green Leaf Kitchen", text(loaded(next(err, ActOrderdish.class)), R.id.tv_title));
	}

	@Test
	public void searchTheMenuAndAddFromTheResults() {
		ActOrderdish menu = menu(1001);
		click(menu, R.id.ll_search);
		ActSearchDish search = next(menu, ActSearchDish.class);
		((EditText) search.findViewById(R.id.et_search_key)).setText("noodle");
		// Typing alone starts the search; there is no button to press. Only one dish matches
		// "noodle".
		waitFor("one dish found", () -> list(search, R.id.lv_dishes).getAdapter().getCount() == 1);
		row(list(search, R.id.lv_dishes), R.id.tv_dish_name, "Mushroom noodles").findViewById(R.id.btn_dish_plus).performClick();
		click(search, R.id.bt_done);
		assertTrue(search.isFinishing());
		// A single Mushroom noodles in the cart totals ¥22.00.
		waitForText(menu, R.id.bt_select_done, "Choose ¥22.00");
	}

	@Test
	public void aDishPictureOpensItsDetail() {
		// The detail screen is opened while logged in.
		loggedInMyCentre(newPhone());
		ActOrderdish menu = menu(1001);
		row(list(menu, R.id.lv_dishes), R.id.tv_dish_name, "Braised eggplant").findViewById(R.id.liv_dish_thumb).performClick();
		ActDishDetail detail = next(menu, ActDishDetail.class);
		assertEquals("Braised eggplant", text(detail, R.id.tv_dish_name));
		assertEquals("Soft eggplant in soy glaze.", text(detail, R.id.tv_content));
		assertEquals("¥26.00", text(detail, R.id.tv_value_price));
		assertEquals("¥28.00", text(detail, R.id.tv_value_price_orig));
	}

	@Test
	public void confirmANewTicketAndGoOnToPay() {
		loggedInMyCentre(newPhone());
		ActDishTicket ticket = ticketOfTwoDishes(1);
		assertEquals("Green Leaf Kitchen", text(ticket, R.id.tv_title));
		// Row 2 of the ticket is the total row, placed after the two dish rows.
		View sum = list(ticket, R.id.lv_ordered_dishes).getAdapter().getView(2, null, list(ticket, R.id.lv_ordered_dishes));
		// 12.00 + 26.00 gives ¥38.00.
		assertEquals("Total: ¥38.00", ((TextView) sum.findViewById(R.id.tv_total_price)).getText().toString());
		((EditText) list(ticket, R.id.lv_ordered_dishes).getAdapter().getView(3, null, null).findViewById(R.id.et_value_note))
				.setText("no chili");
		// a ticket opened later from the history keeps its own total
		Robolectric.buildActivity(ActDishTicket.class, new Intent(ticket, ActDishTicket.class)
				.putExtra("ticket_id", 1L).putExtra("total_price", 100)).create();
		click(ticket, R.id.bt_submit);
		// The submit is asynchronous, so the test polls for the started screen instead of reading
		// it at once.
		Intent pay = waitForStart(ticket);
		assertEquals(ActPayTicketPay.class.getName(), pay.getComponent().getClassName());
		// The amount is sent in cents: ¥38.00 becomes 3800.
		assertEquals(3800, pay.getIntExtra("money_amount", 0));
		assertTrue(pay.getLongExtra("ticket_id", -1) > 0);
		assertTrue(lastMenu.isFinishing()); // the order is done: the menu closes on "order-dish-done"
		click(ticket, R.id.btn_right);
		// The share text names the ticket's shop.
		assertEquals("I ordered at Green Leaf Kitchen", UMSocialService.lastShared().getShareText());
	}

	@Test
	public void aTakeawayTicketAsksForAnAddressAndAnArrivalSlot() throws Exception {
		loggedInMyCentre(newPhone());
		// the takeaway shop list's own refresh, which leaves the shops' delivery hours
		NbsListRepository.getInstance().refreshNbsList(RuntimeEnvironment.getApplication(), 385, 30.2741, 120.1551, (byte) 2, 0);
		ActDishTicket ticket = ticketOfTwoDishes(2);
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.ll_addr_time).getVisibility());
		// The first arrival slot reads as a range, which the "~" shows.
		assertTrue(((Spinner) ticket.findViewById(R.id.sp_arrival_time)).getAdapter().getItem(0).toString().contains("~"));
		// With no address chosen yet, submit opens the address screen instead of paying.
		click(ticket, R.id.bt_submit);
		ActTakeawayAddress where = next(ticket, ActTakeawayAddress.class);
		AddressRepository.getInstance().addAddress(where, "Ann", "13800000000", "2 Lake Road");
		ListView addresses = list(where, R.id.lv_address);
		// Waits for more than one row, since the added address must appear alongside at least one
		// other row.
		waitFor("the address", () -> addresses.getAdapter().getCount() > 1);
		addresses.performItemClick(addresses.getAdapter().getView(0, null, addresses), 0, addresses.getAdapter().getItemId(0));
		// The ticket screen is still alive, so the same submit now goes on to pay.
		click(ticket, R.id.bt_submit);
		assertEquals(ActPayTicketPay.class.getName(), waitForStart(ticket).getComponent().getClassName());
	}

	@Test
	public void aTakeawayTicketOfAShopTheNearbyListNeverLoadedStillAsksForAnAddress() {
		loggedInMyCentre(newPhone());
		ActDishTicket ticket = ticketOfTwoDishes(2);
		click(ticket, R.id.bt_submit);
		// Without the shops' delivery hours from the nearby list, the ticket still requires an
		// address.
		next(ticket, ActTakeawayAddress.class);
	}

	static Intent waitForStart(Activity from) {
		// A one-element array lets the lambda store the intent. getNextStartedActivity consumes
		// the intent, so it must be kept from the same call that found it.
		Intent[] started = new Intent[1];
		waitFor("the next screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** A ticket's whole story: two dishes ordered, the ticket in the history, modified, then cancelled. */
	@Test
	public void orderSeeModifyAndCancelATicket() {
		ActMyCenter centre = loggedInMyCentre(newPhone());
		ActDishTicket draft = ticketOfTwoDishes();
		// Saving the draft closes the ticket and opens the history.
		click(draft, R.id.bt_savetemp);
		waitFor("the draft saved", draft::isFinishing);
		ActMyDishTicketHist hist = next(draft, ActMyDishTicketHist.class);
		// The first status text is what a saved draft shows in the history.
		View row = histRow(hist, "用户暂存");
		assertTrue(text(hist, R.id.tv_title).length() > 0);
		assertTrue(((TextView) row.findViewById(R.id.tv_total_quantity)).getText().toString().startsWith("2 dishes"));

		ActDishTicket ticket = openTicket(hist, row);
		ListView dishes = list(ticket, R.id.lv_ordered_dishes);
		dishes.getAdapter().getView(2, null, dishes).findViewById(R.id.tv_modify).performClick();
		ActOrderdish back = loaded(next(ticket, ActOrderdish.class));
		// Leaving the menu with back and no change must keep the ticket open.
		click(back, R.id.btn_back); // back from the menu without a change: the ticket stays
		// returnResult hands the menu's outcome back to the ticket, as Android would on return.
		returnResult(ticket, back);
		assertFalse(ticket.isFinishing());
		dishes.getAdapter().getView(2, null, dishes).findViewById(R.id.tv_modify).performClick();
		ActOrderdish modify = loaded(next(ticket, ActOrderdish.class));
		waitForText(modify, R.id.tv_num_dishes, "2 dishes");
		plus(modify, "Mushroom noodles");
		waitForText(modify, R.id.tv_num_dishes, "3 dishes");
		click(modify, R.id.bt_select_done);
		returnResult(ticket, modify);
		// After the modified menu returns, the ticket's list has 4 rows.
		assertEquals(4, dishes.getAdapter().getCount());
		// A modified ticket offers the confirm label instead of the first submit.
		assertEquals("确认", text(ticket, R.id.bt_submit));
		click(ticket, R.id.bt_submit);
		waitFor("the change sent", ticket::isFinishing);

		hist = history(centre);
		// The history row now shows the submitted status and three dishes.
		row = histRow(hist, "用户提交");
		assertTrue(((TextView) row.findViewById(R.id.tv_total_quantity)).getText().toString().startsWith("3 dishes"));
		row.findViewById(R.id.btn_remove).performClick();
		confirmDialog();
		// The toast text must match exactly.
		waitForToast("退单完成");
		histRow(hist, "订单已取消");
	}

	@Test
	public void cancelOnlyBeforeTheMeal() throws Exception {
		ActMyCenter centre = loggedInMyCentre(newPhone());
		// Both orders are placed through the API, so they exist on the server before the history
		// opens.
		long accepted = order(), meal = order();
		// Order status 2 shows in the history as "商家接受" and status 3 as "正在用餐".
		server.setOrderStatus(accepted, 2);
		server.setOrderStatus(meal, 3);
		ActMyDishTicketHist hist = history(centre);
		View row = histRow(hist, "正在用餐");
		// Once the meal has begun, the history hides the row's remove button without removing its
		// space.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_remove).getVisibility());
		ActDishTicket dining = openTicket(hist, row);
		waitFor("no button for a meal begun", () -> dining.findViewById(R.id.bt_submit).getVisibility() == View.GONE);

		// The accepted ticket still offers cancelling.
		ActDishTicket refused = openTicket(hist, histRow(hist, "商家接受"));
		waitForText(refused, R.id.bt_submit, "退单");
		server.setOrderStatus(accepted, 3); // meanwhile the meal has begun: the server refuses
		click(refused, R.id.bt_submit);
		confirmDialog();
		// String.valueOf turns a missing toast into "null", so startsWith never fails on null.
		waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Deleting failed"));
		// The status is set back to 2 so the second cancel is accepted.
		server.setOrderStatus(accepted, 2);
		ActDishTicket ticket = openTicket(hist, histRow(hist, "商家接受"));
		waitForText(ticket, R.id.bt_submit, "退单");
		click(ticket, R.id.bt_submit);
		confirmDialog();
		waitForToast("退单完成");
		// histRow's own timeout throws an AssertionError. Catching it lets the outer wait keep
		// polling until the list is reloaded.
		waitFor("the list again", () -> {
			try {
				return histRow(hist, "订单已取消") != null;
			} catch (AssertionError e) {
				return false;
			}
		});
	}

	/** A dine-in order of one salad, sent with the app's own order call. */
	static long order() throws Exception {
		// Prices are in cents: 1200 for the salad, with 1500 as its old price.
		JSONArray dishes = new JSONArray().put(new JSONObject().put("itemId", 1).put("dishId", 100101).put("dishName", "Cucumber salad")
				.put("price", 1200).put("priceOrig", 1500).put("qty", 1));
		// Returns the server's orderDishId of the new order.
		return OrderApi.getInstance().createOrder(AppPrefs.getUserIdStr(), 1001, 2, "", "", dishes, 1, 0).getLong("orderDishId");
	}

	@Test
	public void myTicketsPageToTheEndAndShowAQrCode() throws Exception {
		ActMyCenter centre = loggedInMyCentre(newPhone());
		for (int k = 0; k < 17; k++) {
			order();
		}
		ActMyDishTicketHist hist = history(centre);
		ListView lv = list(hist, R.id.llv_orderdish);
		// more than one page (15): the app asks again with a larger count, and the list is complete
		waitFor("every ticket", () -> lv.getAdapter().getCount() == 17 + 2);
		View foot = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		// A hidden footer shows that nothing more is left to load.
		waitFor("no more to load", () -> foot.getVisibility() == View.GONE);
		for (int k = 0; k < 16; k++) {
			order();
		}
		PayJobsTest.pullToRefresh(lv);
		// 17 + 16 give 33 tickets, plus the same 2 extra rows.
		waitFor("the new tickets", () -> lv.getAdapter().getCount() == 33 + 2);
		foot.performClick();
		waitFor("the load-more", () -> foot.getVisibility() == View.GONE);
		// Tapping the footer when everything is already loaded leaves the count at 35.
		assertEquals(33 + 2, lv.getAdapter().getCount());

		// The draft-status ticket offers a QR code; its bitmap is 800 pixels wide.
		histRow(hist, "用户暂存").findViewById(R.id.btn_qrcode).performClick();
		ActTicketQRCode qr = next(hist, ActTicketQRCode.class);
		BitmapDrawable code = (BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable();
		assertEquals(800, code.getBitmap().getWidth());

		// the main screen's "to pay" tile: unpaid tickets, and paying by scanning the shop's code
		ActMyDishTicketHist toPay = Robolectric.buildActivity(ActMyDishTicketHist.class,
				new Intent(RuntimeEnvironment.getApplication(), ActMyDishTicketHist.class).putExtra("pay_time", 1)).setup().get();
		// pay_time 1 is what the main screen's payment tile passes.
		assertEquals("Orders to pay", text(toPay, R.id.tv_title));
		click(toPay, R.id.btn_right);
		assertEquals(ActCaptureMoneyPay.class.getName(), shadowOf(toPay).getNextStartedActivity().getComponent().getClassName());
	}

	/** The scanner, opened as the shop list's QR button does, with the camera seeing the code. */
	static MyCaptureActivity scan(String code) {
		// The scan result is put in the intent so the scanner handles the code without a camera.
		// One idle lets it act on the code.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyCaptureActivity.class).putExtra(CaptureActivity.EXTRA_SCAN_RESULT, code);
		MyCaptureActivity scan = Robolectric.buildActivity(MyCaptureActivity.class, i).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return scan;
	}

	@Test
	public void scanShopAndTableCodes() {
		MyCaptureActivity scan = scan("msptshop:1002:menu");
		assertTrue(scan.isFinishing());
		// The shop form takes its number from the middle field, here 1002.
		assertEquals(1002L, shadowOf(scan).getNextStartedActivity().getLongExtra("shop_id", 0));
		scan = scan("mspt://qr?sid=1003&act=1");
		assertEquals(1003L, shadowOf(scan).getNextStartedActivity().getLongExtra("shop_id", 0));
		// A code of the shop's form without a number is not the app's: the scanner says so and goes on.
		scan = scan("msptshop:12x:menu");
		// A malformed number keeps the scanner open and shows the toast.
		assertFalse(scan.isFinishing());
		assertEquals("非示例应用二维码", ShadowToast.getTextOfLatestToast());

		scan("mspt://qr?code=T1001-02");
		// A table code without a login shows a dialog instead of opening the menu.
		assertNotNull(ShadowDialog.getLatestDialog()); // log in first
		loggedInMyCentre(newPhone());
		MyCaptureActivity table = scan("mspt://qr?code=T1001-02");
		waitFor("the table's menu", table::isFinishing);
		Intent menu = shadowOf(table).getNextStartedActivity();
		assertEquals(1001L, menu.getLongExtra("shop_id", 0));
		// "T1001-02" gives shop 1001 and table 2, as the extras show.
		assertEquals(2L, menu.getLongExtra("table_id", 0));
		assertEquals("Green Leaf Kitchen", text(loaded(Robolectric.buildActivity(ActOrderdish.class, menu).setup().get()), R.id.tv_title));
	}
}
