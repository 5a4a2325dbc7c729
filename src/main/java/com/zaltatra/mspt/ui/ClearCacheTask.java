/*
 * Cache-clearing task built on ResultTask: runTask deletes the files, and onResult receives the
 * exception, if any, and shows a success toast only when it is null. The title, error message and
 * flag arguments pass unchanged to ResultTask.
 */
package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.mspt.R;

import java.io.File;
import java.io.IOException;

class ClearCacheTask extends ResultTask<Void> {
	final ActSetting setting;

	ClearCacheTask(ActSetting act, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress, boolean playSound) {
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		setting = act;
	}
	
	@Override
	protected void onResult(Exception e, Void res) {
		showSuccessToast(e, res);
	}

	@Override
	protected Void runTask() throws Exception {
		return clearCacheFiles();
	}
	
	/**
	 * Deletes only plain files directly inside the download and upload directories, so
	 * subdirectories stay. Exceptions are printed and rethrown; a failed deletion raises an IOException.
	 */
	protected Void clearCacheFiles() throws Exception {
		
		try {
			File downloadDir = new File(StoragePaths.getDownloadDir());
			if (downloadDir.exists() && downloadDir.isDirectory()) {
				// Stops at the first file that will not delete, so later files and the whole
				// upload directory are left as they were.
				for (File file : downloadDir.listFiles()) {
					if (file.isFile()) {
						if (!file.delete()) {
							throw new IOException("Could not delete " + file);
						}
					}
				}
			}
			File uploadDir = new File(StoragePaths.getUploadDir());
			if (uploadDir.exists() && uploadDir.isDirectory()) {
				for (File f : uploadDir.listFiles()) {
					if (f.isFile()) {
						if (!f.delete()) {
							throw new IOException("Could not delete " + f);
						}
					}
				}
			}
		} catch (Exception e) {
			// Printed here, then rethrown so that onResult sees the error and the success toast is
			// skipped.
			e.printStackTrace();
			throw e;
		}
		
		// The Void result can only be null.
		return null;
	}
	
	/**
	 * Shown only when clearCacheFiles finished without an error.
	 */
	protected void showSuccessToast(Exception e, Void result) {
		if (e != null) {
			return;
		}
		Toast.makeText(setting, R.string.clear_cache_successfully, Toast.LENGTH_SHORT).show();
	}
}
