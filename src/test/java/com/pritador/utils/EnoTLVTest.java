/*
 * Tests EnoTLV's tag-length-value text, which is a two-digit tag, a two-digit length and then the
 * value, with tags above 99 written as 99. It also tests hex conversion between text and bytes.
 */
package com.pritador.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EnoTLVTest {

	@Test
	void tlvStringsCarryTagLengthAndValue() {
		assertEquals("010212", EnoTLV.GetTLVString(1, "12"));
		assertEquals("0203150", EnoTLV.GetTLVString(2, 150));
	}

	@Test
	void fixedLengthFormsFitTheValue() {
		// int values are zero-filled on the left or keep their leading digits
		assertEquals("0503007", EnoTLV.GetTLVString(5, 3, 7));
		// 12345 is cut to its first three digits, "123", so that it fits length 3.
		assertEquals("0503123", EnoTLV.GetTLVString(5, 3, 12345));
		// String values are only cut, never padded
		assertEquals("5905ABCDE", EnoTLV.GetTLVString(59, 5, "ABCDEFG"));
		// Shorter text keeps its own length, so the length written is 02 and not 05.
		assertEquals("5902AB", EnoTLV.GetTLVString(59, 5, "AB"));
	}

	@Test
	void tagIsCappedAt99() {
		assertEquals("9902AB", EnoTLV.GetTLVString(150, "AB"));
		assertEquals("99017", EnoTLV.GetTLVString(100, 7));
		assertEquals("9902AB", EnoTLV.GetTLVString(123, 10, "AB"));
		assertEquals("990207", EnoTLV.GetTLVString(100, 2, 7));
	}

	@Test
	void hexRoundTrip() {
		byte[] bytes = {(byte) 188, 50, 26};
		assertArrayEquals(bytes, EnoTLV.HexStringToByteArray("BC321A"));
		assertEquals("BC321A", EnoTLV.ByteArrayToHexString(bytes));
	}
}
