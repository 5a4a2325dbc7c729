/*
 * A next-page task with refresh set to false, so its end only updates the footer.
 */
package com.zaltatra.mspt.ui.setting;

import android.app.Activity;

class LoadNextPageTask extends OrderPageTask {
	LoadNextPageTask(ActOrderList orderList, Activity activity) {
		super(orderList, activity, false);
	}
}
