/*
 * Tests EnoKeyb, numeric entry typed key by key: the dot starts the decimals once, delete removes
 * the last character including the dot, a lone zero gives way to the next digit, and the integer
 * and decimal limits fall back to defaults or are capped.
 */
package com.pritador.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EnoKeybTest {

	/**
	 * Replays keys: '.' calls processDot, '<' calls processDel, and any other character is taken
	 * as the digit c - '0'. The text after the last key is returned, or the current text when keys
	 * is empty.
	 */
	private static String type(EnoKeyb keyb, String keys) {
		String text = keyb.getCurrentText();
		for (char c : keys.toCharArray()) {
			text = (c == '.') ? keyb.processDot() : (c == '<') ? keyb.processDel() : keyb.processDigit(c - '0');
		}
		return text;
	}

	@Test
	void typingDigitsDotAndDel() {
		EnoKeyb keyb = new EnoKeyb();
		assertEquals("0", keyb.getCurrentText());
		assertEquals("12.5", type(keyb, "12.5"));
		assertEquals("12.", type(keyb, "<"));
		assertEquals("12", type(keyb, "<"));
		assertEquals("1", type(keyb, "<"));
		// 6 integer and 3 decimal digits at the most
		assertEquals("123456.789", type(new EnoKeyb(), "1234567.7899"));
	}

	@Test
	void startFromValueWithDecimals() {
		EnoKeyb keyb = new EnoKeyb(12.5, 6, 3);
		assertEquals("12.5", keyb.getCurrentText());
		assertEquals("12.", type(keyb, "<"));
		// Deleting the 5 leaves the dot, so the next digit goes straight into the decimals.
		assertEquals("12.3", type(keyb, "3"));

		keyb = new EnoKeyb(12.5, 6, 3);
		assertEquals("12.56", type(keyb, "6"));
		assertEquals("12.5", type(keyb, "<"));

		assertEquals("12", new EnoKeyb(12.5, 6, 0).getCurrentText());
		assertEquals("12.34", new EnoKeyb(12.345, 6, 2).getCurrentText());
	}

	@Test
	void limitsAreClamped() {
		// negative limits fall back to the defaults, 6 and 3
		assertEquals("123456.123", type(new EnoKeyb(0, -1, -1), "1234567.1234"));
		// larger ones are capped at 10 and 6
		assertEquals("1234567890.123456", type(new EnoKeyb(0, 12, 9), "12345678901.1234567"));
	}

	@Test
	void dotIgnoredWithoutDecimalsOrWhenTyped() {
		assertEquals("12", type(new EnoKeyb(0, 6, 0), "1.2"));
		assertEquals("1.23", type(new EnoKeyb(), "1.2.3"));
	}

	@Test
	void loneZeroReplacedByNextDigit() {
		assertEquals("5", type(new EnoKeyb(), "05"));
		// After the only digit is deleted, the next digit starts the text again, giving "7" and
		// not "17" or "07".
		assertEquals("7", type(new EnoKeyb(), "1<7"));
	}
}
