package com.obbetia.mesh.common;

public class MD5Utils {

	/**
	 * The middle 16 characters of the hex MD5 (hex.substring(8, 24)), used as a 16-byte AES key.
	 */
	public static String Md5WithSixtyByte(String str) {
		return MD5.md5(str).substring(8, 24);
	}
}
