/*
 * Abstract MyDialogUtil subclass that passes its Context up and also keeps a private copy.
 */
package com.zaltatra.core.utils;

import android.content.Context;

public abstract class MyDialogManyChoiceUtil extends MyDialogUtil {
	

	private Context context;
	
	public MyDialogManyChoiceUtil(Context context){
		super(context);
		this.context = context;
		
	}
}
