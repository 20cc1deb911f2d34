/*
 * Hashing and character-masking helpers. getMD5 returns a lowercase hex MD5, getXY_MD5 hashes
 * twice with a rotation in between, and KL and JM each XOR every character with the same constant.
 */
package com.lanrolor.net;

import java.security.MessageDigest;

public class MD5 {
	/**
	 * 取md5值，前10位移到末尾后再取一次md5
	 */
	public static String getXY_MD5( String str ){
		String tmp = getMD5(str);
		// getMD5 yields 32 hex characters, so characters 0-9 are moved after characters 10-31
		// before the second hash.
		tmp = new StringBuilder( tmp.substring(10,tmp.length()) ).append( tmp.substring(0,10) ).toString();
		return getMD5( tmp );
	}
	//md5，每个字符只取低8位
	public static String getMD5(String sour) {
		MessageDigest mdTemp;
		try {
			mdTemp = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			// An empty string signals that MD5 is unavailable, instead of an exception.
			return "";
		}
		char[] chars = sour.toCharArray();
		byte[] strTemp = new byte[chars.length];
		for (int n = 0; n < chars.length; n++) {
			strTemp[n] = (byte) chars[n];
		}
		byte[] md = mdTemp.digest(strTemp);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < md.length; i++) {
			int val = ((int) md[i]) & 0xff;
			// Pads single-digit bytes, so 0x0a becomes "0a", keeping two characters per byte and
			// 32 in total.
			if (val < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(val));
		}

		return sb.toString();
	}

	public static String KL( String str ){
		char[] chars = str.toCharArray();
		for( int n = 0; n < chars.length; n++ )
			chars[n]^=0x74;
		return new String( chars );
	}

	public static String JM( String str ){
		char[] chars = str.toCharArray();
		for( int n = 0; n < chars.length; n++ )
			chars[n]^=0x74;
		return new String( chars );
	}
}
