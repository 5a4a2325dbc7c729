/*
 * Closes the service contract screen when its back button is tapped, and does nothing else.
 */
package com.zaltatra.mspt.ui.setting;

import android.view.View;

class SvcContractBackClickListener implements View.OnClickListener {
	final ActSvcContract contract;

	SvcContractBackClickListener(ActSvcContract contract) {
		this.contract = contract;
	}

	public void onClick(View v) {
		contract.finish();
	}
}
