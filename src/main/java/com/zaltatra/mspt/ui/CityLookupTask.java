/*
 * Looks the city id up by name through ActCityMap.queryCityId as the task body, then selects that
 * city in onResult.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;

/**
 * Finds the id of the named city in citycode.db and picks that city.
 */
class CityLookupTask extends ResultTask<Boolean> {
	final ActCityMap map;
	final String cityName;
	/**
	 * Written by runTask and read by onResult, so the id passes between the two steps through this
	 * field.
	 */
	private int cityId;

	CityLookupTask(ActCityMap map, Activity activity, String cityName, String shownName) {
		super(activity);
		this.map = map;
		this.cityName = cityName;
	}

	@Override
	protected Boolean runTask() throws Exception {
		cityId = ActCityMap.queryCityId(map, cityName);
		return Boolean.TRUE;
	}

	@Override
	protected void onResult(Exception ex, Boolean found) {
		// runTask yields TRUE whenever queryCityId returns, so only then is a city selected.
		if (found != null) {
			ActCityMap.selectCity(map, cityId);
		}
	}
}
