// Stand-in for the DateSlider widget library (not served): the listener a date or time slider hands the picked moment to.
package com.googlecode.android.widgets.DateSlider;

import java.util.Calendar;

public interface d {
    void onDateSet(Calendar selected);
}
