/*
 * Maps each button id to an action on ActOrderDetail: back finishes, cancel goes through
 * confirmCancel, confirm reruns LoadOrderTask, and pay or reorder start new screens with extras
 * taken from the screen's fields.
 */
package com.zaltatra.mspt.ui;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.pay.ActPayTicketPay;

/**
 * The order detail's buttons: back, cancel (after a confirm dialog), pay the reservation, check
 * its state again, and order again with the same values.
 */
class DetailClickListener implements View.OnClickListener {
	final ActOrderDetail detail;

	DetailClickListener(ActOrderDetail detail) {
		this.detail = detail;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.order_detail_backbtn) {
			detail.finish();
		} else if (id == R.id.order_bill_canccel) {
			detail.confirmCancel();
		} else if (id == R.id.order_bill_confirm) {
			new LoadOrderTask(detail, detail).execute();
		} else if (detail.orderInfo != null && id == R.id.order_bill_pay) {
			Intent intent = new Intent(detail, ActPayTicketPay.class);
			intent.putExtra("shop_name", detail.orderInfo.getShopName());
			intent.putExtra("shop_id", detail.shopIdDetail);
			intent.putExtra("ticket_id", detail.orderIdDetail);
			detail.startActivity(intent);
		} else if (detail.orderInfo != null && id == R.id.order_bill_reorder) {
			Intent intent = new Intent(detail, ActOrder.class);
			intent.putExtra("shop_id", detail.shopIdDetail);
			intent.putExtra("msg_id", detail.msgId);
			// The reservation goes whole as a Serializable extra, next to the shop and message
			// ids.
			intent.putExtra("OrderInfo", detail.orderInfo);
			detail.startActivity(intent);
		}
	}
}
