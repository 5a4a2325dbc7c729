/*
 * Keeps the signature counter in step with the signature field. It shows how many characters
 * remain out of maxLength, and it records the latest text in the screen's pendingText.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.text.Editable;
import android.text.TextWatcher;

class TextLengthWatcher implements TextWatcher {
    int selectionEnd;
    int selectionStart;
    final ActMyInfoDetail detail;

    TextLengthWatcher(final ActMyInfoDetail detail) {
        this.selectionStart = 0;
        this.selectionEnd = 0;
        this.detail = detail;
    }

    @Override
    public void afterTextChanged(final Editable arg0) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Briefly shows the used count before the edit. onTextChanged replaces it right away with
        // the remaining count.
        this.detail.textCounter.setText(this.detail.signatureEditText.getText().length() + "/" + this.detail.maxLength);
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        this.detail.pendingText = s;
        // For example, with maxLength 30 and 12 characters typed, the counter reads "18/30".
        this.detail.textCounter.setText(Integer.toString(this.detail.maxLength
                - this.detail.signatureEditText.getText().length())
                + "/" + this.detail.maxLength);
    }
}
