/*
 * Exception holding a request result code and a message, either given directly or looked up from
 * the code; getMessage returns the stored message and toString shows only the code.
 */
package com.zaltatra.core.exception;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppContext;

public class ResultException extends Exception{

	private int resultCode = Integer.MIN_VALUE;
	private String message = "";
	public ResultException(int resultCode){
		// Codes -10, -13, -19 and -14 map to their own strings; any other code, for example -5,
		// gets a generic string formatted with that code.
		switch(resultCode){
		case -10:
			message = AppContext.get().getString(R.string.erro_duplicate_username);
			break;
		case -13:
			message = AppContext.get().getString(R.string.erro_duplicate_email);
			break;
		case -19:
			message = AppContext.get().getString(R.string.erro_user_name_or_password);
			break;
		case -14:
			message = AppContext.get().getString(R.string.erro_permission_denied);
			break;
		default:
			message = AppContext.get().getString(R.string.erro_request_result_code, resultCode);
		}
		this.resultCode = resultCode;
	}
	
	public ResultException(int resultCode, String message){
		this.message = message;
		this.resultCode = resultCode;
	}
	
	@Override
	public String toString() {
		return "resultErrorCode = " + resultCode;
	}

	@Override
	public String getMessage() {
		return message;
	}
	
}
