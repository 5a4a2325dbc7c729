package com.zaltatra.mspt.ui;

import android.app.Activity;

import com.zaltatra.core.sync.TopRecommendSync;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.app.AppPrefs;

/**
 * Syncs top recommendations for cityId, then restarts the city loader.
 */
class CityUpdateTask extends ResultTask {
	final int cityId;
	final MainActivity activity5;
	private static Integer lastLoaderId;

	CityUpdateTask(MainActivity am, Activity activity, int cityId) {
		super(activity);
		activity5 = am;
		this.cityId = cityId;
	}

	@Override
	protected void onResult(Exception e, Object r) {
		this.onCityUpdated(e, (Integer) r);
	}

	protected Integer updateCity() throws Exception {
		return TopRecommendSync.getInstance().syncCity(activity5, cityId);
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
		// Runs even after an error or a nonzero result, so the list shows whatever is stored. The
		// loader id comes from AppPrefs rather than this task's cityId, so the two can differ.
		int loaderId = AppPrefs.getCityId();
		if (lastLoaderId != null && lastLoaderId != loaderId) {
			activity5.getSupportLoaderManager().destroyLoader(lastLoaderId);
		}
		lastLoaderId = loaderId;
		activity5.getSupportLoaderManager().restartLoader(loaderId, null, activity5.loaderCallbacks);
	}
}
