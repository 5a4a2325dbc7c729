/*
 * Computes a named message digest of a string and returns it as lowercase hex, with two characters
 * per byte.
 */
package com.zaltatra.core.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
	
	/**
	 * 摘要算法
	 * @param method 算法名称
	 * @param original
	 */
	public static String digest(String method, String original) {  
        
    	MessageDigest md = null;
    	byte[] digest = null;  
    	
		// An unknown algorithm name prints the stack trace and returns null.
		try {		
			md = MessageDigest.getInstance(method);
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		
		// getBytes uses the platform default charset, so non-ASCII text is hashed from those
		// bytes.
		md.update(original.getBytes());   
      	digest = md.digest();
		
		StringBuffer hexString = new StringBuffer(); 
		
		// 转化为16进制

		for (int i = 0; i < digest.length; i++) { 

			  // Adding 0x100 and dropping the first character zero-pads each byte: 0x0a becomes
			  // "10a", then "0a".
			  hexString.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1)); 

		} 
		System.out.println("Hex format : " + hexString.toString()); 

		
		StringBuffer hexString2 = new StringBuffer();

		// Builds the same hex again with explicit zero padding, and this second string is the one
		// returned.
		for (int i = 0; i < digest.length; i++) { 
		    String hex = Integer.toHexString(0xff & digest[i]); 
		    if (hex.length() == 1) hexString2.append('0'); 
		    hexString2.append(hex); 
		}
		
		
		System.out.println("Hex format : " + hexString2.toString()); 
      
        return hexString2.toString();
    }

}
