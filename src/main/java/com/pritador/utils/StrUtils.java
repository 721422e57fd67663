/*
 * Text and buffer helpers for the ISO 8583 fields: copies into a byte buffer that stop at the end
 * of either side, hex conversion through EnoTLV, padding, and zero-filled numbers.
 */
package com.pritador.utils;

public class StrUtils {

	public static void copy(byte[] dst, String src) {
		copy(dst, src, src.length());
	}

	public static void copy(byte[] dst, String src, int len) {
		copy(dst, src.getBytes(), len);
	}

	public static void copy(byte[] dst, byte[] src) {
		copy(dst, src, src.length);
	}

	/**
	 * Copies into dst from index 0 at most len bytes, never past the end of dst or src.
	 */
	public static void copy(byte[] dst, byte[] src, int len) {
		System.arraycopy(src, 0, dst, 0, Math.min(len, Math.min(dst.length, src.length)));
	}

	/**
	 * Gives len bytes from the first 2*len hex characters, so "9F0201" with len 2 gives {0x9F, 0x02}.
	 */
	public static byte[] HexStr2Buf(String hex, int len) {
		return EnoTLV.HexStringToByteArray(hex.substring(0, 2 * len));
	}

	public static String Buf2HexStr(byte[] data) {
		return EnoTLV.ByteArrayToHexString(data);
	}

	/**
	 * Fills to len with pad on the left; longer text is returned unchanged.
	 */
	public static String padLeft(String text, int len, char pad) {
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < len) {
			sb.insert(0, pad);
		}
		return sb.toString();
	}

	/**
	 * Fills to len with pad on the right; longer text is returned unchanged.
	 */
	public static String padRight(String text, int len, char pad) {
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < len) {
			sb.append(pad);
		}
		return sb.toString();
	}

	/**
	 * Decimal text zero-filled to width, so Num2Str(5, 3) gives "005".
	 */
	public static String Num2Str(int value, int width) {
		return padLeft(Integer.toString(value), width, '0');
	}
}
