/*
 * Loads bitmaps for ThumbLoadableImageView instances off the main thread through a lazily created
 * singleton with a byte-bounded memory cache. display records each view's latest url, serves cache
 * hits at once, and otherwise shows the view's default resource while a LoadBitmapTask on the
 * fixed pool loads from a local uri or over http with a file cache. Results are cached and posted
 * as a ShowBitmapTask to the caller's Handler, and both tasks drop work for collected views or
 * views rebound to another url.
 */
package com.zaltatra.core.image;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.zaltatra.core.utils.FileUtil;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.widget.ThumbLoadableImageView;
import com.zaltatra.mspt.app.AppContext;
import com.zaltatra.mspt.R;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ThumbImageLoader {
	  /**
	   * Latest url requested for each view; weak keys let entries vanish when a view is collected,
	   * and staleness checks compare a request's url with this value.
	   */
	  private static Map<ThumbLoadableImageView, String> viewUrls = Collections
	          .synchronizedMap(new WeakHashMap<ThumbLoadableImageView, String>());
	  private LruCache<String, Bitmap> memoryCache = null;
	  private ExecutorService executor;
	  private ThreadFactory threadFactory = new PriorityThreadFactory(this);
	  private static volatile ThumbImageLoader instance;
	  
	  private ThumbImageLoader() {
		  ActivityManager activityManager = (ActivityManager) AppContext.get().getApplicationContext().
                  getSystemService(Context.ACTIVITY_SERVICE);
		  int memoryClass = activityManager.getMemoryClass();
		  // Budget is one sixteenth of the memory class in MiB with integer division first: a
		  // class of 64 gives 4 MiB, one of 40 gives 2 MiB rather than 2.5.
		  memoryCache = new BitmapLruCache(this, memoryClass/16 * 1024 * 1024);
		  int cpuCores = countCpuCores();
		  
		  if(cpuCores > 1){
			  executor = Executors.newFixedThreadPool(2, threadFactory);
		  }else{
			  executor = Executors.newFixedThreadPool(1, threadFactory);
		  }
	  }
	  
	  /**
	   * Counts entries under the cpu sysfs directory accepted by CpuFileFilter; if listing throws,
	   * including on a null list, the count stays 1.
	   */
	  private int countCpuCores(){
		  int cpuCores = 1;
		  try {
			  File dir = new File("/sys/devices/system/cpu/");
			  File[] fileList = dir.listFiles(new CpuFileFilter(this));
			  cpuCores = fileList.length;
		  } catch(Exception e) {
			 e.printStackTrace();
		  }
		  return cpuCores; 
	  }
	  
	  /**
	   * Double-checked locking on the class; the volatile field makes the fully built instance
	   * visible to other threads.
	   */
	  public static ThumbImageLoader getInstance() {
		   if (instance == null) {
	            synchronized (ThumbImageLoader.class) {
	                if (instance == null) {
	                    instance = new ThumbImageLoader();
	                }
	            }
	        }
	        return instance;
	  }
	  
	  public void display(String url, ThumbLoadableImageView imageView) {
		  // Recorded before the lookup so any older request still queued for this view becomes
		  // stale.
		  viewUrls.put(imageView, url);
		  Bitmap bitmap = getCache(url);
		  if (bitmap == null) {
			  // The background load is queued first, then the default resource, if any, serves as
			  // a placeholder until the loaded bitmap arrives.
			  submitLoad(url, imageView);
			  try {
				  bitmap = loadResource(imageView.getDefaultImageResId(), imageView);
			  } catch (Exception e) {
			      bitmap = null;
				  e.printStackTrace();
			  } 
			  if(bitmap!=null){
				  imageView.onImageLoaded(bitmap, url);
			  }
		  } else {
			  imageView.onImageLoaded(bitmap, url);
			 
		  }
	  }

	  private void submitLoad(String url, ThumbLoadableImageView imageView) {
		  ImageRequest imageRequest = new ImageRequest(url, imageView);
		  // new Handler() binds to the calling thread's looper, so display must run on a thread
		  // with a Looper, and results come back on that thread.
		  executor.submit(new LoadBitmapTask(imageRequest, new Handler()));
	  }

	  
	  /**
	   * Stale when the view has been collected, or its recorded url is missing or different, as
	   * after another display or cancelDisplay.
	   */
	  boolean isRequestStale(ImageRequest imageRequest) {
		  boolean result;
		  if (imageRequest.viewRef.get() == null) {
			  result = true;
		  } else {
			  String requestUrlForView = viewUrls.get(imageRequest.viewRef.get());
			  if (requestUrlForView == null || !requestUrlForView.equals(imageRequest.url)) {
				  result = true;
			  } else {
				  result = false;
			  }
		  }
		  return result;
	  }
	  
	  private Bitmap loadResource(int resId, ThumbLoadableImageView imageView) throws Exception{
		  Bitmap bitmap = null;
		    // Resource id 0 means no default image, so nothing is shown.
		    if (resId == 0) { 
		      bitmap = null;
		    } else {
		      // The android.resource uri built from package name and id also serves as the cache
		      // key.
		      String url = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + 
		          "://" + AppContext.get().getPackageName() +"/" + resId).toString();

		      bitmap = getCache(url);
		      if (bitmap == null) {
		    	  bitmap =  loadFromUri(url, imageView);
		    	  putCache(url, bitmap);
		      }
		    }
		    return bitmap;
	  }
	  
	  /**
	   * Removing the view's url makes every pending request for it stale; the result is always
	   * true.
	   */
	  public boolean cancelDisplay(ThumbLoadableImageView imageView) {
		  viewUrls.remove(imageView);
		  return true;
	  }

	  
	  private Bitmap loadBitmap(String url, ThumbLoadableImageView imageView) throws Exception {
		  Bitmap bitmap = null;
		  // Urls StringUtils.isEmpty rejects throw here; LoadBitmapTask catches this and caches
		  // nothing.
		  if(StringUtils.isEmpty(url)){
			 throw new Exception("illegle url" + url);
		  }
		  // Urls containing the error markers are swapped for bundled drawable uris, which then
		  // take the resource branch below.
		  if(url.contains(StoragePaths.errorPicThumbnail)){
			  url = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + 
				          "://" + AppContext.get().getPackageName() +"/" + R.drawable.unsafe_thumb).toString();
		  }
		  if(url.contains(StoragePaths.errorPicPicture)){
			  url = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + 
				          "://" + AppContext.get().getPackageName() +"/" + R.drawable.unsafe_pic).toString();
		  }
		  // Local schemes decode through the view; anything starting with http, https included, is
		  // downloaded; other urls give null.
		  if (url.startsWith(ContentResolver.SCHEME_CONTENT) || url.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE)||url.startsWith(ContentResolver.SCHEME_FILE)) { 
		      bitmap = loadFromUri(url, imageView);
		    } else if (url.startsWith("http")) {
		      bitmap = downloadBitmap(url, imageView);
		    }
		  return bitmap;
	  }
	  
	  private Bitmap downloadBitmap(String url, ThumbLoadableImageView imageView) throws Exception{
		  String savePath = ApkDownloader.getCachePath(url);
		  File saveFile = new File(savePath);
		  Bitmap bitmap = null;
		  // The file at the cache path acts as a disk cache, so no request is made when it exists.
		  if(saveFile.exists()){
			  bitmap = imageView.loadBitmap(Uri.fromFile(saveFile).toString());
		  }else{
			    HttpClient client = new DefaultHttpClient();
			    HttpGet getRequest = new HttpGet(url);

			    try {
			     HttpResponse response = client.execute(getRequest);
			     final int statusCode = response.getStatusLine().getStatusCode();
			     // Any status other than 200 yields null without writing a file.
			     if (statusCode != HttpStatus.SC_OK) return null; 
			     final HttpEntity entity = response.getEntity();
			     if (entity != null) {
			       InputStream inputStream = null;
			       try {
			    	 inputStream = entity.getContent();
			    	
		    		  SkipFullyInputStream skipFullyInputStream = new SkipFullyInputStream(inputStream);
		    		  // Writes the body to the cache path, then decodes only if that file now
		    		  // exists.
		    		  FileUtil.writeStreamToFile(skipFullyInputStream, savePath);
		    		  if(saveFile.exists()){
				            bitmap = imageView.loadBitmap(Uri.fromFile(saveFile).toString());
				      } 
			           
			       } finally {
			         if (inputStream != null) {
			              inputStream.close();  
			           } 
			           entity.consumeContent();
			       }
			     } 
			   } catch (IOException e) {
			     // Each failure aborts the request, logs and rethrows; the finally block shuts the
			     // connection manager down in every case.
			     getRequest.abort();
			     Log.w("ImageDownloader", "I/O error while retrieving bitmap from " + url, e);
			     throw e;
			   } catch (IllegalStateException e) {
			     getRequest.abort();
			     Log.w("ImageDownloader", "Incorrect URL: " + url);
			     throw e;
			   } catch (Exception e) {
			     getRequest.abort();
			     Log.w("ImageDownloader", "Error while retrieving bitmap from " + url, e);
			     throw e;
			   } finally {
			     client.getConnectionManager().shutdown();
			   } 
		   
		  }
	    
	    return bitmap;
	  }
	  
	  // Skips the full requested count: when the wrapped stream skips nothing, one byte is read instead, until end of stream.
	  static class SkipFullyInputStream extends FilterInputStream {

		    public SkipFullyInputStream(InputStream in) {
		      super(in);
		    }

		    /**
		     * Example: n = 3 on a stream whose skip always returns 0 reads three single bytes and
		     * returns 3; if the stream ends after one byte, it returns 1.
		     */
		    public long skip(long n) throws IOException {
		      long m = 0L;
		      while (m < n) {
		        long _m = in.skip(n-m);
		        if (_m == 0L) {
		          if (read() < 0) {
		            break;
		          }else {
		            _m = 1;
		          }
		        }
		        m += _m;
		      }
		      return m;
		    }
	 }
	  private Bitmap loadFromUri(String uri, ThumbLoadableImageView imageView) throws Exception {
		    return imageView.loadBitmap(uri);
		  }

	  /**
	   * Null bitmaps are ignored, and a url already present keeps its existing entry.
	   */
	  public void putCache(String url, Bitmap bitmap) {
		  if(getCache(url) == null){
			  synchronized(memoryCache){
				 if(bitmap != null){
					 memoryCache.put(url, bitmap); 
				 }
			  }
		  }
	  }

	  public Bitmap getCache(String url) {
		    Bitmap bitmap = null;
		    synchronized(memoryCache){
		        bitmap = memoryCache.get(url);
		    }
		    return bitmap;
	  }

	  class ShowBitmapTask implements Runnable {
	    Bitmap bitmap;
	    ImageRequest request;

	    public ShowBitmapTask(Bitmap bitmap, ImageRequest request) {
	      this.bitmap = bitmap;
	      this.request = request;
	    }

	    /**
	     * Runs on the display thread; staleness is checked again because the view may have been
	     * rebound after posting.
	     */
	    public void run() {
	      if (!isRequestStale(request)) {
	        if (bitmap != null) {
	        	request.viewRef.get().onImageLoaded(bitmap,request.url);
	        }
	      } 
	    }
   }

	  class LoadBitmapTask implements Runnable {
		  ImageRequest request;
		  private final Handler handler;
		  
		  LoadBitmapTask(ImageRequest request, Handler handler) {
		      this.request = request;
		      this.handler = handler;
		  }

		  public void run() {
		    // Skips the load when the view has moved on; a failed load becomes null, which
		    // putCache ignores, and the result is posted only if the request is still current.
		    if (!isRequestStale(request)) {
		    	Bitmap bitmap = null;
		        try {
		        	if(request.viewRef.get() == null){
		        		return ;
		        	}
		        	bitmap = loadBitmap(request.url, request.viewRef.get());
				} catch (Exception e) {
					bitmap = null;
					e.printStackTrace();
				}
		        putCache(request.url, bitmap);
		        if (!isRequestStale(request)) {
		          ShowBitmapTask task = new ShowBitmapTask(bitmap, request);
		          handler.post(task);
		        }
		    }
		  }

		 
	  }

	  /**
	   * Holds the view weakly so queued requests do not keep views alive.
	   */
	  private class ImageRequest {
		  public final String url;
		  public final WeakReference<ThumbLoadableImageView> viewRef;
		  
		  public ImageRequest(String url, ThumbLoadableImageView view) {
		      this.url = url;
		      viewRef = new WeakReference<ThumbLoadableImageView>(view);
		    }
	  }


}
