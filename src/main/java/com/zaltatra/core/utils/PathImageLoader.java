/*
 * Loads bitmaps for LocalPathImageView instances from file paths on worker threads. display
 * records the view's latest path in a shared weak map, queues a PathLoadTask and shows the default
 * image. The task asks the view to load the path and posts a PathDisplayTask through a Handler
 * made on the calling thread. Both tasks check isStale, so only the view's latest path is drawn.
 */
package com.zaltatra.core.utils;

import android.graphics.Bitmap;
import android.os.Handler;

import com.zaltatra.core.widget.LocalPathImageView;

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

public class PathImageLoader {
	private static PathImageLoader instance = null;
	/**
	 * Initialized before the constructor body runs, so the pool can use it.
	 */
	private ThreadFactory threadFactory = new PathThreadFactory(this);
	private ExecutorService executor;
	
	/** 取得设备的CPU的个数 */
	private int getCpuCount() {
	    try {
	        // Counts entries cpu0 to cpu9. An exception or a null listing gives 1.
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
    
	private PathImageLoader() {
		int cpuCount = getCpuCount();
		// Two worker threads on multi-core devices, one otherwise.
		if (cpuCount > 1) {
			executor = Executors.newFixedThreadPool(2, threadFactory);
		} else {
			executor = Executors.newFixedThreadPool(1, threadFactory);
		}
	}

	public static PathImageLoader getInstance() {
		if (instance == null) {
			synchronized (PathImageLoader.class) {
				instance = new PathImageLoader();
			}
		}
		return instance;
	}

	/**
	 * Weak keys drop entries for collected views. Each value is the path the view should show now,
	 * and a later display call replaces it.
	 */
	private static Map<LocalPathImageView, String> viewTags = Collections
			.synchronizedMap(new WeakHashMap<LocalPathImageView, String>());

	public void display(String path, LocalPathImageView view) {
		viewTags.put(view, path);//将path和view关联
		submitLoad(path, view);
		view.setImageResource(view.getDefaultImageResId());
	}

	/**
	 * The Handler binds to the caller's Looper, so display must be called on a Looper thread,
	 * normally the UI thread.
	 */
	private void submitLoad(String path, LocalPathImageView view) {
		PathImageTag tag = new PathImageTag(path, view);
		
		//实际的加载图片工作是在此处
		executor.submit(new PathLoadTask(tag, new Handler()));
	}

	/**
	 * Stale if the view is gone or now wants another path, for example when a list row is rebound
	 * from path A to path B.
	 */
	boolean isStale(PathImageTag tag) {
		if (tag.viewRef.get() == null) // the view to load image has been recycled
			return true;
		String expectPath = viewTags.get(tag.viewRef.get());
		return expectPath == null || !expectPath.equals(tag.path);
	}

	private Bitmap loadBitmap(String path, LocalPathImageView view)
			throws Exception {
		// A null or empty path throws; PathLoadTask catches and prints the exception and then
		// passes on a null bitmap, which draws nothing.
		if (StringUtils.isEmpty(path)) {
			throw new Exception("illegle url" + path);
		}

		if (!path.equals("")) {
			return view.loadBitmap(path);
		} 
		return null;
	}

	
	/**
	 * 主线程进行
	 * 
	 *
	 */
	class PathDisplayTask implements Runnable {//为UI线程提供image数据的任务
		Bitmap bitmap;
		PathImageTag task;

		public PathDisplayTask(Bitmap bitmap, PathImageTag task) {
			super();
			this.bitmap = bitmap;
			this.task = task;
		}

		@Override
		public void run() {
			// Rechecked on the UI thread, since the view may have been rebound while this task
			// waited.
			if (isStale(task)) {
				return;
			}
			if (bitmap != null) {
				task.viewRef.get().onImageLoaded(bitmap, task.path);
			}
		}

	}

	/**
	 * 在工作线程中加载，并submit到UI线程
	 *
	 */
	class PathLoadTask implements Runnable {
		PathImageTag task;
		

		PathLoadTask(PathImageTag task, Handler handler) {
			this.task = task;
			this.handler = handler;
		}

		private final Handler handler;

		@Override
		public void run() {
			// Checking on both sides of the load stops a superseded request from loading and from
			// posting.
			if (isStale(task)) {
				return;
			}
			Bitmap bitmap = null;
			try {
				// The view may be collected after the staleness check.
				if (task.viewRef.get() == null) {
					return;
				}
				bitmap = loadBitmap(task.path, task.viewRef.get());//根据path从数据流中取得image
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isStale(task)) {
				return;
			}

			PathDisplayTask displayTask = new PathDisplayTask(bitmap, task);//当回到主线程后，会调用onImageLoaded()方法
			
			handler.post(displayTask);

		}
	}

	/**
	 * Keeps the view in a weak reference so that pending work does not keep it alive.
	 */
	private class PathImageTag {
		public final String path;
		public final WeakReference<LocalPathImageView> viewRef;

		public PathImageTag(String path, LocalPathImageView view) {
			this.path = path;
			viewRef = new WeakReference<LocalPathImageView>(view);
		}
	}

	
}
