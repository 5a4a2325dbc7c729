/*
 * Click listener for ActMyPayment that calls goBack only for the btn_back view and ignores clicks
 * from any other view.
 */
package com.zaltatra.mspt.ui.pay;

import android.view.View;

import com.zaltatra.mspt.R;

class BackClickListener implements View.OnClickListener {

	final ActMyPayment payment;
	
	BackClickListener(ActMyPayment payment){
		this.payment = payment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			payment.goBack();
			break;
		}
	}
	
}
