package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;

/**
 * Click handler for the ticket QR code screen; the back button and the return text both exit with
 * its animation, and other views are ignored.
 */
class TicketQRCodeClick implements View.OnClickListener {
	private final ActTicketQRCode ticketQR;

	TicketQRCodeClick(ActTicketQRCode ticketQR) {
		super();
		this.ticketQR = ticketQR;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.btn_back:
			ticketQR.exitWithAnim();
			break;
		case R.id.tv_rtn:
			ticketQR.exitWithAnim();
			break;
		}
	}

}
