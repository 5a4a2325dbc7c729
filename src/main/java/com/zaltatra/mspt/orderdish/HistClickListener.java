/*
 * Handles the order-history screen's title bar: the left button closes the screen with its exit
 * animation, and the right button opens the money-capture payment screen.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.pay.ActCaptureMoneyPay;

class HistClickListener implements View.OnClickListener {

	final ActMyDishTicketHist hist;
	
	HistClickListener(ActMyDishTicketHist hist) {
		this.hist = hist;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.btn_left) {
			hist.finishWithAnim();
		}
		
		else if (id == R.id.btn_right) {
			Intent intent = new Intent();
			intent.setClass(hist, ActCaptureMoneyPay.class);
			hist.startActivity(intent);
			// Applies a right-in, left-out transition, the same pair the other forward navigations
			// here use.
			hist.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
	}

}
