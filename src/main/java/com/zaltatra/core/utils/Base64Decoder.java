/*
 * Decodes Base64 text into raw bytes. It first overwrites each byte of the given array in place
 * with its 6-bit value, so the caller's array is changed. It then packs each group of four values
 * into three output bytes and writes the last one or two bytes separately.
 */
package com.zaltatra.core.utils;

public class Base64Decoder { 

	public static final byte[] decode(String in) {
		if (in == null) {
			return null;
		}
		return decode(in.getBytes());
	}	

	public static final byte[] decode(byte[] in) {

		int len = in.length;

		while (in[len - 1] == '=') { //去等号
			--len;
		}

		// The output length is the unpadded character count minus one for every four input
		// characters: for "TWE=" that is 3 - 1 = 2 bytes.
		int len34 = len - in.length / 4; //计算数组长度

		byte[] out = new byte[len34];
		int j = 0;

		for (int i =0; i < in.length; i++) { //解码

			if (in[i] == '=') {
				in[i] = 0; // Padding character; set to 0  
			} else if (in[i] == '/') {
				in[i] = 63;
			} else if (in[i] == '+') {
				in[i] = 62;
			} else if (in[i] >= '0' && in[i] <= '9') {
				in[i] = (byte) (in[i] + 4);
			} else if (in[i] >= 'a' && in[i] <= 'z') {
				in[i] = (byte) (in[i] - 71);
			} else if (in[i] >= 'A' && in[i] <= 'Z') {
				in[i] = (byte) (in[i] - 65);
			}
		}


		int i = 0;
		for (; i < out.length - 2; i += 3) { //转换
			out[i] = (byte) (((in[j   ] << 2) & 255) | ((in[j+1] >>> 4) & 3));
			out[i+1] = (byte) (((in[j+1] << 4) & 255) | ((in[j+2] >>> 2) & 15));
			out[i+2] = (byte) (((in[j+2] << 6) & 255) | (in[j+3] & 63));
			j += 4;
		}

		if (i < out.length) { //填充
			out[i] = (byte) (((in[j   ] << 2) & 255) | ((in[j+1] >>> 4) & 3));
		}
		
		i++;
		if (i < out.length) {
			out[i] = (byte)(((in[j+1] << 4) & 255) | ((in[j+2] >>> 2) & 15));
		}

		return out;
	}

}
