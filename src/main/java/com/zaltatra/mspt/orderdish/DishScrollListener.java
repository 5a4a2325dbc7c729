/*
 * Keeps the dish-type list in step with scrolling of the dish list: when the top visible dish row
 * starts a type, that type is highlighted and brought into view.
 */
package com.zaltatra.mspt.orderdish;

import android.widget.AbsListView;

class DishScrollListener implements AbsListView.OnScrollListener {
	
	final ActOrderdish owner;
	
	DishScrollListener(ActOrderdish owner) {
		this.owner = owner;
	}
	
	@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
 
    }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.dishesAdapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// dishPrices maps the dish-list position of each type's first row to that type's index;
		// only rows in the map can change the selection.
		if (owner.dishPrices.containsKey(firstVisibleItem)) {
			int category = owner.dishPrices.get(firstVisibleItem);
			if(category != owner.selectedType){
				owner.typeList.setItemChecked(category, true);
				owner.selectedCount = category;
				int last = owner.typeList.getLastVisiblePosition();
				int first = owner.typeList.getFirstVisiblePosition();
				// Scrolls only when the type sits on or past the edge rows. For example, with
				// first 2 and last 8, category 8 scrolls because 8 > 7, category 2 scrolls because
				// 2 < 3, and category 5 does not scroll.
				if(last > 0 && (category > (last - 1))){
					owner.typeList.smoothScrollToPosition(category);
				}else{
					if(category < (first + 1) ){
						owner.typeList.smoothScrollToPosition(category);
					}
				}
				owner.selectedType = category;
			}
		}	
	}
}
