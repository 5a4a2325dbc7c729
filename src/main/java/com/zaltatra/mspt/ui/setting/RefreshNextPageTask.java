/*
 * A next-page task with refresh set to true, so its end also calls refreshComplete on the list.
 */
package com.zaltatra.mspt.ui.setting;

import android.app.Activity;

class RefreshNextPageTask extends OrderPageTask {
	RefreshNextPageTask(ActOrderList orderList, Activity activity) {
		super(orderList, activity, true);
	}
}
