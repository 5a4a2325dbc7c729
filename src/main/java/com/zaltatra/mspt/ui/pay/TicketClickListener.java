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
		Long ticketId = (Long) v.getTag();

		// 设置支付页面信息
		DishTicketHistoryDao dao = DishTicketHistoryDao.getInstance();
		DishTicketHistory ticketHistory = dao.queryById(adapter.mContext, ticketId.longValue());

		Intent intent = new Intent();

		intent.setClass(adapter.activity, ActPayTicketPay.class);
		intent.putExtra("shop_id", ticketHistory.getShopId());
		intent.putExtra("shop_name", ticketHistory.getShopName());
		intent.putExtra("money_amount", ticketHistory.getPriceTotal());
		intent.putExtra("ticket_id", ticketId);

		adapter.activity.startActivity(intent);
		adapter.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
}
