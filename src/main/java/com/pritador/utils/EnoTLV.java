/*
 * Encodes tag-length-value text fields as a two-digit tag, a two-digit decimal length and the
 * value, with overloads for int or String values and for fixed or natural lengths. AdjustToLen
 * fits a value to a length before encoding. Two helpers convert between hex text and byte arrays,
 * and the private GetTLVByte helpers pass TLV text through HexStringToByteArray.
 */
package com.pritador.utils;

import java.nio.charset.StandardCharsets;

/**
 * Utility class to help implementing the TLV string format of QR codes
 */

public class EnoTLV {
	/**
	 * Pad type enumeration
	 */
	private enum PadType {
	    PAD_LEFT,
	    PAD_RIGTH,
	    PAD_NONE
	  }

	/**
	 * Format the input data to be of a given maximum length. If the string is
	 * larger than length it is truncated. If the string is smaller it is padded with 'cPad' according to ptype
	 * @param data Input data to be processed
	 * @param length Length of the new string
	 * @param ptype Type of padding
	 * @param cPad Character to pad
	 * @return Formatted string
	 */
	private static String AdjustToLen(String data, int length, PadType ptype, char cPad) {
		//we do not allow an input parameter of length > 99 because the output mask is %02d and it works with a max value = 99
		if (length > 99)
			length = 99;
		// Longer data keeps its first length characters, so "12345" with length 3 gives "123";
		// shorter data is padded on the chosen side or, with PAD_NONE, returned unchanged.
		if (data.length() > length) {
			//Truncate the input data to the max expected size
			return data.substring(0, length);
		} else {
			if (ptype.equals(PadType.PAD_LEFT)) {
				//Add cPad to left side	
				while (data.length() < length) {
					data = cPad + data;
				}
			} else if (ptype.equals(PadType.PAD_RIGTH)) {
				//Add cPad to right side
				while (data.length() < length) {
					data = data + cPad;
				}
			}
		}	
		return data;
	}
	
	/**
	 * Function to convert the hex format string to byte array; example "BC321A" to byte array {188, 50, 26}
	 * @param s String to convert to byte array
	 * @return Bytes received from converting
	 */
	public static byte[] HexStringToByteArray(String s) {
	    // Each pair of characters gives one byte, so an odd trailing character is ignored and a
	    // non-hex pair makes parseInt throw NumberFormatException.
	    byte[] b = new byte[s.length() / 2];
	    for (int i = 0; i < b.length; i++) {
	      int index = i * 2;
	      // Values above 127 wrap when cast, so "BC" gives 188 and is stored as -68.
	      int v = Integer.parseInt(s.substring(index, index + 2), 16);
	      b[i] = (byte) v;
	    }
	    return b;
	}
	
	final private static byte[] HEX_ARRAY = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Function to convert a byte array to a string with the array bytes in hex format
	 * @param bytes Array of bytes to convert to string
	 * @return String representing the bytes turned to hex format
	 */
	public static String ByteArrayToHexString(byte[] bytes) {
	    byte[] hexChars = new byte[bytes.length * 2];
	    for ( int j = 0; j < bytes.length; j++ ) {
	        // Masking drops the sign extension, so byte -68 gives 0xBC and table indexes 11 and
	        // 12, writing "BC".
	        int v = bytes[j] & 0xFF;
	        hexChars[j * 2] = HEX_ARRAY[v >>> 4];
	        hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
	    }
	    // All table bytes are ASCII, which UTF-8 decodes to the same characters.
	    return new String(hexChars, StandardCharsets.UTF_8);
	}

	/**
	 * Function to get the string representation of the tag for the QR format
	 * @param tag Tag number in 00-99 format
	 * @param length Length of the value field as number
	 * @param value Value of the tag field
	 * @return Formatted string
	 */
	public static String GetTLVString(int tag, int length, int value) {
		//The expected format is 2 digits (00 to 99) => if the input > 99 we will set its max value
		if (tag > 99)
			tag = 99;
		//Ensure the output value string size matches the requested length
		String sValue = EnoTLV.AdjustToLen(Integer.toString(value), length, PadType.PAD_LEFT, '0');
		
		// The length field comes from the fitted text: tag 5, length 3, value 7 gives "007" and
		// then "0503007"; value 12345 becomes "123", keeping the leading digits.
		return String.format("%02d%02d%s", tag, sValue.length(), sValue);
	}

	/**
	 * Function to get the string representation of the TLV format
	 * @param tag Tag number in 00-99 format
	 * @param value Value of the tag field
	 * @return Formatted string
	 */
	public static String GetTLVString(int tag, int value) {
		//The expected format is 2 digits (00 to 99) => if the input > 99 we will set its max value
		if (tag > 99)
			tag = 99;
		// No fitting here, so the length is the digit count: tag 2, value 150 gives "0203150".
		String sValue = Integer.toString(value);
		
		return String.format("%02d%02d%s", tag, sValue.length(), sValue);
	}

	
	private static byte[] GetTLVByte(int tag, int lengh, int value) {
	    return HexStringToByteArray(GetTLVString(tag, lengh, value));
	}

	/**
	 * Function to get the string representation of the tag for the QR format, having a string value
	 * @param tag Tag number in 00-99 format
	 * @param length Length of the value field as number
	 * @param value String of the value of the tag field
	 * @return Formatted string
	 */
	public static String GetTLVString(int tag, int length, String value) {
		//The expected format is 2 digits (00 to 99) => if the input > 99 we will set its max value
		if (tag > 99)
			tag = 99;
		//Truncate the value if it is larger than the requested length
		String data = EnoTLV.AdjustToLen(value, length, PadType.PAD_NONE, ' ');
		
		// PAD_NONE only truncates, so tag 59, length 5, "ABCDEFG" gives "5905ABCDE" while shorter
		// values keep their own length.
		return String.format("%02d%02d%s", tag, data.length(), data);
	}

	private static byte[] GetTLVByte(int tag, int lengh, String value) {
	    return HexStringToByteArray(GetTLVString(tag, lengh, value));
	}
	
	/**
	 * Function to get the string representation of the tag for the QR format, having a string value
	 * @param tag Tag number in 00-99 format
	 * @param value String of the value of the tag field
	 * @return Formatted string
	 */
	public static String GetTLVString(int tag, String value) {
		//The expected format is 2 digits (00 to 99) => if the input > 99 we will set its max value
		if (tag > 99)
			tag = 99;		
		// The length is the char count of the value, so tag 1 with "12" gives "010212".
		return String.format("%02d%02d%s", tag, value.length(), value);
	}

	private static byte[] GetTLVByte(int tag, String value) {
	    return HexStringToByteArray(GetTLVString(tag, value));
	}	
}
