package com.obbetia.mesh.common;

/**
 * Encodes the cloud login password before it is sent (UserManager.login): the hex MD5.
 */
public class BqsPwdEnc {

	public static String enc(String pwd) {
		return MD5.md5(pwd);
	}
}
