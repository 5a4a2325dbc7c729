/*
 * Dispatches the city map's clicks by view id; each of six cities has a panel and an icon, and
 * both views of a pair pick the same number through ActCityMap.selectCity. Ids not listed here are
 * ignored.
 */
package com.zaltatra.mspt.ui;

import android.view.View;

import com.zaltatra.mspt.R;

/**
 * Back closes the map, the divider locates again, and a city's panel or icon picks that city.
 */
class CityClickListener implements View.OnClickListener {
	final ActCityMap map;

	CityClickListener(ActCityMap map) {
		this.map = map;
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			map.finish();
		} else if (id == R.id.layout_divier) {
			map.locate();
		} else if (id == R.id.panel_city_300 || id == R.id.img_city_icon_300) {
			ActCityMap.selectCity(map, 300);
		} else if (id == R.id.panel_city_498 || id == R.id.img_city_icon_498) {
			ActCityMap.selectCity(map, 498);
		} else if (id == R.id.panel_city_385 || id == R.id.img_city_icon_385) {
			ActCityMap.selectCity(map, 385);
		} else if (id == R.id.panel_city_174 || id == R.id.img_city_icon_174) {
			ActCityMap.selectCity(map, 174);
		} else if (id == R.id.panel_city_447 || id == R.id.img_city_icon_447) {
			ActCityMap.selectCity(map, 447);
		} else if (id == R.id.panel_city_439 || id == R.id.img_city_icon_439) {
			ActCityMap.selectCity(map, 439);
		}
	}
}
