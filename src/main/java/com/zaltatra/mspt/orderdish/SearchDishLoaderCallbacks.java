package com.zaltatra.mspt.orderdish;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zaltatra.mspt.model.Dish;

/**
 * Loads the shop's dishes for the search list, ordered by type and then by dish order. It swaps
 * each new cursor into the adapter and clears the adapter on reset.
 */
class SearchDishLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
	private final ActSearchDish searchDish;

	SearchDishLoaderCallbacks(ActSearchDish searchDish) {
		super();
		this.searchDish = searchDish;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		swapCursor(loader, data);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String select = "shopId=" + searchDish.shopId;
		String[] selectArgs = null;
		// Loader id 1 filters by name with a bound LIKE argument, so keyword "soup" becomes
		// "%soup%". Other ids, or a null keyword, list every dish of the shop.
		if (id == 1) {
			String kw = args.getString("key");
			if (kw != null) {
				select += " AND dishName" + " LIKE ?";
				selectArgs = new String[] { "%" + kw + "%" };
			}
		}
		return new CursorLoader(searchDish, Dish.contentUri, null, select, selectArgs, "typeOrder,dishOrder");
	}

	public void swapCursor(final Loader<Cursor> loader, final Cursor cursor) {
		searchDish.adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		searchDish.adapter.swapCursor(null);
	}
}
