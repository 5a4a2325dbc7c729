/*
 * Binds ticket rows to item_pay_ticket views showing time, shop name, total price, dish count with
 * the dish name, and a visible pay button tagged with the row's _id. Each bind gives the pay
 * button a new TicketClickListener that holds this adapter. Views are reused through a holder kept
 * in the view tag, and the inflater is created lazily from the parent's context.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.mspt.R;

import java.util.Calendar;

public class AdapterPayTicket extends SimpleCursorAdapter {
	
	Activity hostActivity;
	private LayoutInflater inflater;
	
	protected AdapterPayTicket() {
		super(null, 0, null, null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketViewHolder holder = null;
		if(convertView != null && convertView.getTag() != null){
			holder = (TicketViewHolder) convertView.getTag();
		} else {
			holder = new TicketViewHolder();
			// Taken from the first parent that asks for a view and then kept for later rows.
			if (inflater == null) {
				inflater = LayoutInflater.from(parent.getContext());
			}
			convertView = inflater.inflate(R.layout.item_pay_ticket, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.totalPriceView = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.quantityView = (TextView) convertView.findViewById(R.id.tv_total_quantity);
			holder.ticketLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ticket);
			holder.payButton = (Button) convertView.findViewById(R.id.btn_pay);
			convertView.setTag(holder);
		}

		// getItem moves the adapter's cursor to this position, so the reads below come from this
		// row.
		Cursor cursor = (Cursor) getItem(position);

		long time = cursor.getLong(cursor.getColumnIndex("createTime"));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		String shopName = cursor.getString(cursor.getColumnIndex("shopName"));
		int price_total = 0;
		price_total	= cursor.getInt(cursor.getColumnIndex("priceTotal"));
		
		int qtyTotal = 0;
		qtyTotal   = cursor.getInt(cursor.getColumnIndex("qtyTotal"));
		// The row key, stored below as the pay button's tag, boxed as a Long.
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		holder.timeView.setText(TimeFormatUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
		holder.totalPriceView.setText(mContext.getString(R.string.unit_rmb) + StringUtils.formatPrice(price_total));
		String dishName = cursor.getString(cursor.getColumnIndex("dishName"));
		// Example: a count of 3 with dish name Soup shows 3, the unit_dishes text, then （Soup） in
		// full-width parentheses.
		holder.quantityView.setText(qtyTotal 
				+ mContext.getString(R.string.unit_dishes) + "（" + dishName + "）");
		holder.shopNameView.setText(shopName);
		
		// Set on every bind because a recycled view may come from any earlier row.
		holder.payButton.setVisibility(View.VISIBLE);
		holder.payButton.setTag(id);
		// The listener receives the adapter; the ticket id travels in the button tag set just
		// above.
		holder.payButton.setOnClickListener(new TicketClickListener(this));
		return convertView;
	}
	
    @Override  
    public int getItemViewType(int position) {  
        return 1;  
    }  
      
    @Override  
    public int getViewTypeCount() {  
        return 1;  
    }  

	/**
	 * Caches a row's views so reuse skips findViewById.
	 */
	public static class TicketViewHolder {
		TextView timeView;		// 账单的创建时间
		TextView shopNameView;		//　商家名
		TextView totalPriceView;	//　账单价格
		TextView quantityView;		//　菜的总量
		
		RelativeLayout ticketLayout;
		Button payButton;
	}
}
