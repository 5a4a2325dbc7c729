/*
 * Handler on the order screen that recalculates the order total when it gets message 1001; every
 * other message code is ignored.
 */
package com.zaltatra.mspt.orderdish;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class DishMessageHandler extends Handler {
	
	final ActOrderdish owner;
	
	DishMessageHandler(ActOrderdish owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			// Runs on the looper this handler was created with, so the total is refreshed on that
			// thread.
			owner.refreshTotal();
			break;
		}
	}

}
