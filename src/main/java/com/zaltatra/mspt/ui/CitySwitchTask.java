/*
 * Takes the city id as the execute argument, syncs that city's top recommendations in runTask, and
 * opens the main screen afterwards.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;

import com.zaltatra.core.sync.TopRecommendSync;
import com.zaltatra.core.task.BaseTask;

/**
 * Loads the chosen city's recommendations, then opens the home screen.
 */
class CitySwitchTask extends BaseTask<Integer, Void, Integer> {
	final ActCityMap map;
	private int cityId;

	CitySwitchTask(ActCityMap map, Activity activity) {
		super(activity);
		this.map = map;
	}

	@Override
	protected Integer doInBackground(Integer... cityIds) {
		// Saved before the base class runs the task, since runTask takes no parameters; execute
		// with no argument fails here.
		cityId = cityIds[0];
		return super.doInBackground(cityIds);
	}

	@Override
	protected Integer runTask() throws Exception {
		return TopRecommendSync.getInstance().syncCity(map, cityId);
	}

	@Override
	protected void onResult(Exception ex, Integer result) {
		// The main screen opens whatever the sync returned or threw.
		map.openMainActivity(-1);
	}
}
