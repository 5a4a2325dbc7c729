/*
 * Loads this shop's dish types into the type list through a support CursorLoader and keeps the
 * list's highlighted row in step with each reload. The owner's shopId must be set before the
 * loader starts, because the query is built from it.
 */
package com.zaltatra.mspt.orderdish;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zaltatra.mspt.model.Dish;

class DishCursorLoaderCallbacks implements LoaderManager.LoaderCallbacks {

	final ActOrderdish owner;
	
	DishCursorLoaderCallbacks(ActOrderdish owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onCursorLoaded((Loader<Cursor>) loader, (Cursor) data);
	}

	@Override
	public Loader onCreateLoader(int arg0, Bundle arg1) {
		// The selection is built by string concatenation from the numeric shop id, for example
		// shopId 7 gives "shopId=7". Rows come sorted by typeOrder.
		String selection = "shopId=" + owner.shopId;
		return new CursorLoader(owner, Dish.contentTypesUri, null, selection, null, "typeOrder");
	}
	/*
	 * callbacks when data is loaded
	 */
	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
		// Swapping the cursor keeps the previous one open for the loader to manage. The check is
		// then set again so the highlighted type survives a reload.
		owner.typesAdapter.swapCursor(cursor);
		owner.typeList.setItemChecked(owner.selectedCount, true);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Dropping the cursor here stops the adapter from holding a cursor the loader is about to
		// close.
		owner.typesAdapter.swapCursor(null);
	}


}
