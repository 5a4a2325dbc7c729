/*
 * Downloads the app's APK from the URL in the app_apk_url string resource into the file at
 * StoragePaths.getApkPath. It also derives the disk-cache paths that ImageLoader uses for
 * downloaded images.
 */
package com.zaltatra.core.image;

import com.zaltatra.core.utils.Crc64Util;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkDownloader {

  private static ApkDownloader instance = new ApkDownloader();

  public static ApkDownloader getInstance() {
    return instance;
  }

  private ApkDownloader() {
  }

  /**
   * Blocks on network I/O, so it must run on a background thread. A non-200 status throws
   * IOException before the file is touched. Otherwise the body is copied in 1024-byte chunks,
   * replacing any earlier contents of the file. Streams close in nested finally blocks, and the
   * client's connection manager is shut down whether the call succeeds or throws.
   */
  public File downloadApk() throws Exception {
    String mUrl = AppContext.get().getString(R.string.app_apk_url);
    HttpClient client = new DefaultHttpClient();
    try {
      HttpResponse response = client.execute(new HttpGet(mUrl));
      if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
        throw new IOException("Unexpected HTTP status: " + response.getStatusLine());
      InputStream input = response.getEntity().getContent();
      try {
        File file = new File(StoragePaths.getApkPath());
        if (!file.exists())
          file.createNewFile();
        FileOutputStream fileWriter = new FileOutputStream(file);
        try {
          byte[] buffer = new byte[1024];
          int length = 0;
          while ((length = input.read(buffer)) != -1) {
            fileWriter.write(buffer, 0, length);
          }
          fileWriter.flush();
        } finally {
          fileWriter.close();
        }

        return file;
      } finally {
        input.close();
      }
    } finally {
      client.getConnectionManager().shutdown();
    }
  }

  /**
   * Joins the download directory with the CRC64 hash of the url, so the same url always maps to
   * the same file name.
   */
  public static String getCachePath(String url) {
    return StoragePaths.getDownloadDir() + File.separator + Crc64Util.toHash(url);
  }
}
