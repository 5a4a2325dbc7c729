/*
 * Connects the two-button chooser from MyDialogUtil to ActMyCenter's avatar flow: confirm calls
 * takePhoto and cancel calls pickImage.
 */
package com.zaltatra.mspt.ui.mycenter;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

class MyCenterImageDialog extends MyDialogUtil{
	final ActMyCenter activity;
	
	MyCenterImageDialog(ActMyCenter activity, Context context){
		super(context);
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.takePhoto();
	}

	@Override
	public void onCancel() {
		activity.pickImage();
	}
}
