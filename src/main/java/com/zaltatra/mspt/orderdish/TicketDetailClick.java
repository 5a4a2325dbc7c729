package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;

/**
 * Click handler that reopens ordering from a ticket's detail by packing the adapter's ids, mode
 * and modify state into the intent. When detail.shopId is -1 it only finishes the screen.
 * Otherwise the ordering screen starts for a result with request code 24 and slides in.
 */
class TicketDetailClick implements View.OnClickListener {
	private final AdapterDishTicketDetail detail;

	TicketDetailClick(AdapterDishTicketDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(detail.activity, ActOrderdish.class);
		intent.putExtra("ticket_id", detail.shopId);
		intent.putExtra("shop_id", detail.orderId);
		intent.putExtra("takeaway", detail.mode);
		intent.putExtra("status", detail.modifyState);
		if (detail.shopId == -1) {
			detail.activity.finish();
		} else {
			detail.activity.startActivityForResult(intent, 24);
			detail.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

}
