/*
 * Assembles a QR payload from TLV fields added one by one and kept until ClearFields. GetQRString
 * sorts them, appends the "6304" header and four hex digits of a CRC-16 taken over everything
 * before those digits.
 */
package com.pritador.utils;

import java.util.ArrayList;
import java.util.Collections;

public class EnoQRPrisma {

	private final static int POLYNOMIAL = 0x1021; /* x^16 + x^12 + x^5 + 1 */
	private final static int PRESET_VALUE = 0xFFFF;

	/**
	 * Bitwise CRC-16/CCITT-FALSE, as the EMV QR specification takes it: starts at 0xFFFF, shifts
	 * left and XORs in POLYNOMIAL whenever the high bit was set, no final inversion, and keeps the
	 * low 16 bits; "123456789" gives 0x29B1.
	 */
	public static int crc16(byte[] bytes) {
		int current_crc_value = PRESET_VALUE;
		for (int i = 0; i < bytes.length; i++) {
			current_crc_value = current_crc_value ^ ((bytes[i] & 0xff) << 8);
			for (int j = 0; j < 8; j++) {
				if ((current_crc_value & 0x8000) != 0) {
					current_crc_value = (current_crc_value << 1) ^ POLYNOMIAL;
				} else {
					current_crc_value = (current_crc_value << 1);
				}
			}
		}
		return current_crc_value & 0xffff;
	}

	/**
	 * Fields of QR record
	 */
	private ArrayList<String> fields;

	public EnoQRPrisma(){
		fields = new ArrayList<String>();
	}

	public void ClearFields(){
		fields.clear();
	}

	public void AddFiled(int field, int maxLength, int value){
		fields.add(EnoTLV.GetTLVString(field, maxLength, value));
	}

	public void AddFiled(int field, int maxLength, String value){
		fields.add(EnoTLV.GetTLVString(field, maxLength, value));
	}

	/**
	 * The length calculated from value
	 * @param field
	 * @param value
	 */
	public void AddFiled(int field, String value){
		fields.add(EnoTLV.GetTLVString(field, value));
	}

	public String GetQRString(){
		StringBuilder sb = new StringBuilder();

		// Sorts the stored list in place; each entry starts with its two-digit tag, so string
		// order is tag order.
		Collections.sort(fields);
		for (int i = 0; i < fields.size(); i++) {
			sb.append(fields.get(i));
		}
		String data = sb.toString();

		data += "6304";

		int crc = crc16(data.getBytes());
		data += String.format("%04X", crc);

		return data;
	}
}
