/*
 * Forces the soft keyboard open for the given search field when the timer task runs, first
 * requesting input for the field and then toggling the keyboard in forced mode.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
	private final Context context;
	private final EditText searchText;
	
	ShowKeyboardTask(Context context, EditText searchText){
		this.context = context;
		this.searchText = searchText;
	}

	@Override
	public void run() {
		InputMethodManager inputMgr = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(this.searchText, InputMethodManager.SHOW_FORCED);
		inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
