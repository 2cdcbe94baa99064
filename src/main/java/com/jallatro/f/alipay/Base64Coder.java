/*
 * Decodes Base64 text with the platform's default flags, and encodes bytes as one line without
 * line breaks.
 */
package com.jallatro.f.alipay;

import android.util.Base64;

/**
 * Base64 for keys and signatures.
 */
public final class Base64Coder {
	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
