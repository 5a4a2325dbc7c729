/*
 * Fetches the hot tags for the city stored in AppPrefs through SearchedListSync in the background,
 * and hands the Integer it returns, or the thrown exception, to onHotCityResult.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.SearchedListSync;

class HotCityTask extends ResultTask {
	final MainActivity mainActivity;

	HotCityTask(MainActivity mainActivity,Activity activity) {
		super(activity);
		this.mainActivity = mainActivity;
	}

	@Override
	protected void onResult(Exception e, Object r) {
		this.onHotCityResult(e, (Integer) r);
	}

	/**
	 * The city id is read when the task runs, not when it is built.
	 */
	protected Integer loadHotCityId() throws Exception {
		return SearchedListSync.getInstance().fetchHotTags(mainActivity, AppPrefs.getCityId(), "hot");
	}

	@Override
	protected Object runTask() throws Exception {
		return loadHotCityId();
	}

	protected void onHotCityResult(Exception e, Integer cityId) {
	}

}
