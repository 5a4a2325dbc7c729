/*
 * Connects the address screen's loader to its adapter. It creates a CursorLoader over all rows and
 * columns of Address.contentUri, hands each finished cursor to the adapter, and clears the adapter
 * on reset. Because the loader watches that URI, the notifyChange calls in this package re-run the
 * query and redraw the list.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zaltatra.mspt.model.Address;

class AddressLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
	final ActTakeawayAddress activity;

	AddressLoaderCallbacks(ActTakeawayAddress activity) {
		this.activity = activity;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity, Address.contentUri, null, 
        		null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		onCursorLoaded(cursorLoader, cursor);
	}

	public void onCursorLoaded(Loader<Cursor> cursorLoader, Cursor cursor) {
		// swapCursor does not close the old cursor; the loader owns and closes the cursors it
		// delivers.
		activity.adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		activity.adapter.swapCursor(null);
	}

}
