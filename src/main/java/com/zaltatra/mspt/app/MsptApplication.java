/*
 * Starts the process: it publishes the Application to AppContext, creates the download, upload and
 * app directories, starts ConfigTask and registers the push alias with JPush. The order matters,
 * since AppPrefs calls here and in ConfigTask need AppContext set first.
 */
package com.zaltatra.mspt.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zaltatra.core.utils.DeviceIdUtil;
import com.zaltatra.core.utils.StoragePaths;

import java.io.File;

import org.json.JSONObject;

public class MsptApplication extends Application {
	
	private static final String TAG = MsptApplication.class.getSimpleName();
	private AsyncTask<Void, Void, Void> initTask = null;
	
	/**
	 * 获取系统配置
	 */
	private AsyncTask<Void, Void, JSONObject> configTask = null;

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.init(this);
		boolean rv = createAppDirs();
		if(!rv) {
			Log.e(TAG, "create dir error");
		}
		
		// 获取系统配置
		startConfigTask();
		
		// 极光推送
		JPushInterface.setDebugMode(true);
		// A saved user id is used as the push alias; when there is none, the device id is used.
		// JPush init follows the alias call.
		if(AppPrefs.getUserIdStr().equals("")) {
			JPushInterface.setAliasAndTags(this, DeviceIdUtil.getDeviceId(this), null);
		}else {
			JPushInterface.setAliasAndTags(this, AppPrefs.getUserIdStr(), null);
		}
		JPushInterface.init(this);
	}
	
	private boolean createAppDirs() {
		boolean rv = true;
		String path = StoragePaths.getDownloadDir();
		File fd = new File(path);
		if(!fd.exists()) {
			// The non-short-circuit & still creates the remaining directories after a failure,
			// while turning rv false.
			rv = rv & fd.mkdirs();
		}
		
		path = StoragePaths.getUploadDir();
		fd = new File(path);
		if(!fd.exists()) {
			rv = rv & fd.mkdirs();
		}
		
		path = StoragePaths.getMsptDir();
		fd = new File(path);
		if(!fd.exists()) {
			rv = rv & fd.mkdirs();
		}
		
		return rv;
	}
	
	@SuppressLint("NewApi")
	private void startConfigTask() {
		configTask = new ConfigTask(this);
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool lets this
		// fetch run alongside other tasks.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			configTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else {
			configTask.execute();
		}
	}

	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		if(initTask != null) {
			initTask.cancel(true);
		}
		
		if(configTask != null) {
			configTask.cancel(true);
		}
	}
}
