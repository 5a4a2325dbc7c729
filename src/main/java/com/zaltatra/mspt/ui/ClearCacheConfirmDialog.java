/*
 * Confirmation for clearing the cache: confirm calls the settings screen's clearCache, and cancel
 * does nothing.
 */
package com.zaltatra.mspt.ui;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

class ClearCacheConfirmDialog extends MyDialogUtil {
	final ActSetting setting;
	ClearCacheConfirmDialog(ActSetting act, Context context) {
		super(context);
		setting = act;
	}
	
	@Override
	public void onConfirm() {
		setting.clearCache();
	}

	@Override
	public void onCancel() {
		
	}
}
