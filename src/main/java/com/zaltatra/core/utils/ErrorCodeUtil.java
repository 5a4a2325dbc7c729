/*
 * Reports whether a server result code is one of six listed error codes; every other value gives
 * false.
 */
package com.zaltatra.core.utils;

/**
 * 检查服务器的错误
 */
public class ErrorCodeUtil {
	
	public static boolean isErrorCode(int errorCode){
		boolean bool = false;
		
		
		if (errorCode == 385 ||
			errorCode == 300 ||
			errorCode == 498 ||
			errorCode == 174 ||
			errorCode == 447 ||
			errorCode == 439){
			bool = true;
		}
		
		return bool;
	}
}
