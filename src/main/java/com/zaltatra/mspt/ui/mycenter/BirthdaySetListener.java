/*
 * Copies the date picked in the birthday dialog into the detail screen's year, month and day
 * fields, then has the screen redraw its birthday text.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {

    final ActMyInfoDetail detail;

    BirthdaySetListener(final ActMyInfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        this.detail.year = year;
        // DatePicker months are zero-based, so January arrives as 0 and is stored unchanged.
        this.detail.month = monthOfYear;
        this.detail.day = dayOfMonth;
        this.detail.setBirthdayText();
    }
}
