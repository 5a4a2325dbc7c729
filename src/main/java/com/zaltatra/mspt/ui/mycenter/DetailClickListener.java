/*
 * Routes taps on the member-detail screen by view id: submit, birthday, the right toolbar button,
 * gender, and back. The right button toggles between entering edit mode and collecting and
 * submitting the edited fields.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.zaltatra.mspt.R;

class DetailClickListener implements android.view.View.OnClickListener {

    final ActMyInfoDetail detail;

    DetailClickListener(final ActMyInfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.btn_submit_change) {
            this.detail.collectAndSubmit();
        } else if (v.getId() == R.id.et_birthday) {
            // The birthday field opens no dialog itself. It posts message 0 to the screen's
            // handler, which opens the dialog.
            Message msg = new Message();
            msg.what = 0;
            this.detail.handler.sendMessage(msg);
        } else if (v.getId() == R.id.btn_right) {
            // The first tap switches to edit mode, relabels the button and shows the submit
            // button. The next tap, while still editing, collects the fields and submits them.
            if (this.detail.editing) {
                this.detail.collectFields();
                this.detail.collectAndSubmit();
            } else {
                this.detail.editing = true;
                ((Button) this.detail.findViewById(R.id.btn_right)).setText("完成");
                this.detail.submitButton.setVisibility(View.VISIBLE);
                this.detail.setFieldsEditable(true);
            }
        } else if (v.getId() == R.id.et_gender) {
            this.detail.showGenderDialog();
        } else if (v.getId() == R.id.btn_left) {
            this.detail.finish();
        }
    }
}
