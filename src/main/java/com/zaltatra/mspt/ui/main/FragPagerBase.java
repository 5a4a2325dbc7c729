/*
 * Base class for the pages that host nested pagers; it adds a package-visible loaded flag that
 * starts false, and its lifecycle overrides just call Fragment.
 */
package com.zaltatra.mspt.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragPagerBase extends Fragment {

	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	 @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	    }
}
