package com.zaltatra.mspt.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatra.mspt.ui.ActOrderDetail;

/**
 * Opens the detail of the tapped order; ActOrderDetail finds it by msg_id, the row id.
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final ActOrderList orderList;

	OrderItemClickListener(ActOrderList orderList) {
		this.orderList = orderList;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(orderList, ActOrderDetail.class);
		intent.putExtra("msg_id", id);
		orderList.startActivity(intent);
	}
}
