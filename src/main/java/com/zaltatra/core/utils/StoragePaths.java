/*
 * Builds local file paths and server addresses as strings. Download and upload paths use an mspt
 * folder on external storage when it is mounted, and the app cache directory otherwise. Server
 * roots come from AppPrefs, and support contacts and a few keys are fixed strings. Nothing here
 * creates a directory or file.
 */
package com.zaltatra.core.utils;

import android.os.Environment;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppContext;
import com.zaltatra.mspt.app.AppPrefs;

import java.io.File;

/**
 * 文件路径管理
 * 
 */
public class StoragePaths {
	
	/**
	 * 下载目录
	 */
	public static final String getDownloadDir() {
		// The mount state is read on every call, so the returned location can differ between calls
		// if storage is removed.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory() + File.separator + "mspt" + File.separator
					+ "download";
		} else {
			return AppContext.get().getCacheDir().getAbsolutePath()  + File.separator + "download";
		}
	}
	
	/**
	 * 应用根目录
	 */
	public static String getMsptDir() {
		// Unlike the download and upload paths, this method and getApkPath always use external
		// storage, whether it is mounted or not.
		return Environment.getExternalStorageDirectory() + File.separator + "mspt";
	}

	public static final String getApkPath() {
		return Environment.getExternalStorageDirectory() + File.separator
				+ AppContext.get().getString(R.string.apk_name);
	}
	
	public static final String getUploadDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory() + File.separator + "mspt" + File.separator
					+ "upload";
		} else {
			return AppContext.get().getCacheDir().getAbsolutePath() + File.separator + "upload";
		}
	}
	
	/**
	 * Example: taskId 42 with mounted storage gives <external>/mspt/upload/42.jpg.
	 */
	public static String getUploadPicPath(long taskId) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory() + File.separator + "mspt" + File.separator
					+ "upload" + File.separator + taskId + ".jpg";
		} else {
			return AppContext.get().getCacheDir().getAbsolutePath()  + File.separator + "upload" + 
					File.separator + taskId + ".jpg";
		}
	}
	
	/**
	 * 服务器根目录
	 */
	public static String getRootDir() {
		return AppPrefs.getWebServer();
	}
	
	/**
	 * 服务器文件
	 * @param relativePath
	 */
	public static String resolvePath(String relativePath) {
		// Null or empty input gives "". A leading separator is kept as it is, and otherwise one is
		// inserted: "a/b.jpg" becomes fileServer + "/a/b.jpg".
		String ret = "";
		if (!StringUtils.isEmpty(relativePath)) {
			String rd = AppPrefs.getFileServer();
			if (relativePath.startsWith(File.separator)) {
				ret = rd + relativePath;
			} else {
				ret = rd + File.separator + relativePath;
			}
		}
		return ret;
	}

	/**
	 * 支持人员 email
	 * 
	 * @return email address
	 */
	public static String getSupportEmail() {
		return "support@app.example";
	}
	
	/**
	 * 支持人员 电话
	 * 
	 * @return 支持人员电话
	 */
	public static String getServicePhone() {
		return "4000000000";
	}

	/**
	 * 官网
	 */
	public static String getWebsite() {
		return "http://www.app.example";
	}
	public static String getDownloadPage() {
		return "http://www.app.example/m/down.html";
	}
	
	/** 资讯类ID号 */
	public static String newsId = "news_id";
	
	/** 错误图片的缩略图 */
	public static String errorPicThumbnail = "error_pic_thumbnail";
	
	/** 错误图片的实际图 */
	public static String errorPicPicture = "error_pic_picture";
	
}
