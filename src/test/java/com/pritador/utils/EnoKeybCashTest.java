/*
 * Tests EnoKeybCash as cash entry with two fixed decimals: each digit shifts in from the right,
 * delete shifts back, a start value shows its digits with extra decimals cut, and the integer
 * digits stop at the given cap.
 */
package com.pritador.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EnoKeybCashTest {

	@Test
	void digitsShiftInFromTheRight() {
		EnoKeybCash keyb = new EnoKeybCash();
		assertEquals("0.00", keyb.getCurrentText());
		assertEquals("0.01", keyb.processDigit(1));
		assertEquals("0.12", keyb.processDigit(2));
		assertEquals("1.23", keyb.processDigit(3));
		assertEquals("0.12", keyb.processDel());
	}

	@Test
	void setValueShowsTheValueDigits() {
		assertEquals("4.35", new EnoKeybCash(4.35, 10, 2).getCurrentText());
		EnoKeybCash keyb = new EnoKeybCash();
		assertEquals("0.29", keyb.setValue(0.29));
		// decimals past maxDecDigits are cut
		assertEquals("12.34", keyb.setValue(12.345));
	}

	@Test
	void integerDigitsAreCapped() {
		EnoKeybCash keyb = new EnoKeybCash(0, 3, 2);
		for (int i = 1; i <= 6; i++) {
			// With three integer and two decimal digits allowed, 1 to 5 fill "123.45" and the
			// sixth digit is dropped.
			keyb.processDigit(i);
		}
		assertEquals("123.45", keyb.getCurrentText());
	}
}
