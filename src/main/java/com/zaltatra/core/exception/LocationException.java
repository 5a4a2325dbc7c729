/*
 * Exception whose message is the localized location-failure string from app resources.
 */
package com.zaltatra.core.exception;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppContext;

public class LocationException extends Exception{
	
	public LocationException(){
		super(AppContext.get().getString(R.string.fail_get_location));
	}
}
