/*
 * Handles the invite screen's buttons: cancel and the title's right area close the activity, and
 * send shares the typed text.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.view.View;

import com.zaltatra.mspt.R;

class InviteClickListener implements View.OnClickListener {
	final ActPublishInviteMsg owner;

	InviteClickListener(ActPublishInviteMsg invite) {
		owner = invite;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_cancle) {
			owner.finish();
		}
		else if(id == R.id.ll_title_right) {
			owner.finish();
		}
		else if(id == R.id.btn_send) {
			// The typed text is stored in subject and handed to shareHelper before sharing starts.
			owner.subject = owner.contentEdit.getText().toString();
			owner.shareHelper.setContent(owner.subject);
			owner.shareHelper.share(owner, false);
		}

	}
}
