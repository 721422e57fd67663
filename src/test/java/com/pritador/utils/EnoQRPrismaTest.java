/*
 * Tests that EnoQRPrisma writes its fields in tag order, whatever order they were added in, each
 * as tag, length and value, and ends the payload with tag 63 holding the CRC16 as four upper-case
 * hex digits.
 */
package com.pritador.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EnoQRPrismaTest {

	private static final String PAYLOAD = "000201010211153125000344000203441000000000000065204597253033445802HK"
			+ "5913Test Merchant6002HK62600120000000000000000000000520000000000000000000000708000000106304";

	@Test
	void payloadSortedByTagEndsInCrc() {
		EnoQRPrisma qr = new EnoQRPrisma();
		qr.AddFiled(62, "012000000000000000000000052000000000000000000000070800000010");
		qr.AddFiled(59, 25, "Test Merchant");
		qr.AddFiled(0, 2, 1);
		qr.AddFiled(53, "344");
		qr.AddFiled(1, "11");
		qr.AddFiled(15, "2500034400020344100000000000006");
		qr.AddFiled(52, "5972");
		qr.AddFiled(58, "HK");
		qr.AddFiled(60, "HK");
		assertEquals(PAYLOAD + "5855", qr.GetQRString());

		qr.ClearFields();
		// With no fields the payload is only the CRC tag, and the CRC is computed over "6304"
		// itself.
		assertEquals("6304" + String.format("%04X", EnoQRPrisma.crc16("6304".getBytes())), qr.GetQRString());
	}
}
