/*
 * Feeds the search results list. The loader queries every row of the searched-shop content
 * provider and swaps each delivered cursor into the activity's resultAdapter.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zaltatra.mspt.model.SearchedShop;

class SearchNeighborCursorLoader implements LoaderManager.LoaderCallbacks<Cursor> {
	private final ActSearchNeighbor activity;
	
	SearchNeighborCursorLoader(ActSearchNeighbor activity){
		this.activity = activity;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		this.onCursorLoaded(loader, cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Swapping in null makes the adapter drop its reference before the loader closes the old
		// cursor.
		this.activity.resultAdapter.swapCursor(null);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		return new CursorLoader(activity, SearchedShop.contentUri, null,
				null, null, null);
	}

	public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
		this.activity.resultAdapter.swapCursor(cursor);
	}

}
