/*
 * The first-page task run on pull to refresh; its end also calls refreshComplete on the list.
 */
package com.zaltatra.mspt.ui.setting;

import android.app.Activity;

class RefreshFirstPageTask extends OrderPageTask {
	RefreshFirstPageTask(ActOrderList orderList, Activity activity) {
		super(orderList, activity, true);
	}
}
