/*
 * Routes the clickable controls of ActDisclose: back asks to confirm leaving, the title's right
 * area opens the picture chooser, and the submit button runs submitDisclose.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.view.View;
import android.view.View.OnClickListener;

import com.zaltatra.mspt.R;

class DiscloseClickListener implements OnClickListener {
	final ActDisclose disclose;

	DiscloseClickListener(ActDisclose disclose) {
		this.disclose = disclose;
	}

	@Override
    public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back) {
			disclose.showBackDialog();
		} else if (id == R.id.ll_title_right) {
			disclose.showPickDialog();
		} else if (id == R.id.btn_disclose) {
			disclose.submitDisclose();
		}
	}
}
