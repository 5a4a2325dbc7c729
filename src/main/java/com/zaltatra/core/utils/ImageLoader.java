/*
 * Loads bitmaps for LocalLoadableImageView instances on worker threads, reading the local cache
 * file that ApkDownloader.getCachePath maps each URL to. display records the view's latest URL in
 * a shared weak map, queues a LoadTask and shows the default image. The task loads the file and
 * posts a DisplayTask through a Handler made on the calling thread. Both tasks check isStale, so a
 * bitmap reaches a view only if it still wants that URL.
 */
package com.zaltatra.core.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.zaltatra.core.image.ApkDownloader;
import com.zaltatra.core.widget.LocalLoadableImageView;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

public class ImageLoader {
	private static ImageLoader instance = null;
	/**
	 * Field initializers run before the constructor body, so the factory already exists when the
	 * pool is built.
	 */
	private ThreadFactory threadFactory = new ImageThreadFactory(this);
	private ExecutorService executor;
	
	/** 取得设备的CPU的个数 */
	private int getCpuCount() {
	    try {
	        // Counts entries named cpu0 to cpu9. Any exception, including a null listing, falls
	        // back to 1.
	        return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
	            @Override
	            public boolean accept(File pathname) {
	                //Check if filename is "cpu", followed by a single digit number
	                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
	                    return true;
	                }
	                return false;
	            }
	        }).length;
	    } catch(Exception e) {
	        e.printStackTrace();
	        return 1;
	    }
	}
    
	private ImageLoader() {
		int cpuCount = getCpuCount();
		// The pool has two threads on multi-core devices and one otherwise.
		if (cpuCount > 1) {
			executor = Executors.newFixedThreadPool(2, threadFactory);
		} else {
			executor = Executors.newFixedThreadPool(1, threadFactory);
		}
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
	 * Weak keys let an entry vanish with its collected view. The value is the URL the view
	 * currently wants, and calling display again for the same view replaces it.
	 */
	private static Map<LocalLoadableImageView, String> viewTags = Collections
			.synchronizedMap(new WeakHashMap<LocalLoadableImageView, String>());

	public void display(String url, LocalLoadableImageView view) {
		viewTags.put(view, url);//将url和view关联
		submitLoad(url, view);
		view.setImageResource(view.getDefaultImageResId());
	}

	private void submitLoad(String url, LocalLoadableImageView view) {
		// new Handler() binds to the calling thread's Looper, so display must run on a Looper
		// thread, normally the UI thread, and results come back there.
		ImageTag tag = new ImageTag(url, view);
		
		//实际的加载图片工作是在此处，
		executor.submit(new LoadTask(tag, new Handler()));
	}

	/**
	 * Stale if the view is collected or was rebound, for example from url A to url B before A
	 * loaded.
	 */
	boolean isStale(ImageTag tag) {
		if (tag.viewRef.get() == null) // the view to load image has been
										// recycled
			return true;
		String expectUrl = viewTags.get(tag.viewRef.get());
		return expectUrl == null || !expectUrl.equals(tag.url);
	}

	private Bitmap loadBitmap(String url, LocalLoadableImageView view)
			throws Exception {
		if (StringUtils.isEmpty(url)) {
			throw new Exception("illegle url" + url);
		}

		// Only an existing cache file is read; otherwise the result is null and the view keeps its
		// default image.
		String cachePathForBitmap = ApkDownloader.getCachePath(url);

		File f = new File(cachePathForBitmap);
		if (f.exists()) {
			return view.loadBitmap(Uri.fromFile(f).toString());

		} 
		return null;
	}

	class DisplayTask implements Runnable {//为UI线程提供image数据的任务
		Bitmap bitmap;
		ImageTag task;

		public DisplayTask(Bitmap bitmap, ImageTag task) {
			super();
			this.bitmap = bitmap;
			this.task = task;
		}

		@Override
		public void run() {
			// Rechecked on the UI thread, because the view may have been rebound while this task
			// was queued.
			if (isStale(task)) {
				return;
			}
			if (bitmap != null) {
				task.viewRef.get().onImageLoaded(bitmap, task.url);
				
			}
		}

	}

	/**
	 * 在工作线程中加载，并submit到UI线程
	 *
	 */
	class LoadTask implements Runnable {
		ImageTag task;
		

		LoadTask(ImageTag task, Handler handler) {
			this.task = task;
			this.handler = handler;
		}

		private final Handler handler;

		@Override
		public void run() {
			// Checking before and after the load means a superseded request skips the file read
			// and posts nothing.
			if (isStale(task)) {
				return;
			}
			Bitmap bitmap = null;
			try {
				// The view can be collected between the staleness check and here.
				if (task.viewRef.get() == null) {
					return;
				}
				bitmap = loadBitmap(task.url, task.viewRef.get());//根据url从数据流中取得image
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isStale(task)) {
				return;
			}

			DisplayTask displayTask = new DisplayTask(bitmap, task);//当回到主线程后，会调用onImageLoaded()方法
			
			handler.post(displayTask);

		}
	}

	/**
	 * Holds the view weakly so that a queued task does not keep it alive.
	 */
	private class ImageTag {
		public final String url;
		public final WeakReference<LocalLoadableImageView> viewRef;

		public ImageTag(String url, LocalLoadableImageView view) {
			this.url = url;
			viewRef = new WeakReference<LocalLoadableImageView>(view);
		}
	}
	
}
