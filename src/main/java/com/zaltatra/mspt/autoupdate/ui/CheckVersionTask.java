/*
 * Runs the APK download as a background task and, when it ends, closes ActAutoUpdate's progress
 * dialog, then either installs the file or shows the error, and finishes the screen.
 */
package com.zaltatra.mspt.autoupdate.ui;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.image.ApkDownloader;
import com.zaltatra.core.task.ResultTask;

import java.io.File;

/**
 * Downloads the new APK behind the spinner startCheck shows, then hands it to the installer.
 */
class CheckVersionTask extends ResultTask<File> {
	final ActAutoUpdate update;

	CheckVersionTask(ActAutoUpdate update, Activity activity) {
		super(activity);
		this.update = update;
	}

	@Override
	protected File runTask() throws Exception {
		return ApkDownloader.getInstance().downloadApk();
	}

	@Override
	protected void onResult(Exception ex, File file) {
		update.progressDialog.dismiss();
		// A null file counts as failure; the toast shows the exception's string form, or "null"
		// when no exception came with it.
		if (file != null) {
			ActAutoUpdate.installApk(update, file);
		} else {
			Toast.makeText(update, String.valueOf(ex), Toast.LENGTH_LONG).show();
		}
		// The screen finishes on both paths, so a failed download does not lead back to the
		// prompt.
		update.finish();
	}
}
