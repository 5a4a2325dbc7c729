/*
 * Shows a user's past dish tickets from a cursor: date, shop, total price, dish count and a status
 * label. It also wires the refund and QR-code buttons of each ticket. The status code and whether
 * payTime is set decide the paid image, the status text colour and which buttons are visible. The
 * takeaway flag is applied last, so it can override the QR button choice. Refunds go through
 * showRefundDialog, which looks up the shop name by scanning the cursor, and through deleteTicket,
 * which starts a TicketRefundTask.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.core.utils.MyDialogUtil;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;

import java.util.Calendar;

public class AdapterMyDishTicketHist extends SimpleCursorAdapter {

	private LayoutInflater inflater;
	Activity activity;

	/**
	 * Overwritten by every getView call, so these fields hold whichever row was bound most
	 * recently, not any particular ticket.
	 */
	private String shopName = "";
	private int priceTotal = 0;
	protected CustomProgressDialog progressDialog;

	public AdapterMyDishTicketHist(Activity activity, final Cursor cursor) {
		// Layout -1 and empty mapping arrays, since getView binds all columns itself.
		super(activity, -1, cursor, new String[] {}, new int[] {});
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final TicketViewHolder holder;

		// Only views that carry a TicketViewHolder tag are reused; the tag is set once the new
		// holder is filled.
		if (convertView != null && convertView.getTag() != null) {
			holder = (TicketViewHolder) convertView.getTag();
		} else {
			convertView = null;
			holder = new TicketViewHolder();
			convertView = inflater.inflate(R.layout.item_my_dish_ticket_hist, null);
			holder.payStatusImage = (ImageView) convertView.findViewById(R.id.tv_paystatus_img);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
			holder.totalQuantity = (TextView) convertView.findViewById(R.id.tv_total_quantity);
			holder.paidText = (TextView) convertView.findViewById(R.id.tv_paid);
			holder.ticketLayout = (RelativeLayout) convertView.findViewById(R.id.rl_ticket);
			holder.qrCodeButton = (Button) convertView.findViewById(R.id.btn_qrcode);
			holder.removeButton = (Button) convertView.findViewById(R.id.btn_remove);
			holder.takeawayLabel = (TextView) convertView.findViewById(R.id.img_takeaway);

			convertView.setTag(holder);
		}

		final Cursor cursor = (Cursor) getItem(position);

		long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(createTime);

		shopName = cursor.getString(cursor.getColumnIndex("shopName"));
		priceTotal = cursor.getInt(cursor.getColumnIndex("priceTotal"));
		final int quantityTotal = cursor.getInt(cursor.getColumnIndex("qtyTotal"));
		final long payTime = cursor.getLong(cursor.getColumnIndex("payTime"));
		final long id = cursor.getLong(cursor.getColumnIndex("_id"));
		final int status = cursor.getInt(cursor.getColumnIndex("status"));
		final int isTakeaway = cursor.getInt(cursor.getColumnIndex("type"));

		// createTime is in milliseconds, shown to the minute, for example 2 digits each for month,
		// day, hour and minute.
		holder.time.setText(TimeFormatUtil.formatDate(createTime, "yyyy-MM-dd HH:mm"));
		holder.totalPrice.setText(mContext.getString(R.string.unit_rmb)+ StringUtils.formatPrice(priceTotal));
		String dishName = cursor.getString(cursor.getColumnIndex("dishName"));
		// Shows the count, a unit string and the dishName column in full-width parentheses.
		holder.totalQuantity.setText(quantityTotal+mContext.getString(R.string.unit_dishes)+"（"+dishName+"）");
		holder.shopName.setText(shopName);
		
		String statusStr;
		// Maps status codes 0 to 5 to display labels; any other value gets a fallback label.
		switch (status) {
			case 0:
				statusStr = "用户暂存";
				break;
			case 1:
				statusStr = "用户提交";
				break;
			case 2:
				statusStr = "商家接受";
				break;
			case 3:
				statusStr = "正在用餐";
				break;
			case 4:
				statusStr = "用餐成功";
				break;
			case 5:
				statusStr = "订单已取消";
				break;
			default:
				statusStr = "无法识别状态";
				break;

		}
		
		// A non-zero payTime counts as paid. The tag records which image is shown, so the drawable
		// is set again only when the row's state changes.
		if (payTime != 0L) {
			holder.paidText.setTextColor(Color.GREEN);
			if (holder.payStatusImage.getTag() != "paid") {
				holder.payStatusImage.setVisibility(View.VISIBLE);
				holder.payStatusImage.setImageResource(R.drawable.img_paid);
				holder.payStatusImage.setTag("paid");
			}
		} else {
			holder.paidText.setTextColor(Color.RED);
			if (holder.payStatusImage.getTag() != "unpay") {
				holder.payStatusImage.setVisibility(View.VISIBLE);
				holder.payStatusImage.setImageResource(R.drawable.img_unpay);
				holder.payStatusImage.setTag("unpay");
			}
		}
		// Statuses 0, 1 and 2 show both buttons, 3 and 4 hide the remove button, and 5 hides both
		// buttons and the pay image. Status 4 forces the paid look even when payTime is 0.
		if (status == 0) { // 可以申请退单
			holder.removeButton.setVisibility(View.VISIBLE);
			holder.qrCodeButton.setVisibility(View.VISIBLE);
		} else if (status == 1 || status == 2) {
			holder.removeButton.setVisibility(View.VISIBLE);
			holder.qrCodeButton.setVisibility(View.VISIBLE);
		} else if (status == 3) {
			holder.removeButton.setVisibility(View.INVISIBLE);
			holder.qrCodeButton.setVisibility(View.VISIBLE);
		} else if (status == 4) {
			holder.payStatusImage.setVisibility(View.VISIBLE);
			holder.payStatusImage.setImageResource(R.drawable.img_paid);
			holder.payStatusImage.setTag("paid");
			holder.paidText.setTextColor(Color.GREEN);
			holder.removeButton.setVisibility(View.INVISIBLE);
			holder.qrCodeButton.setVisibility(View.VISIBLE);
		} else if (status == 5) {
			holder.paidText.setTextColor(Color.GRAY);
			holder.payStatusImage.setTag("paidnull");
			holder.payStatusImage.setVisibility(View.GONE);
			holder.removeButton.setVisibility(View.INVISIBLE);
			holder.qrCodeButton.setVisibility(View.INVISIBLE);
		}
		
		// Runs after the status branch, so a takeaway ticket, meaning any type other than 1,
		// always loses its QR button whatever its status is.
		if (isTakeaway == 1) { //一般订单
			holder.takeawayLabel.setVisibility(View.GONE);
		} else { //外卖订单
			holder.takeawayLabel.setVisibility(View.VISIBLE);
			holder.qrCodeButton.setVisibility(View.INVISIBLE);
		}
		
		holder.paidText.setText(statusStr);

		// Both listeners are rebuilt for each bind, so a reused view always acts on the current
		// row's id and status.
		holder.removeButton.setOnClickListener(new TicketHistClick(this, id, status));
		holder.qrCodeButton.setOnClickListener(new TicketHistQRClick(this, id));

		return convertView;
	}

	/**
	 * Status 0 gets a plain refund notice; any other status adds that the result will be sent
	 * within three working days. The shop name comes from the row with the given id.
	 */
	final void showRefundDialog(long id, int status) {
		MyDialogUtil myDialogUtil = new TicketHistDialog(this, mContext, id);
		// Looks the name up by id rather than using the shopName field, which holds the last row
		// that was bound, not this ticket's row.
		String shopName = shopNameForId(id);
		if (status == 0) {
			myDialogUtil.showOkCancelDialog("退单提醒", "将对您在店铺“" + shopName + "”的订单做退单处理", "确定", "取消");
		} else {
			myDialogUtil.showOkCancelDialog(
					"退单提醒",
					"将对您在店铺“" + shopName
							+ "”的订单做退单处理,退单结果将在三个工作日内通知用户", "确定", "取消");
		}
	}

	/**
	 * Scans the whole cursor from the first row and returns the first matching shopName, or ""
	 * when the cursor is null, empty or has no matching id. The cursor is left at the match or
	 * past the end.
	 */
	private String shopNameForId(long id) {
		Cursor c = getCursor();
		if (c != null && c.moveToFirst()) {
			do {
				if (c.getLong(c.getColumnIndex("_id")) == id) {
					return c.getString(c.getColumnIndex("shopName"));
				}
			} while (c.moveToNext());
		}
		return "";
	}

	/**
	 * Shows a progress dialog, starts a refund task for the ticket id with the deleting and
	 * delete-failed string resources and three boolean flags, and then dismisses the dialog right
	 * after execute() returns.
	 */
	final void deleteTicket(long id) {
		progressDialog = new CustomProgressDialog(mContext, "");
		progressDialog.show();
		TicketRefundTask ticketRefundTask = new TicketRefundTask(AdapterMyDishTicketHist.this, (Activity) mContext, R.string.deleting,
				R.string.delete_failed, true, true, false,
				id);
		ticketRefundTask.execute();
		progressDialog.dismiss();
	}


	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public static class TicketViewHolder {
		TextView time;
		TextView shopName;
		TextView totalPrice;
		TextView totalQuantity;
		TextView paidText;
		RelativeLayout ticketLayout;
		Button qrCodeButton;
		Button removeButton;
		ImageView payStatusImage;
		TextView takeawayLabel;
		
	}

}
