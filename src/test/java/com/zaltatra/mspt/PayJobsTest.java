/*
 * Robolectric tests drive the payment, payment-history and delivery-address screens end to end
 * against the app's server APIs, then check both what the screen shows and the server's copy of
 * the data. payScreenOfANewTicket logs a new user in, submits a two-dish ticket and opens the pay
 * screen that the submit starts. serverOrder, addressRow and the list helpers read back what the
 * server or a list adapter now holds. Steps that reach the server are followed by waitFor polls,
 * because their results arrive asynchronously. The @After hook resets the Alipay answer and the
 * WeChat-installed flag that some tests change.
 */
package com.zaltatra.mspt;

import static com.zaltatra.mspt.AccountJobsTest.click;
import static com.zaltatra.mspt.AccountJobsTest.loggedInMyCentre;
import static com.zaltatra.mspt.AccountJobsTest.newPhone;
import static com.zaltatra.mspt.AccountJobsTest.text;
import static com.zaltatra.mspt.AccountJobsTest.type;
import static com.zaltatra.mspt.AccountJobsTest.waitForToast;
import static com.zaltatra.mspt.ShopsJobsTest.column;
import static com.zaltatra.mspt.ShopsJobsTest.rows;
import static com.zaltatra.mspt.ShopsJobsTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.app.sdk.AliPay;
import com.google.zxing.client.android.CaptureActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaltatra.mspt.api.AddressApi;
import com.zaltatra.mspt.api.OrderApi;
import com.zaltatra.mspt.api.PaymentApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.AddressRepository;
import com.zaltatra.mspt.data.NbsListRepository;
import com.zaltatra.mspt.orderdish.ActDishTicket;
import com.zaltatra.mspt.ui.pay.ActCaptureMoneyPay;
import com.zaltatra.mspt.ui.pay.ActMyPayment;
import com.zaltatra.mspt.ui.pay.ActPayTicketPay;
import com.zaltatra.mspt.ui.takeaway.ActEditAddress;
import com.zaltatra.mspt.ui.takeaway.ActTakeawayAddress;
import com.zaltatra.mspt.ui.takeaway.ActTakeawaySubmit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class PayJobsTest extends JobTestBase {

	/**
	 * Explicit intent to a screen with no extras; callers add any extras the screen reads.
	 */
	static Intent intent(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/** A new user's ticket of two dishes at Green Leaf Kitchen (38 yuan), submitted: the pay screen it opens. */
	static ActPayTicketPay payScreenOfANewTicket() {
		loggedInMyCentre(newPhone());
		ActDishTicket ticket = OrderJobsTest.ticketOfTwoDishes();
		click(ticket, R.id.bt_submit);
		// The intent the submitted ticket started is replayed into a fresh pay screen, so the test
		// sees the same extras the app passed.
		ActPayTicketPay pay = Robolectric.buildActivity(ActPayTicketPay.class, OrderJobsTest.waitForStart(ticket)).setup().get();
		// The coupon text arrives asynchronously, and waiting for it keeps tests from reading the
		// amount or tapping pay on a half-loaded screen.
		waitFor("the coupon", () -> text(pay, R.id.tv_coupon_value).length() > 0);
		return pay;
	}

	/** The order as the server lists it to its owner. */
	static JSONObject serverOrder(long orderDishId) throws Exception {
		// Scans the owner's order history for the ticket id and returns null when no entry
		// matches, so callers that read payTime or status need the order to be listed.
		JSONArray list = OrderApi.getInstance().getOrderHistory(AppPrefs.getUserIdStr(), 1, -1).getJSONArray("list");
		for (int k = 0; k < list.length(); k++) {
			if (list.getJSONObject(k).getLong("orderDishId") == orderDishId) {
				return list.getJSONObject(k);
			}
		}
		return null;
	}

	static void payWithAlipay(ActPayTicketPay pay) {
		// Clearing toasts first keeps an older toast from satisfying the wait below.
		ShadowToast.reset();
		// Kept so the wait can tell a new order string from one left by an earlier payment.
		String before = AliPay.lastOrder();
		click(pay, R.id.rl_alipay);
		click(pay, R.id.bt_pay);
		// Done once Alipay has been handed a new order and the screen has reacted, either by
		// finishing or by showing a toast.
		waitFor("Alipay's answer", () -> AliPay.lastOrder() != before && (pay.isFinishing() || ShadowToast.getLatestToast() != null));
	}

	/**
	 * Runs after every test, so a paid answer or an installed WeChat set by one test doesn't carry
	 * into the next.
	 */
	@After
	public void alipayAnswersCancelled() {
		AliPay.setAnswer(null);
		WXAPIFactory.setInstalled(false);
	}

	@Test
	public void payOptionsLeaveTheTicketUnpaid() throws Exception {
		ActPayTicketPay pay = payScreenOfANewTicket();
		// 0 is the fallback if the extra is missing, and serverOrder would then find nothing.
		long ticketId = pay.getIntent().getLongExtra("ticket_id", 0);
		assertEquals("5 off every 30", text(pay, R.id.tv_coupon_value));
		assertEquals("￥38.00元", text(pay, R.id.tv_money));
		payWithAlipay(pay);
		// The order string sent to Alipay carries a signature field.
		assertTrue(AliPay.lastOrder().contains("&sign=\""));
		assertFalse(pay.isFinishing());
		// Without a paid answer the screen stays open and the server order keeps payTime 0.
		assertEquals(0, serverOrder(ticketId).getLong("payTime"));

		// UnionPay is answered with the toast checked next.
		click(pay, R.id.rl_unionpay);
		click(pay, R.id.bt_pay);
		assertEquals("银联支付尚未开通，请选择其他在线支付方式", ShadowToast.getTextOfLatestToast());
		// While WeChat reports not installed it also answers with a toast, and the pay button must
		// stay clickable so another method can be tried.
		click(pay, R.id.rl_weixin);
		click(pay, R.id.bt_pay);
		assertEquals("小编没有检测到您的微信工具，先去安装吧！", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.findViewById(R.id.bt_pay).isClickable());
		// Once WeChat reports installed, the same taps send a PayReq whose prepay id starts with
		// wx, and the server order still stays unpaid.
		WXAPIFactory.setInstalled(true);
		Object before = WXAPIFactory.lastReq();
		click(pay, R.id.rl_weixin);
		click(pay, R.id.bt_pay);
		waitFor("the WeChat request", () -> WXAPIFactory.lastReq() != before && WXAPIFactory.lastReq() instanceof PayReq);
		assertTrue(((PayReq) WXAPIFactory.lastReq()).prepayId.startsWith("wx"));
		assertFalse(pay.isFinishing());
		assertEquals(0, serverOrder(ticketId).getLong("payTime"));
	}

	@Test
	public void aPaidAnswerFinishesThePayScreenWithOk() {
		ActPayTicketPay pay = payScreenOfANewTicket();
		// The success code the screen compares with is stripped in the code (""), so the paid answer carries it.
		AliPay.setAnswer("resultStatus={};memo={};result={}");
		payWithAlipay(pay);
		// The paid answer closes the pay screen and hands RESULT_OK to the screen that started it.
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}

	@Test
	public void scanAShopsPayCode() throws Exception {
		loggedInMyCentre(newPhone());
		// Creates a server order whose id goes into both scanned codes.
		long ticketId = OrderJobsTest.order();
		// HistClickListener opens the scanner with a plain intent; the camera sees a code without the money part.
		Intent i = intent(ActCaptureMoneyPay.class).putExtra(CaptureActivity.EXTRA_SCAN_RESULT, "msptpay:" + ticketId + ":1001");
		ShadowToast.reset();
		ActCaptureMoneyPay scanner = Robolectric.buildActivity(ActCaptureMoneyPay.class, i).create().start().resume().get();
		// Runs main-looper tasks one at a time until the rejection toast for the short code
		// appears.
		while (!"非示例点餐二维码".equals(ShadowToast.getTextOfLatestToast())) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// The rejected code starts no screen.
		assertNull(shadowOf(scanner).getNextStartedActivity());
		// It scans again: the next code it sees is a whole one.
		scanner.getIntent().putExtra(CaptureActivity.EXTRA_SCAN_RESULT, "msptpay:" + ticketId + ":1001:Green Leaf Kitchen:1200");
		// Idling lets the scanner run again and read the replaced extra from its own intent.
		shadowOf(Looper.getMainLooper()).idle();
		ActPayTicketPay pay = next(scanner, ActPayTicketPay.class);
		assertEquals("Green Leaf Kitchen", text(pay, R.id.tv_name));
		// The code's last field is divided by 100 for display: 1200 shows as ￥12.00元.
		assertEquals("￥12.00元", text(pay, R.id.tv_money));
		assertEquals(ticketId, pay.getIntent().getLongExtra("ticket_id", 0));
	}

	/**
	 * Fakes a downward drag on the list: down at y 10, a small move to 30, a jump to 4000 and
	 * release there, a pull far past the list's height that the test expects to trigger a refresh.
	 */
	static void pullToRefresh(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 10, 30, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 10, 4000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 4000, 0));
	}

	@Test
	public void myPaymentsRefreshAndLoadMore() throws Exception {
		loggedInMyCentre(newPhone());
		String uid = AppPrefs.getUserIdStr();
		// Signs a payment on the server directly, so the list has one row: Green Leaf Kitchen,
		// with 3800 shown as ¥38.00.
		PaymentApi.getInstance().signPayment(uid, "Green Leaf Kitchen-餐费", "Green Leaf Kitchen-餐费支付宝支付", "3800", 1001, 0, null);
		ActMyPayment payments = Robolectric.buildActivity(ActMyPayment.class, intent(ActMyPayment.class)).setup().get();
		waitForRows(payments, R.id.llv_mypayment, 1);
		assertEquals("Green Leaf Kitchen", column(payments, R.id.llv_mypayment, R.id.tv_shop_name).get(0));
		assertEquals("¥38.00", column(payments, R.id.llv_mypayment, R.id.tv_total_price).get(0));

		// A second payment, added while the screen is open, is picked up by the pull-to-refresh
		// below.
		PaymentApi.getInstance().signPayment(uid, "Harbor Noodle House-餐费", "Harbor Noodle House-餐费支付宝支付", "1500", 1002, 0, null);
		pullToRefresh((ListView) payments.findViewById(R.id.llv_mypayment));
		waitForRows(payments, R.id.llv_mypayment, 2);
		// The load-more footer is the parent of ll_foot_loadmore; clicking it asks for more, and
		// it turns GONE when nothing more comes, leaving two rows.
		View footer = (View) payments.findViewById(R.id.ll_foot_loadmore).getParent();
		footer.performClick();
		waitFor("the end of the list", () -> footer.getVisibility() == View.GONE);
		assertEquals(2, rows(payments, R.id.llv_mypayment).getCount());
	}

	static ActTakeawayAddress addressList() {
		return Robolectric.buildActivity(ActTakeawayAddress.class, intent(ActTakeawayAddress.class)).setup().get();
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's data
	 * at the moment of the call; tests click buttons on this view rather than on a child of the
	 * ListView.
	 */
	static View addressRow(ActTakeawayAddress list, int p) {
		ListView lv = (ListView) list.findViewById(R.id.lv_address);
		return rows(list, R.id.lv_address).getView(p, null, lv);
	}

	@Test
	public void deliveryAddressesAddPickEditAndDelete() throws Exception {
		loggedInMyCentre(newPhone());
		ActTakeawayAddress list = addressList();
		click(list, R.id.tv_add_new_addr);
		ActEditAddress add = next(list, ActEditAddress.class);
		// Saving with every field empty is refused with the empty-name toast.
		click(add, R.id.btn_right);
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		type(add, R.id.et_name, "Ann");
		type(add, R.id.et_tel, "13800000001");
		type(add, R.id.et_address, "1 Lake Road");
		click(add, R.id.btn_right);
		// The edit screen finishes once the save succeeds, and the list then reloads with one row.
		waitFor("the address saved", add::isFinishing);
		waitForRows(list, R.id.lv_address, 1);

		ListView lv = (ListView) list.findViewById(R.id.lv_address);
		// Picking a row stores its id in AppPrefs and shows btn_selected on it.
		lv.performItemClick(addressRow(list, 0), 0, lv.getItemIdAtPosition(0));
		long picked = AppPrefs.getAddressId();
		assertTrue(picked > 0);
		assertEquals(View.VISIBLE, addressRow(list, 0).findViewById(R.id.btn_selected).getVisibility());

		// btn_right is tapped before a row's modify or delete button is used, here and in the next
		// test.
		click(list, R.id.btn_right);
		addressRow(list, 0).findViewById(R.id.btn_modify).performClick();
		ActEditAddress edit = next(list, ActEditAddress.class);
		assertEquals("1 Lake Road", text(edit, R.id.et_address));
		type(edit, R.id.et_address, "2 Lake Road");
		click(edit, R.id.btn_right);
		waitFor("the change saved", edit::isFinishing);
		// Polls until the list shows the edited text, then confirms the server holds it too.
		waitFor("the new text", () -> column(list, R.id.lv_address, R.id.tv_addr).get(0).equals("2 Lake Road"));
		JSONObject onServer = AddressApi.getInstance().getAddressList(AppPrefs.getUserIdStr(), 1).getJSONArray("list").getJSONObject(0);
		assertEquals("2 Lake Road", onServer.getString("address"));

		// Deleting removes the row, and the server's list ends up empty.
		addressRow(list, 0).findViewById(R.id.btn_del).performClick();
		waitForRows(list, R.id.lv_address, 0);
		assertEquals(0, AddressApi.getInstance().getAddressList(AppPrefs.getUserIdStr(), 1).getJSONArray("list").length());
	}

	@Test
	public void aRejectedSaveOrDeleteShowsItsFailure() throws Exception {
		loggedInMyCentre(newPhone());
		ActTakeawayAddress list = addressList();
		click(list, R.id.tv_add_new_addr);
		ActEditAddress add = next(list, ActEditAddress.class);
		type(add, R.id.et_name, "Ann");
		type(add, R.id.et_tel, "13800000001");
		// A blank address ends with the failure toast, and the edit screen stays open.
		type(add, R.id.et_address, "   ");
		click(add, R.id.btn_right);
		waitForToast("Request failed (code 0)");
		assertFalse(add.isFinishing());

		// Adds the address through the repository directly, with the list screen as context.
		AddressRepository.getInstance().addAddress(list, "Ann", "13800000001", "1 Lake Road");
		waitForRows(list, R.id.lv_address, 1);
		long id = rows(list, R.id.lv_address).getItemId(0);
		// Another phone of the same user deletes it first.
		AddressApi.getInstance().deleteAddress(AppPrefs.getUserIdStr(), id);
		click(list, R.id.btn_right);
		addressRow(list, 0).findViewById(R.id.btn_del).performClick();
		// Deleting an address already gone on the server toasts the refusal and keeps the stale
		// row.
		waitForToast("Permission denied");
		assertEquals(1, rows(list, R.id.lv_address).getCount());
	}

	@Test
	public void submitATakeawayOrderAndPayOnline() throws Exception {
		loggedInMyCentre(newPhone());
		NbsListRepository.getInstance().refreshNbsList(RuntimeEnvironment.getApplication(), 385, 30.2741, 120.1551, (byte) 2, 1);
		// One dish at 2600 (original 2800), quantity 1, so the total passed as money_amount is
		// 2600.
		JSONArray dishes = new JSONArray().put(new JSONObject().put("itemId", 1).put("dishId", 100201).put("dishName", "Braised eggplant")
				.put("price", 2600).put("priceOrig", 2800).put("qty", 1));
		long ticketId = OrderApi.getInstance().createOrder(AppPrefs.getUserIdStr(), 1001, 1, "", "", dishes, 2, 0).getLong("orderDishId");
		// No screen of the app starts this one: it opens with the extras it reads.
		Intent i = intent(ActTakeawaySubmit.class).putExtra("ticket_id", ticketId).putExtra("shop_id", 1001L).putExtra("money_amount", 2600);
		ActivityController<ActTakeawaySubmit> c = Robolectric.buildActivity(ActTakeawaySubmit.class, i).setup();
		ActTakeawaySubmit submit = c.get();

		// Submitting before an address is picked is refused with a toast.
		click(submit, R.id.bt_select_done);
		assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());
		click(submit, R.id.rl_address);
		ActTakeawayAddress addresses = next(submit, ActTakeawayAddress.class);
		AddressRepository.getInstance().addAddress(addresses, "Ann", "13800000001", "1 Lake Road");
		waitForRows(addresses, R.id.lv_address, 1);
		ListView lv = (ListView) addresses.findViewById(R.id.lv_address);
		lv.performItemClick(addressRow(addresses, 0), 0, lv.getItemIdAtPosition(0));
		// After going back, the submit screen is paused and resumed as on its return to the front,
		// and its address field then shows the picked address.
		addresses.onBackPressed();
		c.pause().resume();
		assertEquals("1 Lake Road", text(submit, R.id.tv_addr));

		type(submit, R.id.et_receipt_note, "Eastbay Co.");
		click(submit, R.id.rb_online_pay);
		click(submit, R.id.bt_select_done);
		// A one-element holder lets the lambda keep its match; each poll pops the next intent
		// started for a result and keeps the first one aimed at the pay screen.
		IntentForResult[] pay = new IntentForResult[1];
		waitFor("the pay screen", () -> {
			IntentForResult r = shadowOf(submit).getNextStartedActivityForResult();
			if (r != null && r.intent.getComponent().getClassName().equals(ActPayTicketPay.class.getName())) {
				pay[0] = r;
			}
			return pay[0] != null;
		});
		// The pay screen is started for a result with request code 21 and the dish total.
		assertEquals(21, pay[0].requestCode);
		assertEquals(2600, pay[0].intent.getIntExtra("money_amount", 0));
		JSONObject order = serverOrder(ticketId);
		// Submitting leaves the server order at status 1.
		assertEquals(1, order.getInt("status"));
	}
}
