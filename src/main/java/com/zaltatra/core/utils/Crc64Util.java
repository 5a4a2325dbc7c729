/*
 * Hashes a string to hex text with a table-driven 64-bit CRC over its chars. The 256-entry table
 * is built on the first non-empty input and then reused.
 */
package com.zaltatra.core.utils;

public class Crc64Util {
	private static volatile boolean		m_Table64Ready	= false;
	private static long []			m_Table64		= new long [256];

	private static final long Crc64(String pData) {
		long Value;
		int Ind, Len;

		if (pData == null || pData.length() == 0)
			Value = 0L;
		else
		{
			long i64;
			if (!m_Table64Ready)
			{
				for (Ind = 0; Ind < 256; Ind++)
				{
					i64 = Ind;
					for (int Ind2 = 0; Ind2 < 8; Ind2++)
					{
						if (((int)i64 & 1) != 0)
							i64 = 0x95AC9329AC4BC9B5L ^ (i64 >> 1);
						else
							i64 >>= 1;
					}
					m_Table64[Ind] = i64;
				}
				m_Table64Ready = true;
			}
			// The register starts at all ones, and only the low 8 bits of each char, XORed with
			// the register, choose the table entry.
			Value = 0xFFFFFFFFFFFFFFFFL;
			Len = pData.length();
			for (Ind = 0; Ind < Len; Ind++)
			{
				int C = (int)pData.charAt(Ind);
				i64 = m_Table64[(C ^ ((int)Value)) & 255];
				Value = i64 ^ (Value >> 8);
			}

		}

		return Value;
	}
	
	
	public static String toHash(String textString) {
		if (textString == null)
			return null;
		long Crc = Crc64(textString);
		// Integer.toHexString drops leading zeros, so the length varies. An empty string gives CRC
		// 0 and hashes to "0" + "0" = "00", while null returns null above.
		String Hash = Integer.toHexString((int)((Crc >> 32)) & 0xFFFFFFFF);
		Hash += Integer.toHexString((int)(Crc) & 0xFFFFFFFF);
		return Hash;
	}
}
