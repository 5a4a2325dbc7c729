/*
 * Exception whose message is the localized server-connection error string from app resources.
 */
package com.zaltatra.core.exception;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppContext;

public class ConnectionException extends Exception{
	
	public ConnectionException(){
		super(AppContext.get().getString(R.string.erro_connection_server));
	}

}
