/*
 * Tapping a dish type highlights it and scrolls the dish list to that type's first row, looked up
 * in the owner's dishQuantities map by type position.
 */
package com.zaltatra.mspt.orderdish;

import android.view.View;
import android.widget.AdapterView;

class DishItemClickListener implements AdapterView.OnItemClickListener {
	final ActOrderdish owner;
	DishItemClickListener(ActOrderdish owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.typeList.setItemChecked(position, true);
		owner.selectedCount = position;
		// selectedType is set before scrolling, so the scroll listener sees this type as current
		// and does not reselect it; types with no entry in the map leave the dish list where it
		// is.
		owner.selectedType = position;
		Integer dishListCount = owner.dishQuantities.get(owner.selectedType);
		if (dishListCount != null) {
			owner.dishList.setSelection(dishListCount);
		}
	}
}
