/*
 * Tests Proc8583 by building a sale on one layout and parsing it back. It also checks copying, the
 * JSON dump and saving and loading a layout profile, and it checks that building and parsing print
 * no card number.
 */
package com.pritador.utils.iso8583;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Proc8583Test {

	private static final byte[] BIT55 = {(byte) 0x9F, 0x02, 0x01};

	static Proc8583 layout() {
		Proc8583 p = new Proc8583();
		p.SetConfig(Proc8583.B_TPDU, EDataType.NPR, ELenType.FL, 10, '0');
		p.SetConfig(Proc8583.B_MTI, EDataType.NPR, ELenType.FL, 4, '0');
		p.SetConfig(Proc8583.B_BMP, EDataType.BINR, ELenType.FL, 8, '0');
		p.SetConfig(Proc8583.B_PAN, EDataType.NPR, ELenType.LL, 19, '0');
		p.SetConfig(Proc8583.B_PRCODE, EDataType.NPR, ELenType.FL, 6, '0');
		p.SetConfig(Proc8583.B_AMOUNT_TRX, EDataType.NPR, ELenType.FL, 12, '0');
		p.SetConfig(Proc8583.B_TRACE_NUMBER, EDataType.NPR, ELenType.FL, 6, '0');
		p.SetConfig(Proc8583.B_TERM_ID, EDataType.ANSL, ELenType.FL, 8, ' ');
		p.SetConfig(Proc8583.B_BIT_55, EDataType.BINR, ELenType.LLL, 255, '0');
		return p;
	}

	static Proc8583 sale() {
		return layout().SetTPDU("6000010000").SetMTI("0200").SetAmount("1500").SetTraceNumber("123")
				.SetTerminalID("T1").SetDataBit55(BIT55);
	}

	@Test
	void builtMessageParsesBack() {
		String message = sale().BuilISO8583();
		// After the TPDU and MTI come the 8-byte bitmap as 16 hex characters, the amount
		// zero-filled to 12, the trace to 6 and the terminal ID space-filled to 8. Bit 55 is last,
		// as the byte count 003 followed by its 3 bytes in hex.
		assertEquals("6000010000" + "0200" + "1020000000800200" + "000000001500" + "000123" + "T1      "
				+ "003" + "9F0201", message);

		Proc8583 answer = layout();
		answer.ParseISO8583(message);
		assertEquals("0200", answer.GetMTI());
		assertEquals("000000001500", answer.GetAmount());
		assertEquals("000123", answer.GetTraceNumber());
		assertEquals("T1      ", answer.GetTerminalID());
		assertEquals("9F0201", answer.GetDataBit55());
		assertArrayEquals(BIT55, answer.GetBinData(Proc8583.B_BIT_55));
		assertFalse(answer.HasData(Proc8583.B_PAN));
		// The PAN is not set in sale(), so it is left out of the message and its bytes read as
		// null.
		assertNull(answer.GetBinData(Proc8583.B_PAN));
	}

	@Test
	void buildAndParsePrintNoCardNumber() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Proc8583 p = sale().SetPAN("4111111111111111");
			// Builds, parses, then builds again through the static form while System.out is
			// captured. The finally block restores the output even when a step throws.
			Proc8583.BuilISO8583(p.ParseISO8583(p.BuilISO8583()));
		} finally {
			System.setOut(out);
		}
		assertFalse(printed.toString().contains("41111111"), printed.toString());
	}

	@Test
	void copyBuildsTheSameMessage() {
		Proc8583 p = sale();
		Proc8583 copy = new Proc8583();
		copy.Set(p);
		// GetAmount gives the stored text, "1500" as it was set, while a parsed message gives it
		// zero-filled.
		assertEquals("1500", copy.GetAmount());
		assertEquals(p.BuilISO8583(), copy.BuilISO8583());
	}

	@Test
	void jsonDumpHoldsLayoutAndData() {
		// Each field is dumped as one JSON line, where fill is the pad char's code, 48 for '0'.
		assertTrue(sale().toString().contains(
				"{\"bit\":4,\"dataType\":\"NPR\",\"lenType\":\"FL\",\"maxLen\":12,\"fill\":48,\"data\":\"1500\"}\n"));
	}

	@Test
	void profileSavedAndLoaded(@TempDir Path dir) {
		String file = dir.resolve("profile.txt").toString();
		Proc8583 p = layout();
		p.SaveConfig(file);
		assertEquals(p.GetConfig(), new Proc8583(file).GetConfig());
	}

	@Test
	void missingProfileKeepsLayout(@TempDir Path dir) {
		Proc8583 p = layout();
		String config = p.GetConfig();
		// Loading a file that doesn't exist leaves the current layout unchanged.
		p.LoadConfig(dir.resolve("missing.txt").toString());
		assertEquals(config, p.GetConfig());
	}
}
