package com.zaltatra.mspt.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zaltatra.core.provider.TopRecommend;
import com.zaltatra.mspt.app.AppPrefs;

/**
 * Loader callbacks for the top-recommend list. The loader id doubles as the city id to query.
 */
class CityLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	final MainActivity activity;

	CityLoaderCallbacks(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// The previous city's loader stays registered until CityUpdateTask replaces it and reloads
		// on every change of top_recmnd meanwhile, so only the current city's loader fills the pager.
		if (loader.getId() == AppPrefs.getCityId()) {
			applyCursor(loader, (Cursor) data);
		}
	}

	/**
	 * The loader id is the city to filter on. For example, id 21 gives the selection cityId=? with
	 * the argument "21".
	 */
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		String selection = "cityId=?";
		String[] selectionArgs = {id+""};
		return new CursorLoader(this.activity,TopRecommend.CONTENT_URI, null, selection , selectionArgs,null);
	}

	public void applyCursor(Loader<Cursor> loader, Cursor result) {
		activity.topRecommendAdapter.swapCursor(result);
		activity.topRecommendAdapter.notifyDataSetChanged();
	}
	/**
	 * Drops the adapter's cursor before the loader releases it, so the list never reads a cursor
	 * that is no longer valid.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		activity.topRecommendAdapter.swapCursor(null);
		activity.topRecommendAdapter.notifyDataSetChanged();
	}
}
