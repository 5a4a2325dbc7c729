/*
 * Shows a four-item list after a reservation and acts on the chosen index: 0 opens the order
 * detail for the form's message and closes the form, 2 closes the form, and 3 shares the message
 * with the order number. Index 1 only dismisses, leaving the form open for another order.
 */
package com.zaltatra.mspt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * After a reservation: view it now, order again, view it later (close the form) or share it.
 */
class OrderDialog implements DialogInterface.OnClickListener {
	final ActOrder order;
	final Context context;
	final long orderId;
	private String message;

	OrderDialog(ActOrder order, Context context, long orderId) {
		this.order = order;
		this.context = context;
		this.orderId = orderId;
	}

	void show(String title, String message, String viewNow, String again, String viewLater, String share) {
		// Kept so the share item reuses the text shown in the title.
		this.message = message;
		new AlertDialog.Builder(context).setTitle(title + " " + message)
				.setItems(new String[] { viewNow, again, viewLater, share }, this).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(order, ActOrderDetail.class);
			intent.putExtra("msg_id", order.msgId);
			order.startActivity(intent);
			order.finish();
		} else if (which == 2) {
			order.finish();
		} else if (which == 3) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			// For example, message "Booked" and order 42 give "Booked #42".
			send.putExtra(Intent.EXTRA_TEXT, message + " #" + orderId);
			order.startActivity(Intent.createChooser(send, null));
		}
		// Dismissed after every choice, including 1.
		dialog.dismiss();
	}
}
