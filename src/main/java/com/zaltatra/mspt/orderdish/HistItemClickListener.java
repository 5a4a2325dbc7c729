/*
 * Opens the ticket screen for a tapped order-history row, copying that row's columns into intent
 * extras. The adapter's item must be a Cursor placed on the tapped row, and the columns named here
 * must exist, because getColumnIndex returns -1 for a missing column and the read then fails.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class HistItemClickListener implements AdapterView.OnItemClickListener {
	
	final ActMyDishTicketHist hist;
	
	HistItemClickListener(ActMyDishTicketHist hist) {
		this.hist = hist;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//进入历史订单页面
		Cursor cursor = (Cursor)parent.getAdapter().getItem(position);
		// The cursor is read right away, before anything else can move it to another row.
		long ticketId = cursor.getLong(cursor.getColumnIndex("_id"));
		String shopName = cursor.getString(cursor.getColumnIndex("shopName"));
		String tel = cursor.getString(cursor.getColumnIndex("memberTel"));
		String note = cursor.getString(cursor.getColumnIndex("comment"));
		int totalPrice = cursor.getInt(cursor.getColumnIndex("priceTotal"));
		int totalQuantity = cursor.getInt(cursor.getColumnIndex("qtyTotal"));
		long shopId = cursor.getLong(cursor.getColumnIndex("shopId"));
		// Status is narrowed to a byte and then widened back to int for the extra, so only values
		// from -128 to 127 survive unchanged; for example 300 becomes 44.
		byte status = (byte) cursor.getInt(cursor.getColumnIndex("status"));
		// The takeaway extra comes from the "type" column and is passed as a plain int.
		int takeaway = cursor.getInt(cursor.getColumnIndex("type"));
		long paidTime = cursor.getLong(cursor.getColumnIndex("payTime"));
		long modifyTime = cursor.getLong(cursor.getColumnIndex("createTime"));

		Intent intent = new Intent();
		intent.putExtra("ticket_id", ticketId);
		intent.putExtra("shop_name", shopName);
		intent.putExtra("total_price", totalPrice);
		intent.putExtra("total_quantity", totalQuantity);
		intent.putExtra("tel", tel);
		intent.putExtra("note", note);
		intent.putExtra("shop_id", shopId);
		intent.putExtra("status", (int) status);
		intent.putExtra("pay_time", paidTime);
		// The row's createTime is sent under the order_time key.
		intent.putExtra("order_time",modifyTime);
		intent.putExtra("takeaway", takeaway);
		// getBaseContext() supplies the context that the explicit intent's target class is
		// resolved against.
		intent.setClass(hist.getBaseContext(), ActDishTicket.class);
		hist.startActivity(intent);
	}
}
