/*
 * Shows one stored order, looked up by the intent's msg_id, and picks the status text and which
 * panels and buttons are visible. onCreate binds every view first, fills them from OrderStore
 * through refreshOrderViews, then starts LoadOrderTask. refreshOrderViews also sets userId,
 * shopIdDetail, orderIdDetail and orderInfo. When the order time has passed, the status switch is
 * skipped and an expired message is shown instead. confirmCancel opens CancelDialog and
 * cancelOrder starts CancelOrderTask; each is given this activity, as is the click listener.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.ItemRepository;
import com.zaltatra.mspt.data.OrderStore;
import com.zaltatra.mspt.model.order.OrderDetailContract;
import com.zaltatra.core.utils.LayoutTileHelper;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActOrderDetail extends Activity {
	/**
	 * These ids are written only by refreshOrderViews, except msgId, which comes from the intent.
	 */
	long userId;
	long shopIdDetail;
	long orderIdDetail;
	long msgId;

	/**
	 * Stays null until refreshOrderViews finds a stored order for msgId.
	 */
	OrderDetailContract orderInfo = null;

	private TextView shopNameView;
	private TextView shopAddressView;
	private TextView payStatusView;
	private TextView orderTimeView;
	private TextView contactView;
	private TextView phoneView;
	private TextView amountView;
	private TextView stateView;
	private TextView remarkView;
	private TextView statusView;
	private Button cancelButton;
	private LinearLayout infoLayout;
	private Button payButton;
	private Button confirmButton;
	private Button reorderButton;
	private ImageView shopImageView;

	/**
	 * True while the order time is not past. Starts true. The status switch in refreshOrderViews
	 * runs only while this stays true.
	 */
	private boolean notExpired = true;
	
	private View.OnClickListener clickListener = new DetailClickListener(this);

	/**
	 * Returns false and clears notExpired only when dateStr parses as "yyyy-MM-dd HH:mm" and lies
	 * before now. A later time, or text that fails to parse, returns true and leaves notExpired
	 * unchanged.
	 */
	private boolean isNotBeforeNow(String dateStr) {
		final String pattern = "yyyy-MM-dd HH:mm";
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date today = new Date(System.currentTimeMillis());
		try {
			Date date = df.parse(dateStr);
			if (date.before(today)) {
				this.notExpired = false;
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Reads every bound view, so it must run after onCreate's findViewById calls.
	 */
	final void refreshOrderViews() {
		OrderStore.getInstance();
		orderInfo = OrderStore.getOrder(this.getBaseContext(), msgId);
		// With no stored order, every view keeps its layout default.
		if (orderInfo != null) {
			userId = orderInfo.getUserId();
			ItemRepository.getInstance();
			// The order id comes from ItemRepository, keyed by the order's user id, not from
			// orderInfo itself.
			orderIdDetail = ItemRepository.queryOrderId(this, userId);
			shopIdDetail = orderInfo.getShopId();
			shopNameView.setText(orderInfo.getShopName());
			shopAddressView.setText(orderInfo.getShopAddress());
			orderTimeView.setText(orderInfo.getOrderTime());
			contactView.setText(orderInfo.getContact());
			amountView.setText(orderInfo.getPhone() + " "
					+ getString(R.string.cny_cent));
			phoneView.setText(orderInfo.getPhone() + "");
			// A null or empty note shows the placeholder string.
			if (orderInfo.getNote() == null || "".equals(orderInfo.getNote())) {
				remarkView.setText(getString(R.string.order_note_empty));
			} else {
				remarkView.setText(orderInfo.getNote());
			}
			// Seat types outside 1 to 4 leave stateView unchanged.
			switch (orderInfo.getSeatType()) {
			case 1:
				stateView.setText(getString(R.string.order_state_one));
				break;
			case 2:
				stateView.setText(getString(R.string.order_state_two));
				break;
			case 3:
				stateView.setText(getString(R.string.order_state_third));
				break;
			case 4:
				stateView.setText(getString(R.string.order_state_fourth));
				break;
			}

			String dt = orderInfo.getOrderTime();
			// "".endsWith(dt) is true only for an empty dt. Null or empty times therefore skip
			// parsing and keep the previous notExpired value.
			if (dt != null && !"".endsWith(dt)) {
				notExpired = this.isNotBeforeNow(dt);
			}
			// An expired order hides the shop panel and image but leaves the buttons' visibility
			// as it was.
			if (!notExpired) {
				this.infoLayout.setVisibility(View.GONE);
				this.shopImageView.setVisibility(View.GONE);
				statusView.setText(this.getString(R.string.order_expired_confirm));
			} else {
				// Every negative code shows the cancelled title; -10 takes its pay line from the
				// order's own status text, while -5 to -1 use fixed strings. A code of 0 shows
				// cancel, confirm and pay; 1 shows only cancel; 2 shows cancel and hides reorder.
				// Any other code leaves the views untouched.
				switch (orderInfo.getStatus()) {
				case -10:
					statusView.setText(getString(R.string.order_state_cancelled));
					payStatusView.setText(orderInfo.getStatusText());
					break;
				case -5:
					statusView.setText(getString(R.string.order_state_cancelled));
					payStatusView.setText(getString(R.string.order_state_cancel_refunded));
					break;
				case -4:
					statusView.setText(getString(R.string.order_state_cancelled));
					payStatusView.setText(getString(R.string.order_state_refund_ing));
					break;
				case -3:
					statusView.setText(getString(R.string.order_state_cancelled));
					payStatusView.setText(getString(R.string.order_state_no_money_cancel));
					break;
				case -2:
					statusView.setText(getString(R.string.order_state_cancelled));
					payStatusView.setText(getString(R.string.order_state_store_cancel));
					break;
				case -1:
					statusView.setText(getString(R.string.order_state_cancelled));
					payStatusView.setText(getString(R.string.order_state_buy_cancel));
					break;
				case 0:
					infoLayout.setVisibility(View.GONE);
					this.shopImageView.setVisibility(View.GONE);
					payStatusView.setVisibility(View.GONE);
					statusView.setText(getString(R.string.order_state_no_money));
					cancelButton.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.VISIBLE);
					payButton.setVisibility(View.VISIBLE);
					break;
				case 1:
					infoLayout.setVisibility(View.GONE);
					this.shopImageView.setVisibility(View.GONE);
					payStatusView.setVisibility(View.GONE);
					statusView.setText(getString(R.string.order_state_confirmed));
					cancelButton.setVisibility(View.VISIBLE);
					break;
				case 2:
					infoLayout.setVisibility(View.GONE);
					this.shopImageView.setVisibility(View.GONE);
					payStatusView.setVisibility(View.GONE);
					statusView.setText(getString(R.string.order_state_completed));
					cancelButton.setVisibility(View.VISIBLE);
					reorderButton.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
		}
	}

	protected final void confirmCancel() {
		CancelDialog cd = new CancelDialog(this, this);
		// The dialog's message is an empty string; only the title and the two button labels are
		// set.
		cd.show(getString(R.string.order_dialog_cancel_title), "", getString(R.string.val_ok), getString(R.string.val_cancel));
	}

	protected final void cancelOrder() {
		CancelOrderTask cl = new CancelOrderTask(this, this);
		cl.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_detail);

		final LinearLayout title = (LinearLayout) findViewById(R.id.common_title);
		LayoutTileHelper.setupTile(title);

		Intent i = this.getIntent();

		// Without the extra, msgId keeps its default of 0, and getOrder is then queried with 0.
		if (i.hasExtra("msg_id")) {
			msgId = i.getLongExtra("msg_id", -1);
		}

		TextView titleLabel = (TextView) findViewById(R.id.common_title_name);
		titleLabel.setText(getString(R.string.order_list));
		findViewById(R.id.order_detail_backbtn).setOnClickListener(
				this.clickListener);

		shopNameView = (TextView) findViewById(R.id.order_top_shop_name);
		shopAddressView = (TextView) findViewById(R.id.order_shop_add);
		payStatusView = (TextView) findViewById(R.id.order_top_shop_pay_status);
		orderTimeView = (TextView) findViewById(R.id.order_bill_time);
		contactView = (TextView) findViewById(R.id.order_bill_username);
		phoneView = (TextView) findViewById(R.id.order_bill_phone);
		statusView = (TextView) findViewById(R.id.order_state_top);
		amountView = (TextView) findViewById(R.id.order_bill_amount);
		stateView = (TextView) findViewById(R.id.order_bill_state);
		remarkView = (TextView) findViewById(R.id.order_bill_note);
		cancelButton = (Button) findViewById(R.id.order_bill_canccel);
		infoLayout = (LinearLayout) findViewById(R.id.order_shop_layout);
		payButton = (Button) findViewById(R.id.order_bill_pay);
		confirmButton = (Button) findViewById(R.id.order_bill_confirm);
		reorderButton = (Button) findViewById(R.id.order_bill_reorder);
		shopImageView = (ImageView) findViewById(R.id.order_shop_img);

		confirmButton.setOnClickListener(this.clickListener);
		reorderButton.setOnClickListener(this.clickListener);
		cancelButton.setOnClickListener(this.clickListener);
		payButton.setOnClickListener(this.clickListener);

		// The stored order is shown before LoadOrderTask starts.
		this.refreshOrderViews();

		LoadOrderTask p = new LoadOrderTask(this, this);
		p.execute();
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
	}

}
