package com.zaltatra.core.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * @param ensureWritable ensure that the media is writable. if the
	 * parameter is false, return true if the media is writable or read-only
	 * @return true if the media is usable as requested
	 */
	public static boolean isStorageWritable(boolean ensureWritable) {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (ensureWritable) {
				// Check that we can really write the media
				mExternalStorageAvailable = canWriteProbe();
			} else {
				mExternalStorageAvailable = true;
			}
		} else if (!ensureWritable
				&& Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need
			// to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}
		return mExternalStorageAvailable;
	}

	/**
	 * Proves write access by creating and deleting a ".probe" file in the upload dir, creating the
	 * dir if needed. Any IOException counts as not writable.
	 */
	private static boolean canWriteProbe() {
		boolean canWrite = false;
		String dirPath = StoragePaths.getUploadDir();
		File uploadDir = new File(dirPath);
		if (uploadDir.isDirectory() || uploadDir.mkdirs()) {
			File tf = new File(dirPath, ".probe");
			try {
				// A leftover probe is removed first, because createNewFile returns false when the
				// file already exists.
				if (tf.exists()) {
					tf.delete();
				}
				if (tf.createNewFile()) {
					tf.delete();
					canWrite = true;
				}
			} catch (IOException iOException) {

			}
		}
		return canWrite;
	}

	/**
	 * 数据流保存为文件
	 * 
	 * @param inStream
	 *            需要保存到本地的数据
	 * @param path
	 *            本地文件保存路径
	 */
	public static void writeStreamToFile(InputStream inStream, String path)
			throws IOException {

		// create file
		File file = new File(path);

		if (!file.exists()) {
			file.createNewFile();
		}
		// FileOutputStream truncates an existing file rather than appending to it.
		OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
		try {
			Log.d("teng","save to :" + file.getAbsolutePath());

			byte buf[] = new byte[1024];
			int len;
			while ((len = inStream.read(buf, 0, buf.length)) != -1) {
				out.write(buf, 0, len);
			}

			// This also closes the caller's input stream, whether or not the copy succeeds.
			out.flush();
		} finally {
			try {
				inStream.close();
			} finally {
				out.close();
			}
		}
	}
}
