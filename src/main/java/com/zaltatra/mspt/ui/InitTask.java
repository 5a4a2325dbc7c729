/*
 * Runs the startup sync in the background: the shared StartupSync instance is first prepared with
 * the main activity and then synced, and the Integer from sync, or the exception, goes to
 * onInitResult.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;

import com.zaltatra.core.sync.StartupSync;
import com.zaltatra.core.task.ResultTask;

class InitTask extends ResultTask {
	final MainActivity mainActivity;

	InitTask(MainActivity mainActivity,Activity activity) {
		super(activity);
		this.mainActivity = mainActivity;
	}

	@Override
	protected void onResult(Exception e, Object r) {
		this.onInitResult(e, (Integer) r);
	}

	protected Integer initLocation() throws Exception {
		StartupSync.getInstance().prepare(mainActivity);
		return StartupSync.getInstance().sync(mainActivity);
	}

	@Override
	protected Object runTask() throws Exception {
		return initLocation();
	}

	protected void onInitResult(Exception e, Integer cityId) {
	}
}
