/*
 * Hashes text with MD5 over its UTF-8 bytes and writes each of the 16 digest bytes as two hex
 * digits. Any failure, including null text, gives an empty string.
 */
package com.torvaro.mall.utils;

import java.security.MessageDigest;

/**
 * MD5 of a text (UTF-8), as 32 lower-case hex digits; passwords are sent this way.
 */
public class Md5 {

	public String md5s(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(plainText.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte positive first, so -1 prints "ff", and
				// %02x pads 10 to "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
