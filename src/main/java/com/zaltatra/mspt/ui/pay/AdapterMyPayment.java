/*
 * Binds each row of the payment cursor to an item_payment view showing creation time, shop name
 * and total price. getView inflates and fills views itself and reuses them through a view holder
 * stored as the view tag, so the layout and empty column mappings given to SimpleCursorAdapter
 * play no part in binding.
 */
package com.zaltatra.mspt.ui.pay;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.mspt.R;

import java.util.Calendar;

/**
 * 历史账单记录
 * 
 */
public class AdapterMyPayment extends SimpleCursorAdapter {

	private LayoutInflater inflater;
	private Activity hostActivity;
	
	public AdapterMyPayment(Activity activity, Cursor c) {
		// No layout and no column mapping are given, because getView does all binding.
		super(activity, -1, c, new String[]{}, new int[]{});
		inflater = LayoutInflater.from(activity);
		hostActivity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentViewHolder holder = null;
		// A recycled view without a holder tag is replaced by a fresh inflation.
		if(convertView != null && convertView.getTag() != null){
			holder = (PaymentViewHolder) convertView.getTag();
		} else {
			holder = new PaymentViewHolder();
			convertView = inflater.inflate(R.layout.item_payment, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.totalPriceView = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_pay_status);
			convertView.setTag(holder);
		}

		// getItem moves the adapter's cursor to this position and returns it, so the reads below
		// come from this row.
		Cursor cursor = (Cursor) getItem(position);

		// createTime is epoch milliseconds, shown in yyyy-MM-dd HH:mm form.
		long time = cursor.getLong(cursor.getColumnIndex("createTime"));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		String shopName = cursor.getString(cursor.getColumnIndex("shopName"));
		int price_total = 0;
		price_total	= cursor.getInt(cursor.getColumnIndex("priceTotal"));

		holder.timeView.setText(TimeFormatUtil.formatDate(time, "yyyy-MM-dd HH:mm"));
		holder.totalPriceView.setText(mContext.getString(R.string.unit_rmb) + StringUtils.formatPrice(price_total));
		holder.shopNameView.setText(shopName);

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
	 * Caches a row's text views so reuse skips findViewById.
	 */
	public static class PaymentViewHolder {
		TextView timeView;		// 账单的创建时间
		TextView shopNameView;		//　商家名
		TextView totalPriceView;	//　账单价格
		TextView statusView;		//　账单的付款状态
	}
}
