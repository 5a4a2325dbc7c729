package com.zaltatra.mspt.ui;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.mspt.R;

import java.io.File;

class ClearCacheTask extends ResultTask<Void> {
	final ActSetting setting;

	ClearCacheTask(ActSetting act, Activity activity, int msg, int err, boolean boolFlagA, boolean boolFlagB, boolean boolFlagC) {
		super(activity, msg, err, boolFlagA, boolFlagB, boolFlagC);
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
	 * subdirectories stay. Exceptions are printed and swallowed, so this always returns null.
	 */
	protected Void clearCacheFiles() throws Exception {
		
		try {
			File downloadDir = new File(StoragePaths.getDownloadDir());
			if (downloadDir.exists() && downloadDir.isDirectory()) {
				for (File file : downloadDir.listFiles()) {
					if (file.isFile()) {
						file.delete();
					}
				}
			}
			File uploadDir = new File(StoragePaths.getUploadDir());
			if (uploadDir.exists() && uploadDir.isDirectory()) {
				for (File f : uploadDir.listFiles()) {
					if (f.isFile()) {
						f.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Shown for every result, because errors never leave clearCacheFiles.
	 */
	protected void showSuccessToast(Exception e, Void a) {
		Toast.makeText(setting, R.string.clear_cache_successfully, Toast.LENGTH_SHORT).show();
	}
}
