/*
 * Keeps the invite text at no more than 140 characters after trimming and shows how many remain in
 * limitView.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.text.Editable;
import android.text.TextWatcher;

class InviteTextWatcher implements TextWatcher {
	final ActPublishInviteMsg owner;
	InviteTextWatcher(ActPublishInviteMsg inviteMsg) {
		owner = inviteMsg;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// With 100 trimmed characters the counter reads 40; at 140 or more it stays at 0.
		int len = owner.contentEdit.getText().toString().trim().length();
		if(140 - len <= 0) {
			owner.limitView.setText("0");
		}
		else {
			owner.limitView.setText((140 - len) + "");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String txt = owner.contentEdit.getText().toString().trim();
		if(txt.length() - 140 > 0) {
			// Setting the text fires this watcher again, but the new length is exactly 140, so it
			// stops there.
			owner.contentEdit.setText(txt.substring(0, 140));
		}
	}
}
