package com.pritador.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EnoConvTest {

	@Test
	void calcXorFoldsEveryByte() {
		assertEquals(0x02, EnoConv.CalcXOR(new byte[] {0x01, 0x03}));
		assertEquals(0x5A, EnoConv.CalcXOR(new byte[] {0x5A}));
	}

	@Test
	void simplifyStringFoldsAccentsToAscii() {
		assertEquals("Cafe Nandu", EnoConv.simplifyString("Café Ñandú"));
		// control chars, unlisted codes above 127 and chars from 256 up become a space
		assertEquals("a b c d", EnoConv.simplifyString("a\tb\u00A7c\u0100d"));
	}
}
