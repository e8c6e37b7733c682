/*
 * encrypt and decrypt are inverses given the same key string. encrypt prepends a fresh random IV
 * to the ciphertext before Base64, and decrypt splits those first 16 bytes back off as the IV.
 */
package com.obdera.lib.crypto;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 对称加解密：AES/CBC/PKCS5Padding，密钥取 key 串 SHA-256 的前 16 字节；
 * 密文为 Base64(随机 IV + 密文)，可直接存入数据库字段。null 和空串原样返回。
 */
public class CryptoUtil {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static SecretKeySpec keySpec(String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		// Takes 16 of the 32 digest bytes, giving an AES-128 key.
		return new SecretKeySpec(hash, 0, 16, "AES");
	}

	public static String encrypt(String key, String text) throws Exception {
		if (text == null || text.length() == 0) {
			return text;
		}
		byte[] iv = new byte[16];
		// A new random IV on each call means encrypting the same text twice gives different
		// output.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
		byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
		// The layout is IV then ciphertext. A 5-byte text pads to one 16-byte block, so the result
		// is 32 bytes, or 44 Base64 characters.
		byte[] out = new byte[iv.length + data.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(data, 0, out, iv.length, data.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String text) throws Exception {
		if (text == null || text.length() == 0) {
			return text;
		}
		byte[] in = Base64.decode(text, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// Input that decodes to fewer than 16 bytes fails here when the IV is read.
		cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, 16));
		// A wrong key or altered input usually fails here with a padding exception thrown to the
		// caller.
		return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
	}
}
