/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, passing both keys and
 * ciphertext around as Base64 text. initKey makes a random key and returns it encoded, and encrypt
 * and decrypt each turn such a string back into key bytes through getKey.
 */
package com.obbetia.mesh.common;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDESEncPlus {
	/**
	 * Holds the last key returned by initKey, shared by all callers.
	 */
	private static String seed = null;
    public static final String ALGORITHM = "AES";
    public static final String ALGORITHM_INSTANCE = "AES/CBC/PKCS5Padding";

	public static String encrypt(String key, String content)
            throws Exception {
        SecretKeySpec sks = getKey(key);
        Cipher cipher = Cipher.getInstance(ALGORITHM_INSTANCE);
        // These IV bytes must equal those in decrypt, or decryption fails or gives garbled text.
        cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec("0102030405060708".getBytes()));
        byte[] doFinal = cipher.doFinal(content.getBytes("UTF-8"));
        // DEFAULT flags wrap the output with newlines, which Base64.decode in decrypt accepts.
        return new String(Base64.encode(doFinal, Base64.DEFAULT));
    }

	public static String decrypt(String key, String content)
            throws Exception {
        SecretKeySpec sks = getKey(key);
        Cipher cipher = Cipher.getInstance(ALGORITHM_INSTANCE);
        cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec("0102030405060708".getBytes()));
        byte[] doFinal = cipher.doFinal(Base64.decode(content.getBytes("UTF-8"), Base64.DEFAULT));
        // The Android default charset is UTF-8, matching the encoding in encrypt.
        return new String(doFinal);
    }

    private static SecretKeySpec getKey(String keyStr) throws Exception {
        // Cipher.init throws if the decoded length is not a valid AES key size.
        byte[] keyByte = Base64.decode(keyStr.getBytes("UTF-8"), Base64.DEFAULT);
        return new SecretKeySpec(keyByte, ALGORITHM);
    }

    public static String initKey() throws Exception {
        SecureRandom secureRandom = new SecureRandom();
        KeyGenerator keyGen = KeyGenerator.getInstance(ALGORITHM);
        keyGen.init(secureRandom);
        SecretKey secretKey = keyGen.generateKey();
        seed = new String(Base64.encode(secretKey.getEncoded(), Base64.DEFAULT));
        return seed;
    }
}
