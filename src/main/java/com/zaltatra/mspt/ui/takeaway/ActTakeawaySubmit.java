/*
 * Submits a takeaway ticket. It reads the ticket id, shop id and money amount from the intent,
 * shows the address chosen in AppPrefs, offers pay on arrival or online payment, and fills a
 * spinner with delivery slots built from the shop's shipping hours. The confirm button calls
 * submitOrder, which turns the chosen slot into epoch seconds and starts SubmitTicketTask. For
 * online payment that task opens the pay screen with request code 21, and a RESULT_OK back from it
 * closes this screen. onResume re-reads the address, so a choice made on the address screen shows
 * on return.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.db.AddressDao;
import com.zaltatra.mspt.db.NeighborShopDao;
import com.zaltatra.mspt.model.Address;
import com.zaltatra.mspt.model.NeighborShop;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ActTakeawaySubmit extends FragmentActivity {
	/**
	 * Loaded in onCreate from shopId. onCreate reads its online-payment flag and shipping hours,
	 * and SubmitTicketTask reads its id and name for the pay screen.
	 */
	NeighborShop shop = null;
	RadioButton onlinePayButton = null;
	RadioButton arrivalPayButton = null;
	/**
	 * ticketId and moneyAmount are package-visible so SubmitTicketTask can send them on.
	 */
	long ticketId = 0;
	int moneyAmount = 0;
			
	/**
	 * Refreshed from AppPrefs in onCreate and onResume; SubmitTicketTask takes the address id from
	 * this object.
	 */
	Address address = null;

	private long shopId = 0;
	/**
	 * getSelectedArrivalTime parses by fixed positions (hour at characters 0–1, minute at 3–4), so
	 * entries must keep the zero-padded form.
	 */
	private List<String> timeSlots = new ArrayList<String>(); // HH:MM~HH:MM
	private long reservedId = 0L;

	private View.OnClickListener clickListener = new SubmitClickListener(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.takeaway_submit);

		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.submit_ticket));
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		findViewById(R.id.rl_address).setOnClickListener(clickListener);
		findViewById(R.id.bt_select_done).setOnClickListener(clickListener);

		Intent intent = getIntent();
		ticketId = intent.getLongExtra("ticket_id", 0);
		shopId = intent.getLongExtra("shop_id", 0);
		if (shopId != 0) {
			shop = NeighborShopDao.getInstance().findById(this, shopId);
		}
		moneyAmount = intent.getIntExtra("money_amount", 0);

		// The selected address id lives in AppPrefs and is written by
		// TakeawayAddressItemClickListener on the address screen.
		long addressId = AppPrefs.getAddressId();
		if (addressId != 0) {
			address = AddressDao.getInstance().queryById(this, addressId);
		}

		if (address != null) {
			((TextView) findViewById(R.id.tv_addr)).setText(address.getAddress());
		}

		onlinePayButton = (RadioButton) findViewById(R.id.rb_online_pay);
		arrivalPayButton = (RadioButton) findViewById(R.id.rb_arrival_pay);
		// Pay on arrival is the default. It is checked before any listener is attached, so this
		// call fires no callback.
		arrivalPayButton.setChecked(true);
		onlinePayButton.setOnCheckedChangeListener(new SubmitOnlinePayCheckListener(this));

		// Online payment can be chosen only when the shop's flag equals 1; any other value greys
		// out the button and its label.
		if (shop.getOnlinePayment() != 1) {
			onlinePayButton.setEnabled(false);
			findViewById(R.id.tv_online_pay_tag).setEnabled(false);
		}
		arrivalPayButton.setOnCheckedChangeListener(new SubmitArrivalPayCheckListener(this));

		// Slots must be built before the adapter is created so the spinner shows the filled list.
		buildTimeSlots(shop.getShipStart(), shop.getShipEnd());
		Spinner sp = (Spinner) findViewById(R.id.sp_arrival_time);
		sp.setAdapter(new TimeSlotAdapter(this, this.timeSlots));
	}

	// start of the selected slot today, in seconds since the epoch
	private int getSelectedArrivalTime() {
		Spinner sp = (Spinner) findViewById(R.id.sp_arrival_time);
		// The position indexes timeSlots directly; submitOrder rules out -1 before calling this.
		int selection = sp.getSelectedItemPosition();
		String fromToTime = timeSlots.get(selection);
		int hour = Integer.parseInt(fromToTime.substring(0, 2));
		int minute = Integer.parseInt(fromToTime.substring(3, 5));
		Calendar ci = new GregorianCalendar();
		// Only the hour, minute and second are changed, so the date stays today. For example,
		// "18:45~19:00" sets 18:45:00 today.
		ci.set(Calendar.HOUR_OF_DAY, hour);
		ci.set(Calendar.MINUTE, minute);
		ci.set(Calendar.SECOND, 0);

		// Milliseconds are divided down to seconds before the narrowing cast to int.
		return (int) (ci.getTimeInMillis() / 1000);
	}

	final void submitOrder() {
		// The arrival time is computed before the address check, so an empty slot list stops here
		// first.
		Spinner sp = (Spinner) findViewById(R.id.sp_arrival_time);
		// The Spinner reports -1 when the slot list is empty and nothing can be selected.
		if (sp.getSelectedItemPosition() < 0) {
			Toast.makeText(this, getString(R.string.submit_failed, ""), Toast.LENGTH_LONG).show();
			return;
		}
		int arrivalTime = getSelectedArrivalTime();
		EditText et = (EditText) findViewById(R.id.et_receipt_note);

		// The check uses the AppPrefs id, not whether the address object was loaded.
		if (AppPrefs.getAddressId() == 0) {
			Toast.makeText(this, "请先选择地址", Toast.LENGTH_LONG).show();

		} else {
			String receiptNote = et.getText().toString();
			// 1: pay on arrival, 2: pay online
			int payType = arrivalPayButton.isChecked() ? 1 : 2;
			// arrivalTime fills the task's int parameter named shopId, which runTask passes on to
			// updateOrderDishStatus.
			new SubmitTicketTask(this, this, R.string.submitting, R.string.submit_failed, true, true, false, arrivalTime, receiptNote, payType).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 21 is the one SubmitTicketTask uses for the pay screen. Success there closes this
		// screen too, which passes RESULT_OK further up.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 21:
				close();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// close sets RESULT_OK before finishing, so the caller sees OK even when the user backs
		// out.
		close();
		super.onBackPressed();
	}

	protected void close() {
		// Every exit path goes through here, so the launching activity always receives RESULT_OK,
		// whether or not an order went through.
		setResult(Activity.RESULT_OK);
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Runs on every resume so an address picked on ActTakeawayAddress appears on return. When
		// the stored id is 0, the previously loaded address and label stay as they were.
		long addressId = AppPrefs.getAddressId();
		if (addressId != 0) {
			address = AddressDao.getInstance().queryById(this, addressId);
		}
		if (address != null) {
			((TextView) findViewById(R.id.tv_addr)).setText(address.getAddress());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// fills timeSlots with 15-minute slots between the shop's delivery hours, at least 30 minutes from now
	private void buildTimeSlots(String beginTime, String endTime) {
		try {
			int beginTimeMinutes;
			int endTimeMinutes;
			// Each time is split on ":" into hour and minute. A non-numeric part throws
			// NumberFormatException, which is caught below before the list is cleared, so
			// timeSlots keeps its old contents.
			String[] temp = beginTime.split(":");
			beginTimeMinutes = 60 * Integer.parseInt(temp[0]);
			beginTimeMinutes += Integer.parseInt(temp[1]);

			temp = endTime.split(":");
			endTimeMinutes = 60 * Integer.parseInt(temp[0]);
			endTimeMinutes += Integer.parseInt(temp[1]);

			Time now = new Time();
			now.setToNow();
			int currentMinutes = 60 * now.hour + now.minute;
			// The earliest slot is pushed to 30 minutes from now. With hours 10:00–21:00
			// (600–1260) and now 17:20, 1040+30=1070 falls inside, so the start becomes 17:50. At
			// 08:00 (510 < 600) the start stays 10:00. Past the last usable time the start is set
			// to the end, which yields no slots.
			if (currentMinutes + 30 >= beginTimeMinutes) {
				if (currentMinutes + 30 < endTimeMinutes) {
					beginTimeMinutes = currentMinutes + 30;
				} else {
					beginTimeMinutes = endTimeMinutes;
				}
			}

			this.timeSlots.clear();
			// More than 30 minutes of window are required. With 1070–1260 the loop runs
			// i=1070,1085,…,1235, giving 12 slots from "17:50~18:05" to "20:35~20:50". Starts are
			// not rounded to quarter hours, and a window of exactly 30 minutes gives none.
			if (beginTimeMinutes + 30 < endTimeMinutes) {
				for (int i = beginTimeMinutes; i <= endTimeMinutes - 15; i += 15) {
					int start = i;
					int end = i + 15;
					// Each field is padded to two digits, keeping the fixed width that
					// getSelectedArrivalTime parses.
					String s = new StringBuilder().append(String.format("%02d", (start / 60))).append(":").append(String.format("%02d", (start % 60))).append("~").append(String.format("%02d", (end / 60))).append(":").append(String.format("%02d", (end % 60))).toString();
					this.timeSlots.add(s);
				}
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
	}
}
