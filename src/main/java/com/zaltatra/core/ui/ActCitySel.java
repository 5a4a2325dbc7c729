/*
 * Lists the stored hot cities through loader 0 on HotCity.CONTENT_URI, then refreshes them in the
 * background with StartupSync and restarts the loader once it ends. A tap stores the row's id and
 * cityName in AppPrefs, opens MainActivity when the first_use extra is true, and finishes.
 */
package com.zaltatra.core.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaltatra.core.provider.HotCity;
import com.zaltatra.core.sync.StartupSync;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.ui.MainActivity;

/**
 * City selection: the hot cities of system/getcity (table hot_city). A pick is stored in AppPrefs;
 * on first use (extra first_use) the main screen opens next.
 */
public class ActCitySel extends FragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener {
	private SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_sel);
		adapter = new SimpleCursorAdapter(this, R.layout.item_cityname, null,
				new String[] { "cityName" }, new int[] { android.R.id.text1 }, 0);
		ListView list = (ListView) findViewById(R.id.lv_valid_city);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// Started before the sync so the cities already stored show at once.
		getSupportLoaderManager().initLoader(0, null, this);
		new ResultTask<Integer>(this) {
			@Override
			protected Integer runTask() throws Exception {
				return StartupSync.getInstance().sync(activity);
			}

			@Override
			protected void onResult(Exception e, Integer r) {
				// Neither e nor r is checked: the list is reloaded after a failed sync too,
				// showing whatever is stored.
				getSupportLoaderManager().restartLoader(0, null, ActCitySel.this);
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For a cursor adapter the item is its cursor moved to this position, so cityName can be
		// read from it.
		Cursor c = (Cursor) adapter.getItem(position);
		// id is the row id the cursor adapter reports for the tapped row.
		AppPrefs.setCityId((int) id);
		AppPrefs.setSavedCity(c.getString(c.getColumnIndex("cityName")));
		if (getIntent().getBooleanExtra("first_use", false)) {
			startActivity(new Intent(this, MainActivity.class));
		}
		// Closes the selection either way; on first use MainActivity has already been started.
		finish();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, HotCity.CONTENT_URI, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The loader owns the cursors: swapCursor does not close the one it replaces.
		adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}
}
