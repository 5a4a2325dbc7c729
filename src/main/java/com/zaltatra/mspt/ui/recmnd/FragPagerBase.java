/*
 * Fragment base that passes lifecycle calls straight through and carries a loaded flag that starts
 * false and is not used within this class.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragPagerBase extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	boolean loaded = false;
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
