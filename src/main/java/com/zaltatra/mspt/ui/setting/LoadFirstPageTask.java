/*
 * An order page task for the first load; it leaves the list header as it is.
 */
package com.zaltatra.mspt.ui.setting;

import android.app.Activity;

class LoadFirstPageTask extends OrderPageTask {
	LoadFirstPageTask(ActOrderList orderList, Activity activity) {
		super(orderList, activity, false);
	}
}
