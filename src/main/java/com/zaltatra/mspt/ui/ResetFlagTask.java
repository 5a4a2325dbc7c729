/*
 * A timer task that clears MainActivity's static exitPending and exitTimerPaused flags when it
 * fires.
 */
package com.zaltatra.mspt.ui;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
	final MainActivity activity;

	ResetFlagTask(MainActivity ma) {
		activity = ma;
	}

	@Override
	public void run() {
		MainActivity.exitPending = false;
		MainActivity.exitTimerPaused = false;
	}
}
