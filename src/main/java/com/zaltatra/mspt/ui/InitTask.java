package com.zaltatra.mspt.ui;

import android.app.Activity;

import com.zaltatra.core.sync.StartupSync;
import com.zaltatra.core.task.ResultTask;

class InitTask extends ResultTask {
	final MainActivity activity6;

	InitTask(MainActivity am,Activity activity) {
		super(activity);
		activity6 = am;
	}

	@Override
	protected void onResult(Exception e, Object r) {
		this.onInitResult(e, (Integer) r);
	}

	/**
	 * prepare is called before sync on the same singleton. The return value of sync becomes the
	 * task result.
	 */
	protected Integer initLocation() throws Exception {
		StartupSync.getInstance().prepare(activity6);
		return StartupSync.getInstance().sync(activity6);
	}

	@Override
	protected Object runTask() throws Exception {
		return initLocation();
	}

	protected void onInitResult(Exception e, Integer cityId) {
	}
}
