/*
 * Loads every dish of the owner's shop into the dish list adapter, sorted first by typeOrder and
 * then by dishOrder so each type's dishes stay together. The ordering must match the type list's
 * typeOrder for the type-to-row lookups to line up.
 */
package com.zaltatra.mspt.orderdish;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zaltatra.mspt.model.Dish;

class DishLoaderCallbacks implements LoaderManager.LoaderCallbacks {

	final ActOrderdish owner;
	
	DishLoaderCallbacks(ActOrderdish owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		String selection = "shopId=" + owner.shopId;
		return new CursorLoader(owner, Dish.contentUri, null, selection, null, "typeOrder,dishOrder");
	}
	
	/*
	 * callbacks when data is loaded
	 */
	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
		// The adapter takes the new cursor while the loader owns and closes the old one.
		owner.dishesAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Releases the cursor so the adapter no longer reads from one the loader is closing.
		owner.dishesAdapter.swapCursor(null);
	}


}
