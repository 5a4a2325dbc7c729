/*
 * Callback that page fragments forward view clicks and visibility changes to.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.view.View;

public interface PageActionListener {
	void handleClick(View v);
	void onVisibilityChanged(boolean visible);
}
