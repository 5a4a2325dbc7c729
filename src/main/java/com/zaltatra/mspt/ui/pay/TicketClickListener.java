/*
 * Opens the payment page for a ticket in the list. The clicked view's tag holds the ticket id,
 * which is used to load the ticket's history record. The shop id, shop name, total price and
 * ticket id are then passed as extras to ActPayTicketPay.
 */
package com.zaltatra.mspt.ui.pay;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.DishTicketHistoryDao;
import com.zaltatra.mspt.model.DishTicketHistory;

class TicketClickListener implements View.OnClickListener
{
	final AdapterPayTicket adapter;
	
	TicketClickListener(AdapterPayTicket adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v)
	{
		// The tag must be a Long; a missing tag gives null here, and the longValue call below then
		// throws.
		Long ticketId = (Long) v.getTag();

		// 设置支付页面信息
		DishTicketHistoryDao dao = DishTicketHistoryDao.getInstance();
		DishTicketHistory ticketHistory = dao.queryById(adapter.hostActivity, ticketId.longValue());

		Intent intent = new Intent();

		intent.setClass(adapter.hostActivity, ActPayTicketPay.class);
		intent.putExtra("shop_id", ticketHistory.getShopId());
		intent.putExtra("shop_name", ticketHistory.getShopName());
		intent.putExtra("money_amount", ticketHistory.getPriceTotal());
		intent.putExtra("ticket_id", ticketId);

		adapter.hostActivity.startActivity(intent);
		adapter.hostActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
}
