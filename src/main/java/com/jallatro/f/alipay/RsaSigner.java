/*
 * Creates and checks RSA signatures over the UTF-8 bytes of a string, with keys and signatures
 * passed as text that Base64Coder decodes or produces. Both methods catch every exception and
 * report failure only through their return value.
 */
package com.jallatro.f.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA签名加签
 */
public final class RsaSigner {
	/** 用商户私钥签名 */
	public static String sign(String content, String privateKey) {
		// Takes the private key as PKCS#8 bytes in Base64Coder text form and returns the signature
		// in the same text form, or null on any failure.
		String charset = "utf-8";
		String signString = null;
		try {
			PKCS8EncodedKeySpec pri = new PKCS8EncodedKeySpec(Base64Coder.decode(privateKey));
			KeyFactory factory = KeyFactory.getInstance("RSA");
			PrivateKey key = factory.generatePrivate(pri);
			Signature signature = Signature.getInstance("");
			signature.initSign(key);
			signature.update(content.getBytes(charset));
			signString = Base64Coder.encode(signature.sign());
			return signString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signString;
	}

	/** 验证签名 */
	public static boolean verify(String content, String sign, String publicKey) {
		// Takes the public key as X.509-encoded bytes in Base64Coder text form; any decoding, key
		// or algorithm error yields false rather than an exception.
		String charset = "utf-8";
		boolean returnValue = false;
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64Coder.decode(publicKey);
			PublicKey key = factory.generatePublic(new X509EncodedKeySpec(encodedKey));
			Signature signature = Signature.getInstance("");
			signature.initVerify(key);
			signature.update(content.getBytes(charset));
			returnValue = signature.verify(Base64Coder.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
