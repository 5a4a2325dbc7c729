/*
 * Shows an order form (contact, phone, address, note, date and time buttons, four seat-type check
 * boxes and a pay-mode toggle) and hands the entries to SubmitOrderTask. onCreate fills the fields
 * from AppPrefs and the current time, then overwrites them from a serialized OrderDetailContract
 * when the intent carries one. The click, check and slider listeners are each built with a
 * reference to this activity and reach back into its package-visible fields and methods.
 * updatePickButton reads pickYear to pickMinute, so those must be set before it is called.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.model.order.OrderDetailContract;
import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.utils.TimeFormatUtil;
import com.umeng.analytics.MobclickAgent;

public class ActOrder extends Activity {

	EditText contactEdit;
	EditText phoneEdit;
	EditText addressEdit;
	EditText noteEdit;

	Button dateButton;
	Button timeButton;

	CheckBox checkboxFirst;
	CheckBox checkboxSecond;
	CheckBox checkboxThird;
	CheckBox checkboxFourth;
	TextView labelFirst;
	TextView labelSecond;
	TextView labelThird;
	TextView labelFourth;

	private Button toggleButton;

	/**
	 * 1 selects the pay-now label and any other value the offline label; the default is replaced
	 * by AppPrefs in onCreate.
	 */
	int payMode = 1;

	/**
	 * shopId and msgId read -1 when the intent lacks them, which makes onCreate finish; orderId
	 * stays 0 unless an OrderInfo extra is present.
	 */
	long shopId;
	long msgId;
	long orderId;
	String todayDate;
	String orderDate;

	private View.OnClickListener clickListener = new OrderClickListener(this);

	private CompoundButton.OnCheckedChangeListener checkListener = new OrderCheckListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903109);

		final LinearLayout title = (LinearLayout) findViewById(R.id.common_title);
		LayoutTileHelper.setupTile(title);
		TextView titleLabel = (TextView) findViewById(R.id.common_title_name);
		titleLabel.setText(getString(R.string.btn_order_submit));
		findViewById(R.id.common_backbtn).setOnClickListener(this.clickListener);

		Intent i = this.getIntent();
		shopId = i.getLongExtra("shop_id", -1);
		msgId = i.getLongExtra("msg_id", -1);

		OrderDetailContract orderInfo = null;

		// The unpadded yyyy-M-d form matches the text updatePickButton builds from the pick
		// fields.
		orderDate = TimeFormatUtil
				.formatDate(System.currentTimeMillis(), "yyyy-M-d");
		todayDate = orderDate;
		dateButton = (Button) findViewById(R.id.btn_date_pick);
		dateButton.setText(TimeFormatUtil.formatDate(System.currentTimeMillis(),
				"yyyy-M-d")
				+ " " + getString(R.string.order_today));
		String hourminute = TimeFormatUtil.formatDate(System.currentTimeMillis(),
				"HH:mm");
		timeButton = (Button) findViewById(R.id.btn_time_pick);
		timeButton.setText(hourminute);
		// Seeded from the current date and HH:mm time.
		orderDateTime = orderDate + " " + hourminute;
		timeButton.setOnClickListener(clickListener);
		dateButton.setOnClickListener(clickListener);

		toggleButton = (Button) findViewById(R.id.order_state_toggle);
		toggleButton.setOnClickListener(clickListener);
		findViewById(R.id.btn_order_submit).setOnClickListener(clickListener);

		checkboxFirst = (CheckBox) findViewById(R.id.check_box_first);
		checkboxSecond = (CheckBox) findViewById(R.id.check_box_second);
		checkboxThird = (CheckBox) findViewById(R.id.check_box_third);
		checkboxFourth = (CheckBox) findViewById(R.id.check_box_fourth);
		labelFirst = (TextView) findViewById(R.id.order_check_first_label);
		labelSecond = (TextView) findViewById(R.id.order_check_second_label);
		labelThird = (TextView) findViewById(R.id.order_check_third_label);
		labelFourth = (TextView) findViewById(R.id.order_check_fourth_label);
		contactEdit = (EditText) findViewById(R.id.edit_user);
		contactEdit.setText(AppPrefs.getUserName());
		payMode = AppPrefs.getPayMode();
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		addressEdit = (EditText) findViewById(R.id.edit_add);
		noteEdit = (EditText) findViewById(R.id.edit_note);
		addressEdit.setText(AppPrefs.getMyAddr());

		checkboxFirst.setOnCheckedChangeListener(checkListener);
		checkboxSecond.setOnCheckedChangeListener(checkListener);
		checkboxThird.setOnCheckedChangeListener(checkListener);
		checkboxFourth.setOnCheckedChangeListener(checkListener);

		// The listeners are attached above, so this check change already reaches checkListener.
		checkboxFirst.setChecked(true);

		// Seat types 1 to 4 select the matching box; any other value leaves the first box checked.
		if (i.hasExtra("OrderInfo")) {
			orderInfo = (OrderDetailContract) i
					.getSerializableExtra("OrderInfo");
			orderId = orderInfo.getOrderId();
			contactEdit.setText(orderInfo.getContact());
			phoneEdit.setText(orderInfo.getPhone());
			addressEdit.setText(orderInfo.getAddress());
			switch (orderInfo.getSeatType()) {
			case 1:
				checkboxFirst.setChecked(true);
				break;
			case 2:
				checkboxSecond.setChecked(true);
				break;
			case 3:
				checkboxThird.setChecked(true);
				break;
			case 4:
				checkboxFourth.setChecked(true);
				break;
			}
			noteEdit.setText(orderInfo.getNote());
		}

		// finish() does not return early, so every field above is still set before the activity
		// closes.
		if (shopId == -1 || msgId == -1) {
			finish();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The toggle label is written here and in toggleMode, so the stored pay mode shows.
		this.refreshToggleLabel();
	}

	/**
	 * 把用户选择的日期或时间显示到按钮上
	 */
	static void updatePickButton(ActOrder order, boolean isDate) {
		// pickMonth is zero-based: pickYear 2000, pickMonth 0, pickDay 7 gives "2000-1-7".
		if (isDate) {
			order.orderDate = order.pickYear + "-" + (order.pickMonth + 1)
					+ "-" + order.pickDay;
			order.dateButton.setText(order.orderDate);
			order.dateButton.setTextColor(order.getResources().getColor(
					2131230741));
		} else if (order.pickMinute >= 10) {
			order.timeButton.setText(new StringBuilder()
					.append(order.pickHour).append(":")
					.append(order.pickMinute));
		} else {
			order.timeButton.setText(new StringBuilder()
					.append(order.pickHour).append(":0")
					.append(order.pickMinute));
		}
	}

	private void refreshToggleLabel() {
		// Called from onResume and toggleMode, after onCreate has bound toggleButton.
		if (payMode == 1) {
			toggleButton.setText(getString(R.string.payway_pay_now));
		} else {
			toggleButton.setText(getString(R.string.payway_pay_offline));
		}
	}

	protected final void toggleMode() {
		// Any value other than 1 becomes 1, so a stored mode of 3 reads "offline" and turns into 1
		// after one toggle.
		if (payMode == 1) {
			payMode = 0;
		} else {
			payMode = 1;
		}
		refreshToggleLabel();
	}

	protected final void showOrderDialog(long orderId) {
		// The activity is passed for both of the first two constructor arguments, followed by the
		// order id and six strings.
		OrderDialog orderDialog = new OrderDialog(this, this, orderId);
		orderDialog.show(this.getString(R.string.order_state_confirmed), this
				.getString(R.string.order_success),
				this.getString(R.string.order_view_now), this
						.getString(R.string.order_type_continue), this
						.getString(R.string.order_view_later), this
						.getString(R.string.share_share));
	}

	protected final void submitOrder(String user, String phone, String add,
			String specs, String note) {
		// SubmitOrderTask takes note ahead of specs, the reverse of this method's own parameter
		// order.
		SubmitOrderTask st = new SubmitOrderTask(this, this, user, phone, add,
				note, specs);
		st.execute();
	}

	/**
	 * 订单填写时间
	 */
	String orderDateTime;

	int year = 1;

	/**
	 * 用户选择的年月日时分
	 */
	int pickYear = 0;
	int pickMonth = 0;
	int pickDay = 0;
	int pickHour = 0;
	int pickMinute = 0;

	boolean dateSet = true;
	boolean timeSet = true;

	/**
	 * Both slider listeners are created at field initialization, each holding this activity.
	 */
	com.googlecode.android.widgets.DateSlider.d dateSliderListener = new OrderDateSetListener(
			this);

	com.googlecode.android.widgets.DateSlider.d timeSliderListener = new OrderTimeSetListener(
			this);
}
