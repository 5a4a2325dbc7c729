package com.zaltatra.mspt.orderdish;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refilters the search on every text change. It reads the trimmed box text and restarts loader 1
 * with it under "key", which drops any earlier load for that id so the list follows the latest
 * text.
 */
class SearchDishTextWatcher implements TextWatcher {
	private final ActSearchDish searchDish;

	SearchDishTextWatcher(ActSearchDish searchDish) {
		super();
		this.searchDish = searchDish;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String kw = searchDish.searchBox.getText().toString().trim();
		Bundle b = new Bundle();
		b.putString("key", kw);
		searchDish.getSupportLoaderManager().restartLoader(1, b, searchDish.searchLoaderCallbacks);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
