/*
 * Shows images in LoadableImageView instances without blocking the calling thread, keeping decoded
 * bitmaps in a byte-bounded memory cache and downloaded files on disk. display records the URL
 * each view currently wants, shows a cached or default bitmap at once, and on a miss queues a
 * DownloadRunnable on a small thread pool. That runnable decodes locally or downloads, caches the
 * bitmap, and posts a DisplayRunnable through a Handler on the caller's thread. Staleness checks
 * against viewUrls keep a late result off a view that was collected, cancelled or rebound.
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
import com.zaltatra.core.widget.LoadableImageView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppContext;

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

public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * Maps each view to the URL it should show now. Weak keys let collected views drop out, and
	 * the map is synchronized because download threads read it.
	 */
	private static Map<LoadableImageView, String> viewUrls = Collections
			.synchronizedMap(new WeakHashMap<LoadableImageView, String>());
	private LruCache<String, Bitmap> memoryCache = null;
	private ExecutorService executor;
	private ThreadFactory threadFactory = new ImageThreadFactory(this);

	private ImageLoader() {
		ActivityManager manager = (ActivityManager) AppContext.get()
				.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The limit is one sixth of the memory class, in whole megabytes, then converted to bytes:
		// a 64 MB class gives 64 / 6 = 10, so 10485760 bytes.
		int cache = manager.getMemoryClass() / 6 * 1024 * 1024;
		memoryCache = new BitmapCache(this, cache);
		int processors = countCpuCores();
		if (processors > 1) {
			executor = Executors.newFixedThreadPool(2, threadFactory);
		} else {
			executor = Executors.newFixedThreadPool(1, threadFactory);
		}
	}

	/**
	 * Counts the entries of /sys/devices/system/cpu/ that CpuFileFilter accepts. If listing throws
	 * or returns null, the exception is printed and 1 is returned.
	 */
	private int countCpuCores() {
		int cores = 1;
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFileFilter(this));
			cores = files.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cores;
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				instance = new ImageLoader();
			}
		}
		return instance;
	}

	/**
	 * Must be called on a thread with a Looper, because submitDownload creates its Handler there.
	 * The URL is recorded before the cache lookup, so earlier requests for this view turn stale.
	 * On a miss, the view shows its default resource image, which is cached under an
	 * android.resource URI, until the download finishes.
	 */
	public void display(String url, LoadableImageView view) {
		viewUrls.put(view, url);
		Bitmap bm = getBitmap(url);
		if (bm == null) {
			submitDownload(url, view);
			bm = null;
			try {
				bm = loadResourceBitmap(view.getDefaultImageRes(), view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bm != null)
				view.showBitmap(bm, url);
		}else{
			view.showBitmap(bm, url);
		}
	}

	private void submitDownload(final String url, final LoadableImageView view) {
		final ImageRequest request = new ImageRequest(url, view);
		final Handler handler = new Handler();
		executor.submit(new DownloadRunnable(request, handler));
	}

	/**
	 * A request is stale once its view has been garbage collected, or when viewUrls no longer maps
	 * that view to the request's URL after cancelDisplay or a later display call.
	 */
	boolean isRequestStale(ImageRequest request) {
		// If we've been collected, that means we are no longer needed.
		if (request.viewRef.get() == null) {
			return true;
		}

		final String expectedUrl = viewUrls.get(request.viewRef.get());

		// The view may since have been bound to another URL.
		if (expectedUrl == null || !expectedUrl.equals(request.url)) {
			return true;
		}

		return false;
	}

	private Bitmap loadResourceBitmap(int resId, LoadableImageView view)
			throws Exception {
		if (resId == 0)
			return null;
		String resourceUrl = Uri.parse(
				ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
						+ AppContext.get().getPackageName() + "/" + resId)
				.toString();
		Bitmap bitmap = getBitmap(resourceUrl);
		if (bitmap == null) {
			bitmap = decodeLocal(resourceUrl, view);
			putBitmap(resourceUrl, bitmap);
		}
		return bitmap;
	}

	/**
	 * Removing the mapping makes every queued or running request for this view stale. It always
	 * returns true.
	 */
	public boolean cancelDisplay(LoadableImageView view) {
		viewUrls.remove(view);
		return true;
	}

	/**
	 * Runs on the Handler's thread and checks staleness again there, since the view may be rebound
	 * between posting and running. A null bitmap leaves the default image in place.
	 */
	class DisplayRunnable implements Runnable {
		Bitmap bitmap;
		ImageRequest request;

		public DisplayRunnable(Bitmap bitmap, ImageRequest request) {
			this.bitmap = bitmap;
			this.request = request;
		}

		public void run() {
			if (isRequestStale(request)) {
				return;
			}
			if (null != bitmap)
				request.viewRef.get().showBitmap(bitmap, request.url);
		}
	}

	private class ImageRequest {
		public final String url;
		public final WeakReference<LoadableImageView> viewRef;

		public ImageRequest(String url, LoadableImageView view) {
			this.url = url;
			viewRef = new WeakReference<LoadableImageView>(view);
		}
	}

	class DownloadRunnable implements Runnable {
		ImageRequest request;
		private final Handler handler;

		DownloadRunnable(ImageRequest request, Handler handler) {
			this.request = request;
			this.handler = handler;
		}

		/**
		 * Checks staleness before loading to skip dead work, and again afterwards, so a result for
		 * a rebound view is cached but not posted. A load error is printed and leaves bitmap null,
		 * which putBitmap ignores.
		 */
		@Override
		public void run() {
			if (isRequestStale(request)) {
				return;
			}
			Bitmap bitmap = null;
			try {
				if (request.viewRef.get() == null)// view已不存在
					return;
				bitmap = loadBitmap(request.url, request.viewRef.get());
			} catch (Exception e) {
				e.printStackTrace();
			}
			putBitmap(request.url, bitmap);
			if (isRequestStale(request)) {
				return;
			}
			DisplayRunnable displayRunnable = new DisplayRunnable(bitmap,
					request);
			handler.post(displayRunnable);
		}
	}

	private Bitmap loadBitmap(String url, LoadableImageView view)
			throws Exception {
		if (StringUtils.isEmpty(url)) {
			throw new Exception("illegle url" + url);
		}
		// The two placeholder error URLs are swapped for bundled drawables before the scheme
		// check, so they decode locally.
		if (url.contains(StoragePaths.errorPicThumbnail)) {
			url = Uri.parse(
					ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
							+ AppContext.get().getPackageName() + "/"
							+ R.drawable.unsafe_thumb).toString();
		}
		if (url.contains(StoragePaths.errorPicPicture)) {
			url = Uri.parse(
					ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
							+ AppContext.get().getPackageName() + "/"
							+ R.drawable.unsafe_pic).toString();
		}
		// content, android.resource and file URIs decode locally. Anything starting with http,
		// which includes https, is downloaded, and any other scheme yields null.
		if (url.startsWith(ContentResolver.SCHEME_CONTENT)
				|| url.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE)
				|| url.startsWith(ContentResolver.SCHEME_FILE))
			return decodeLocal(url, view);
		else if (url.startsWith("http"))
			return downloadBitmap(url, view);
		return null;
	}

	/**
	 * Looks for the disk file at getCachePath(url) first and decodes it without a network call.
	 * Otherwise a 200 body is written to that file through SkipInputStream and decoded from there.
	 * A non-200 status or a missing entity returns null. Any exception aborts the request, is
	 * logged and rethrown, and the client is always shut down.
	 */
	private Bitmap downloadBitmap(String url, LoadableImageView view)
			throws Exception {
		final HttpClient client = new DefaultHttpClient();
		final String path = ApkDownloader.getCachePath(url);
		final File file = new File(path);
		if (file.exists()) {
			return view.decodeBitmap(Uri.fromFile(file).toString());
		}
		final HttpGet getRequest = new HttpGet(url);
		InputStream stream = null;
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					stream = entity.getContent();
					FileUtil.writeStreamToFile(new SkipInputStream(stream),
							path);
					if (file.exists())
						return view.decodeBitmap(Uri.fromFile(file).toString());
				} finally {
					if (stream != null) {
						stream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			getRequest.abort();
			Log.w("ImageDownloader", "I/O error while retrieving bitmap from "
					+ url, e);
			throw e;
		} catch (IllegalStateException e) {
			getRequest.abort();
			Log.w("ImageDownloader", "Incorrect URL: " + url);
			throw e;
		} catch (Exception e) {
			getRequest.abort();
			Log.w("ImageDownloader", "Error while retrieving bitmap from " + url,
					e);
			throw e;
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	private Bitmap decodeLocal(String url, LoadableImageView view)
			throws Exception {
		return view.decodeBitmap(url);
	}

	public void putBitmap(String url, Bitmap bitmap) {
		// Only the first bitmap stored for a URL is kept; a null bitmap or an already cached URL
		// leaves the cache unchanged.
		if (bitmap != null && getBitmap(url) == null) {
			synchronized (memoryCache) {
				memoryCache.put(url, bitmap);
			}
		}
	}

	public Bitmap getBitmap(String url) {
		synchronized (memoryCache) {
			return memoryCache.get(url);
		}
	}

	public void clearCache() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
	}

	// Makes skip() go on by reading a byte when the wrapped stream skips nothing.
	static class SkipInputStream extends FilterInputStream {
		public SkipInputStream(InputStream is) {
			super(is);
		}

		/**
		 * Example: for skip(10), if the wrapped stream skips 0 bytes, one byte is read and
		 * counted, and the remaining 9 are then requested. At end of stream the loop stops and
		 * returns the count so far.
		 */
		public long skip(long n) throws IOException {
			long m = 0L;
			while (m < n) {
				long _m = in.skip(n - m);
				if (_m == 0L) {
					if (read() >= 0) {
						_m = 1L;
					} else {
						break;
					}
				}
				m += _m;
			}
			return m;
		}
	}
}
