/*
 * Exception for a failed HTTP status: the message is a localized string formatted with the code,
 * while toString shows only the raw code.
 */
package com.zaltatra.core.exception;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppContext;

public class HttpStatusException extends Exception {
	
	private int httpStatusCode = -1;
	public HttpStatusException(int httpStatusCode){
		super(AppContext.get().getString(R.string.erro_http_request, httpStatusCode));
		this.httpStatusCode = httpStatusCode;
	}

	@Override
	public String toString() {
		return "httpStatusCode = " + httpStatusCode;
	}
}
