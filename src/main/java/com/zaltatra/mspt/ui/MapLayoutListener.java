package com.zaltatra.mspt.ui;

import android.view.ViewTreeObserver;

/**
 * Places the city panels once the map container has its size, then marks the selected city.
 */
class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ActCityMap map;

	MapLayoutListener(ActCityMap map) {
		this.map = map;
	}

	public void onGlobalLayout() {
		ActCityMap.layoutCityPanels(map);
		map.updateSelectedIcon();
	}
}
