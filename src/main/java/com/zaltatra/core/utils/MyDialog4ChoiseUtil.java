/*
 * Abstract base that only stores the Context given to its constructor.
 */
package com.zaltatra.core.utils;

import android.content.Context;

public abstract class MyDialog4ChoiseUtil {
	

	private Context context;
	
	public MyDialog4ChoiseUtil(Context context){
		this.context = context;
	}
	
}
