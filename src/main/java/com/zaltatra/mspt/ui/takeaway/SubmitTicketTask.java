/*
 * Submits the ticket in the background via updateOrderDishStatus, passing the ticket id, the
 * selected address id, the int field named shopId, the receipt note and the pay type. On failure
 * onResult shows the exception message in a toast. On success it closes the screen for pay on
 * arrival, or opens ActPayTicketPay with the ticket, shop id, shop name and amount for online
 * payment.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.OrderDishRepository;
import com.zaltatra.mspt.ui.pay.ActPayTicketPay;

class SubmitTicketTask extends ResultTask<Long> {
	final ActTakeawaySubmit owner;
	final int shopId;
	final String note;
	final int payType;
	
	SubmitTicketTask(ActTakeawaySubmit owner, Activity context,
			int titleRes, int errorMessageRes, boolean showErrorToast,
			boolean showProgress, boolean playSound, int shopId, String note, int payType) {
		super(context, titleRes, errorMessageRes, showErrorToast,
				showProgress, playSound);
		this.owner = owner;
		this.shopId = shopId;
		this.note = note;
		this.payType = payType;
	}

	@Override
	protected Long runTask() throws Exception {
		// The address id comes from the address object the activity loaded, not from AppPrefs.
		return OrderDishRepository.getInstance().updateOrderDishStatus(this.owner, owner.ticketId, owner.address.getAddressId(), 
				this.shopId, this.note, this.payType);
	}

	@Override
	protected void onResult(final Exception ex, final Long result) {
		if (result == null || ex != null) {
			Toast.makeText(owner, ex.getMessage(), Toast.LENGTH_LONG).show();
        } else {
        	// The radio buttons are read when the task finishes, not when it started.
        	if (this.owner.arrivalPayButton.isChecked()) {
        		this.owner.close();
        	} else if (this.owner.onlinePayButton.isChecked()) {
        		Intent intent = new Intent();
        		intent.setClass(owner, ActPayTicketPay.class);
        		intent.putExtra("ticket_id", owner.ticketId);
        		intent.putExtra("shop_id", owner.shop.getShopId());
        		intent.putExtra("shop_name", owner.shop.getShopName());
        		intent.putExtra("money_amount", owner.moneyAmount);
        		
        		// Request code 21 matches the case in ActTakeawaySubmit.onActivityResult, which
        		// closes the submit screen once payment returns RESULT_OK.
        		owner.startActivityForResult(intent, 21);
        		
        	}
        }
	}
}
