package com.zaltatra.core.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 140 characters are left, counted on the trimmed text. The text is not
 * cut, so the count can go below zero.
 */
class ShareTextWatcher implements TextWatcher {
    final ActShareBlog blog;

    ShareTextWatcher(ActShareBlog blog) {
        this.blog = blog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = blog.contentEdit.getText().toString().trim().length();
        blog.countText.setText("" + (140 - len));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
