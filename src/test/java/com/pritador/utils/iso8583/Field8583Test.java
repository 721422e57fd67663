/*
 * Tests Field8583. CheckConfig refuses bits 0 and 64, lengths too long for their prefix, and a
 * space pad on a numeric variable field. ParseField returns the characters it used, or 0 when it
 * refuses.
 */
package com.pritador.utils.iso8583;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class Field8583Test {

	@Test
	void fieldMadeWithDataHoldsIt() {
		Field8583 field = new Field8583(11, EDataType.NPR, ELenType.FL, 6, '0', "123");
		assertTrue(field.HasData());
		assertEquals("000123", field.BuildField());
	}

	@Test
	void checkConfigRefusals() {
		assertFalse(new Field8583(0, EDataType.NPR, ELenType.FL, 6, '0').CheckConfig());
		assertFalse(new Field8583(64, EDataType.NPR, ELenType.FL, 6, '0').CheckConfig());
		// An LL prefix holds at most 99 and an LLL prefix at most 999, so 100 and 1000 are
		// refused.
		assertFalse(new Field8583(2, EDataType.NPR, ELenType.LL, 100, '0').CheckConfig());
		assertFalse(new Field8583(2, EDataType.NPR, ELenType.LLL, 1000, '0').CheckConfig());
		assertFalse(new Field8583(2, EDataType.NPR, ELenType.LL, 19, ' ').CheckConfig());
		Field8583 bin = new Field8583(55, EDataType.BINR, ELenType.LLL, 255, 'f');
		assertTrue(bin.CheckConfig());
		// The binary field passes, and its pad 'f' reads back as 'F'.
		assertEquals('F', bin.getPadChar());
	}

	@Test
	void parseFieldRefusals() {
		Field8583 field = new Field8583(2, EDataType.NPR, ELenType.LL, 5, '0');
		// "0512345" is prefix 05 plus five digits, so 7 characters are used. A prefix over 5, too
		// few digits or a non-digit prefix each give 0.
		assertEquals(7, field.ParseField("0512345"));
		assertEquals(0, field.ParseField("0612345"));
		assertEquals(0, field.ParseField("05123"));
		assertEquals(0, field.ParseField("X512345"));
	}

	@Test
	void layoutRoundTrip() {
		Field8583 field = new Field8583(41, EDataType.ANSL, ELenType.FL, 8, ' ');
		assertEquals(field.GetConfig(), new Field8583().SetConfig(field.GetConfig()).GetConfig());
	}
}
