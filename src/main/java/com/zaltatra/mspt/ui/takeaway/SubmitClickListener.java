/*
 * Dispatches clicks on the submit screen. The address row opens ActTakeawayAddress with plain
 * startActivity, and the new choice is picked up in onResume; back closes the screen, and done
 * calls submitOrder.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;

class SubmitClickListener implements View.OnClickListener {
	final ActTakeawaySubmit submit;
	SubmitClickListener(ActTakeawaySubmit submit) {
		this.submit = submit;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId())
		{
		case R.id.rl_address:
			intent.setClass(submit, ActTakeawayAddress.class);
			submit.startActivity(intent);
			break;
		case R.id.btn_back: 
			submit.close();
			break;
		case R.id.bt_select_done:
			submit.submitOrder();
			break;
		}
		
	}
}
