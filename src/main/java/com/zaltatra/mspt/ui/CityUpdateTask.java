/*
 * Syncs the top recommendations for one city in the background, then points the activity's loader
 * at the city currently stored in AppPrefs, whether or not the sync succeeded. The static
 * lastLoaderId is shared by every instance, so each run can drop the loader that an earlier run
 * started.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;

import com.zaltatra.core.sync.TopRecommendSync;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.app.AppPrefs;

class CityUpdateTask extends ResultTask {
	final int cityId;
	final MainActivity mainActivity;
	private static Integer lastLoaderId;

	CityUpdateTask(MainActivity mainActivity, Activity activity, int cityId) {
		super(activity);
		this.mainActivity = mainActivity;
		this.cityId = cityId;
	}

	@Override
	protected void onResult(Exception e, Object r) {
		this.onCityUpdated(e, (Integer) r);
	}

	protected Integer updateCity() throws Exception {
		return TopRecommendSync.getInstance().syncCity(mainActivity, cityId);
	}

	@Override
	protected Object runTask() throws Exception {
		return updateCity();
	}

	protected void onCityUpdated(Exception e, Integer result) {
		if ((e == null)) {
			if (result == 0) {

			}
		}
		// The loader id comes from the stored city, not from this task's cityId; e.g. with
		// lastLoaderId 3 and stored city 5, loader 3 is destroyed and loader 5 is restarted.
		int loaderId = AppPrefs.getCityId();
		if (lastLoaderId != null && lastLoaderId != loaderId) {
			mainActivity.getSupportLoaderManager().destroyLoader(lastLoaderId);
		}
		lastLoaderId = loaderId;
		mainActivity.getSupportLoaderManager().restartLoader(loaderId, null, mainActivity.loaderCallbacks);
	}
}
