/*
 * Sends the form's values as a reservation and, on result code 1, stores an OrderDetailContract
 * under the shop message id, where the order detail and ItemRepository look it up. A parse error,
 * a failed request or any other result code ends runTask with an exception; onResult then shows
 * its message, otherwise it opens the order dialog with the new id.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.exception.ResultException;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.api.OrderApi;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.OrderStore;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.model.ShopInfo;
import com.zaltatra.mspt.model.order.OrderDetailContract;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;

/**
 * Sends the reservation (a dine-in order without dishes, for the picked time) and keeps it in
 * OrderStore under the shop message, then shows the order dialog.
 */
class SubmitOrderTask extends ResultTask<Long> {
	final ActOrder order;
	final String user;
	final String phone;
	final String address;
	final String note;
	final String specs;

	SubmitOrderTask(ActOrder order, Activity activity, String user, String phone, String address, String note,
			String specs) {
		super(activity);
		this.order = order;
		this.user = user;
		this.phone = phone;
		this.address = address;
		this.note = note;
		this.specs = specs;
	}

	@Override
	protected Long runTask() throws Exception {
		String uid = AppPrefs.getUserIdStr();
		// The picked date text and the time button's text make one string, such as a date part
		// plus "18:30", which must fit the pattern below or parse throws.
		String time = order.orderDate + " " + order.timeButton.getText();
		// The pattern takes month, day and hour without padding; the parse uses the device's
		// default time zone, and the milliseconds go to the server as reachTime.
		long reachTime = new SimpleDateFormat("yyyy-M-d H:mm").parse(time).getTime();
		// The seat label and the note travel joined by a space in one text field, and the empty
		// JSONArray sends no dishes.
		JSONObject json = OrderApi.getInstance().submitReservation(uid, order.shopId, 1, phone, specs + " " + note,
				new JSONArray(), 1, 0, reachTime, 0, user, order.payMode);
		if (json.getInt("result") != 1) {
			throw new ResultException(json.getInt("result"));
		}
		long orderId = json.getLong("orderDishId");
		// Same priority as the label chosen in OrderClickListener, so the stored type matches the
		// label sent: 2, 3 or 4 for those boxes, else 1.
		int seatType = order.checkboxSecond.isChecked() ? 2 : order.checkboxThird.isChecked() ? 3
				: order.checkboxFourth.isChecked() ? 4 : 1;
		ShopInfo shop = ShopInfoDao.getInstance().findById(order, order.msgId);
		// A shop missing from the local database leaves its name and address empty rather than
		// null.
		OrderStore.putOrder(order.msgId, new OrderDetailContract(orderId, Long.parseLong(uid), order.shopId,
				shop == null ? "" : shop.getShopName(), shop == null ? "" : shop.getAddress(), user, phone, address,
				seatType, note, time));
		return orderId;
	}

	@Override
	protected void onResult(Exception ex, Long orderId) {
		if (orderId != null) {
			order.showOrderDialog(orderId);
		} else {
			Toast.makeText(order, String.valueOf(ex == null ? null : ex.getMessage()), Toast.LENGTH_LONG).show();
		}
	}
}
