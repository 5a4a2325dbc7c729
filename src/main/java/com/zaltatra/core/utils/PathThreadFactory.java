/*
 * Supplies PathImageLoader's pool with new threads set to normal priority.
 */
package com.zaltatra.core.utils;

import java.util.concurrent.ThreadFactory;

class PathThreadFactory implements ThreadFactory{
	PathThreadFactory(PathImageLoader loader){
		this.outer = loader;
	}
	final PathImageLoader outer;
	
	@Override
	public Thread newThread(Runnable r) {
		Thread ret = new Thread(r);
		ret.setPriority(Thread.NORM_PRIORITY);
		return ret;
	}
	
}
