/*
 * Signs and verifies strings with SHA1withRSA over their UTF-8 bytes, with keys and signatures
 * passed as Base64 text. sign pairs with verify: a signature made with a private key checks true
 * against the matching public key and the same text. Neither method throws; failures print a stack
 * trace and yield null or false.
 */
package com.obdera.chinaacc.tv.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaUtil {

	/**
	 * 用私钥签名。
	 */
	public static String sign(String strContent, String priKey) {
		String strSignCode = null;
		Signature signature = null;

		try {
			// 取私匙对象
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64Util.decode(priKey));

			// The private key must be Base64 of a PKCS#8-encoded RSA key; a malformed key throws
			// here, and the method returns null.
			KeyFactory keyFact = KeyFactory.getInstance("RSA");
			PrivateKey myprikey = keyFact.generatePrivate(priPKCS8);

			// 用私匙对信息生成数字签名
			signature = Signature.getInstance("SHA1WithRSA");

			signature.initSign(myprikey);

			signature.update(strContent.getBytes("utf-8"));

			byte[] signData = signature.sign();

			strSignCode = Base64Util.encode(signData);

		} catch (Exception e) {
			e.printStackTrace();
			strSignCode = null;
		}

		return strSignCode;
	}

	/**
	 * 用公钥校验签名
	 */
	public static boolean verify(String text, String sign, String pubKey) {
		boolean verified = false;
		try {
			// The public key must be Base64 of an X.509 SubjectPublicKeyInfo encoding; a bad key
			// or a null text is caught and reported as false, just like a signature that does not
			// match.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64Util.decode(pubKey);
			PublicKey pubkey = keyFactory
					.generatePublic(new X509EncodedKeySpec(encodedKey));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(pubkey);
			signature.update(text.getBytes("utf-8"));
			verified = signature.verify(Base64Util.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
			verified = false;
		}
		return verified;
	}

}
