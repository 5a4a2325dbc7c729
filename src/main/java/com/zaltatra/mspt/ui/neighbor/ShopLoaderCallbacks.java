/*
 * Loader callbacks that back the neighbour list with a CursorLoader over the shop content URI.
 * Creating the loader stores the bundle's filter on the list and builds the SQL selection from the
 * takeaway type and that filter. A finished load swaps the cursor into the list adapter and keeps
 * a reference on the list. A reset clears the adapter.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zaltatra.mspt.model.NeighborShop;

class ShopLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final ActNeighborList list;

    ShopLoaderCallbacks(ActNeighborList list) {
        this.list = list;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        String selection;
        // The bundle must not be null. A missing "filter" key reads as 0, which adds no star
        // condition.
        this.list.timeFilter = bundle.getInt("filter");
        // Takeaway type 1 loads every shop row. Any other type limits rows to supportTakeaway=1,
        // and filter 2 also requires stars=5, giving "supportTakeaway=1 AND stars=5".
        if (this.list.takeawayType == 1) {
            selection = null;
        } else {
            selection = "supportTakeaway=1";
            if (this.list.timeFilter == 2) {
                selection = "supportTakeaway=1 AND stars=" + Integer.toString(5);
            }
        }
        return new CursorLoader(this.list, NeighborShop.contentUri, null, selection, null, null);
    }

    /**
     * The new cursor is swapped into the adapter and also kept on the list so other code can use
     * the loaded rows.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        this.list.adapter.swapCursor(cursor);
        this.list.shopCursor = cursor;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        this.list.adapter.swapCursor(null);
    }
}
