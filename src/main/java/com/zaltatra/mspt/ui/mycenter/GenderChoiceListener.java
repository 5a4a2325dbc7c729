/*
 * Applies a choice from the gender dialog. Item 0 sets male and item 1 sets female, updating the
 * stored index, the text field and the icon. The dialog is dismissed in every case.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.content.DialogInterface;

import com.zaltatra.mspt.R;

class GenderChoiceListener implements DialogInterface.OnClickListener {
    final ActMyInfoDetail detail;

    GenderChoiceListener(final ActMyInfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // For any index other than 0 or 1, the screen is left unchanged.
        if (which == 0) {
            this.detail.genderIndex = 0;
            this.detail.genderEditText.setText("男");
            this.detail.findViewById(R.id.iv_gender).setBackgroundDrawable(
                    this.detail.getResources().getDrawable(R.drawable.male));
        } else if (which == 1) {
            this.detail.genderIndex = 1;
            this.detail.genderEditText.setText("女");
            this.detail.findViewById(R.id.iv_gender).setBackgroundDrawable(
                    this.detail.getResources().getDrawable(R.drawable.female));
        }
        dialog.dismiss();
    }
}
