/*
 * Holds one ISO 8583 message field: its layout (bit number, data type, length-prefix type, maximum
 * length, pad char) and its value bytes with the length to encode. ParseField reads a field from
 * the front of a message string and stores it through SetData; BuildField turns the stored value
 * back into padded text with its length prefix. ParseField, SetData, HasData, GetStrData and
 * GetBinData all run CheckConfig, so the layout must be set before data, or SetData drops the
 * data. Layouts are saved and loaded as JSON through GetConfig and SetConfig(String), and setBit
 * and getBit treat the value bytes as a bitmap.
 */
package com.pritador.utils.iso8583;

import com.pritador.utils.StrUtils;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class Field8583 {
	private int iBitNum ;
	private EDataType eDataType;
	private ELenType eLenType;
	private int iMaxLen;
	private char cPadChar;
	
	/**
	 * Value bytes: characters for the text types, raw bytes for BINR/BINL; null after ClearData or
	 * a SetData call with no data.
	 */
	private byte vData[];
	/**
	 * Length written to the prefix and used as the pad width; for FL, SetData sets it to iMaxLen
	 * whatever the data length, e.g. maxLen 10 with data "AB" stores 2 bytes with iLen 10.
	 */
	private int iLen;

	public Field8583() { this.Reset(); }
	
	public Field8583(Field8583 src) { this.Set(src); };

	/**
	 * The layout is set before any data because SetData checks it and discards data on an invalid
	 * layout.
	 */
	public Field8583( int bit, EDataType dataType, ELenType lenType, int maxLen, char padChar) {
		this.SetConfig(bit, dataType, lenType, maxLen, padChar);
		this.vData = new byte[0];
	};

	public Field8583( int bit, EDataType dataType, ELenType lenType, int maxLen, char padChar
					, String data, int len) {
		this.SetConfig(bit, dataType, lenType, maxLen, padChar);
		if( data == null || len < 0){
			this.vData = new byte[0];
		}else{
			// Holds the data as SetData does: cut to len and maxLen, with iLen set.
			this.SetData(data, len);
		}
	};
	public Field8583( int bit, EDataType dataType, ELenType lenType, int maxLen, char padChar
			, String data) {
		this.SetConfig(bit, dataType, lenType, maxLen, padChar);
		if( data == null ){
			this.vData = new byte[0];
		}else{
			this.SetData(data);
		}
	};
	
	public Field8583( int bit, EDataType dataType, ELenType lenType, int maxLen, char padChar
					, byte[] data) {
		this.SetConfig(bit, dataType, lenType, maxLen, padChar);
		if( data == null){
			this.vData = new byte[0];
		}else{
			this.SetData(data);
		}
	};
	/**
	 * len is further capped by data.length and maxLen in SetData; a len below 1 stores no data.
	 */
	public Field8583( int bit, EDataType dataType, ELenType lenType, int maxLen, char padChar
					, byte[] data, int len) {
		this.SetConfig(bit, dataType, lenType, maxLen, padChar);
		if( data == null){
			this.vData = new byte[0];
		}else{
			this.SetData(data, len);
		}
	};


	/**
	 * Back to an undefined layout, which CheckConfig rejects, so no data can be stored until a
	 * layout is given.
	 */
	public void Reset() {
		this.iBitNum = 0;
		this.eDataType = EDataType.ND;
		this.eLenType = ELenType.ND;
		this.iMaxLen = 0;
		this.cPadChar = 0;
		this.vData = new byte[0];
		this.iLen = 0;
	}
	
	/**
	 * Copies layout, length and a fresh byte buffer, so the copy holds the same data as src.
	 */
	public void Set( Field8583 src ) {
		this.iBitNum =src.iBitNum;
		this.eDataType =src.eDataType;
		this.eLenType =src.eLenType;
		this.iMaxLen =src.iMaxLen;
		this.cPadChar =src.cPadChar;
		this.iLen =src.iLen;
		if( src.vData != null ) {
			this.vData = new byte[src.vData.length];
			StrUtils.copy(this.vData, src.vData);
		}else {
			this.vData = new byte[0];
		}
	}

	public boolean IsBin() {
		if(this.eDataType == EDataType.BINL || this.eDataType == EDataType.BINR ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Validates the layout, printing the reason and returning false at the first problem found.
	 */
	public boolean CheckConfig() {
		// B_BMP, B_MTI and B_TPDU are accepted as bit numbers alongside the numbered range
		// 1..B_BIT_63.
		if( 
				this.iBitNum == Proc8583.B_BMP
				|| this.iBitNum == Proc8583.B_MTI
				|| this.iBitNum == Proc8583.B_TPDU
				|| (this.iBitNum >= 1 && this.iBitNum <= Proc8583.B_BIT_63)
			) {
		}else{
			System.out.println("Bit num invalid: "+this.iBitNum);
			return false;
		}

		switch( this.eDataType ) {
		case ANR:
		case ANL:
		case NPR:
		case NPL:
		case ANSR:
		case ANSL:
		case BINR:
		case BINL:
			if( this.iMaxLen < 1 ) {
				System.out.println("Bit"+this.iBitNum+": Max len must be 1 or higher");
				return false;
			}
			// check max len against len type
			switch( this.eLenType ) {
			// The cap follows the prefix width: FL and LL allow up to 99, LLL and LLLL up to 999.
			case FL:
			case LL:
					if( this.iMaxLen > 99 ) {
						System.out.println("Bit"+this.iBitNum+": Len > 99");
						return false;
					}
					break;
			case LLL:
			case LLLL:
					if( this.iMaxLen > 999 ) {
						System.out.println("Bit"+this.iBitNum+": Len > 999");
						return false;
					}
					break;
			default:
				System.out.println("Bit"+this.iBitNum+": Len type Not Defined");
				return false;
			}
			
			switch( this.eDataType ) {
			case ANR:
			case ANL:
			case ANSR:
			case ANSL:
				// pad char need not check
				break;
			case NPR:
			case NPL:
				// pad char must be number
				if( this.cPadChar < '0' || this.cPadChar > '9'  ) {
					System.out.println("Bit"+this.iBitNum+": Invalid pad char "+this.cPadChar);
					return false;
				}
				break;
			case BINR:
			case BINL:
				// pad char must be 0 ~ F
				if( this.cPadChar >= 'a' && this.cPadChar <= 'f' ) {
					this.cPadChar = (char) (this.cPadChar - 0x20);
					System.out.println("Bit"+this.iBitNum+": Adjusted pad char to "+this.cPadChar);
				}
				if( this.cPadChar >= '0' && this.cPadChar <= '9'  
					|| this.cPadChar >= 'A' && this.cPadChar <= 'F'
					) {
					// ok
				}else{
					System.out.println("Bit"+this.iBitNum+": Invalid pad char "+this.cPadChar);
					return false;
				}
				break;
			default:
				System.out.println("Bit"+this.iBitNum+": Data type Not Defined");
				return false;
			}
			return true;
		// ND lands here, so a default-constructed or Reset field fails the check.
		default:
			System.out.println("Bit"+this.iBitNum+": Data type Not Defined");
			return false;
		}
	}
	
	// returns the number of characters consumed from message, 0 on failure
	public int ParseField(String message) {
		if( CheckConfig() == false ) {
			return 0;
		}
		// sizeLen is the count of decimal digits in the length prefix; FL has none and takes
		// iMaxLen as its length.
		int sizeLen=0;
		switch( this.eLenType ) {
		case FL:
			sizeLen = 0;
			break;
		case LL:
			sizeLen = 2;
			break;
		case LLL:
			sizeLen = 3;
			break;
		case LLLL:
			sizeLen = 4;
			break;
		default:
			System.out.println("Bit"+this.iBitNum+": Len type Not Defined");
			return 0;
		}
		if( message == null || message.length() < sizeLen ) {
			System.out.println("Bit"+this.iBitNum+": Fiel to short "+(message == null ? 0 : message.length()));
			return 0;
		}
		int fieldLen = 0;
		if(sizeLen==0) {
			fieldLen = this.iMaxLen;
		}else{
			try {
				// The prefix gives the length in value units (chars or bytes), not in message
				// chars.
				fieldLen = Integer.parseInt(message.substring(0,sizeLen));
			} catch (NumberFormatException e) {
				System.out.println("Bit"+this.iBitNum+": Len invalid "+message.substring(0,sizeLen));
				return 0;
			}
		}
		if( fieldLen < 0 || fieldLen > this.iMaxLen ) {
			System.out.println("Bit"+this.iBitNum+": Len invalid "+fieldLen);
			return 0;
		}
		// ANR, ANL and the binary types use two message chars per value unit; e.g. LL BINL with
		// message "03A1B2C3..." gives fieldLen 3, rawLen 6, and 2+6 = 8 chars consumed.
		int rawLen = fieldLen;
		if( this.eDataType == EDataType.ANR || this.eDataType == EDataType.ANL || IsBin() ) {
			rawLen = 2*fieldLen;
		}
		if( message.length() < sizeLen+rawLen ) {
			System.out.println("Bit"+this.iBitNum+": Fiel to short "+message.length());
			return 0;
		}
		String fieldRaw = "";
		switch( this.eDataType ) {
		case ANR:
		case ANL:
			fieldRaw = message.substring(sizeLen,sizeLen+2*fieldLen);
			this.SetData( new String( StrUtils.HexStr2Buf(fieldRaw,fieldLen) ) );
			break;
		case NPR:
		case NPL:
		case ANSR:
		case ANSL:
			fieldRaw = message.substring(sizeLen,sizeLen+fieldLen);
			// SetData cuts again to iMaxLen and, for FL, sets iLen to iMaxLen.
			this.SetData( fieldRaw,fieldLen );
			break;
		case BINR:
		case BINL:
			fieldRaw = message.substring(sizeLen,sizeLen+2*fieldLen);
			this.SetData( StrUtils.HexStr2Buf(fieldRaw,fieldLen) );
			break;
		default:
			System.out.println("Bit"+this.iBitNum+": Data type Not Defined");
			return 0;
		}
		System.out.println("Bit"+this.iBitNum+": "+fieldRaw.length()+" chars");
		// The count returned lets a caller step past this field to the next one in the message.
		return sizeLen+fieldRaw.length();
	}
	
	/**
	 * Produces the field's message text, a length prefix (none for FL) followed by the value
	 * padded to iLen, in the layout ParseField reads.
	 */
	public String BuildField() {
		// A field with no data (iLen 0) adds nothing to the message.
		String formated = GetStrData();
		if( this.iLen < 1 ) {
			return "";
		}
		String field = "";
		String padded = "";

		switch( this.eDataType ) {
		case ANR: // fill string to left
			// ANR and ANL pad as text to iLen chars and then send each byte as two hex digits,
			// matching the 2*fieldLen slice ParseField reads.
			padded = StrUtils.padLeft(formated, this.iLen, this.cPadChar);
			System.out.println("Bit"+this.iBitNum+": "+padded.length()+" chars");
			padded = StrUtils.Buf2HexStr(padded.getBytes());
			break;
		case ANL: // fill string to right
			padded = StrUtils.padRight(formated, this.iLen, this.cPadChar);
			System.out.println("Bit"+this.iBitNum+": "+padded.length()+" chars");
			padded = StrUtils.Buf2HexStr(padded.getBytes());
			break;
		case NPR: // fill string to left
		case ANSR: // fill string to left
			padded = StrUtils.padLeft(formated, this.iLen, this.cPadChar);
			System.out.println("Bit"+this.iBitNum+": "+padded.length()+" chars");
			break;
		case NPL: // fill string to right
		case ANSL: // fill string to right
			padded = StrUtils.padRight(formated, this.iLen, this.cPadChar);
			System.out.println("Bit"+this.iBitNum+": "+padded.length()+" chars");
			break;
		case BINR: // fill string to left
			// GetStrData already gave hex here, two chars per byte, so the pad width is 2*iLen.
			padded = StrUtils.padLeft(formated, 2*this.iLen, this.cPadChar);
			System.out.println("Bit"+this.iBitNum+": "+padded.length()+" chars");
			break;
		case BINL: // fill string to right
			padded = StrUtils.padRight(formated, 2*this.iLen, this.cPadChar);
			System.out.println("Bit"+this.iBitNum+": "+padded.length()+" chars");
			break;
		default:
			System.out.println("Data type Not Defined");
			return "";
		}
		// The prefix counts value units, not output chars: LLL ANSL holding "ABC" gives "003"
		// before the padded value, and LL BINL with 2 bytes gives "02" before four hex chars.
		switch( this.eLenType ) {
		case FL:
			break;
		case LL:
			field += StrUtils.Num2Str(this.iLen, 2);
			break;
		case LLL:
			field += StrUtils.Num2Str(this.iLen, 3);
			break;
		case LLLL:
			field += StrUtils.Num2Str(this.iLen, 4);
			break;
		default:
			System.out.println("Len type undefined");
			return "";
		}
		field += padded;
		return field;
	}
	
	/**
	 * An FL field set with no data has iLen equal to iMaxLen but a null vData, so this returns
	 * false while BuildField still pads an empty string to the full width.
	 */
	public boolean HasData() {
		if(
				this.iLen >= 1
				&& this.vData != null
				&& CheckConfig()
				) {
			return true;
		}
		return false;
	}
	
	// data as text; binary types as hex string
	public String GetStrData() {
		// Text types decode vData with the platform default charset, since new String(byte[]) is
		// used.
		if( this.iLen < 1 || CheckConfig() == false ) {
			return "";
		}
		switch( this.eDataType ) {
		case ND:
			return "";
		case ANR:
		case ANL:
		case NPR:
		case NPL:
		case ANSR:
		case ANSL:
			if( this.vData != null ) {
				return new String( this.vData );
			}
			break;
		case BINR:
		case BINL:
			if( this.vData != null ) {
				return StrUtils.Buf2HexStr(this.vData);
			}
			break;
		default:
			return "";
		}
		return "";
	}
	
	// for bin
	public byte[] GetBinData() {
		// Returns null when there is no data or the layout is invalid, otherwise the field's bytes.
		if( this.iLen < 1 || CheckConfig() == false ) {
			return null;
		}
		// Returns the field's own array, not a copy, so writing to it changes the stored value.
		return this.vData;
	}

	// serialization
	@Override
	public String toString() {
		// Unlike GetConfig, this also includes the current value from GetStrData.
		JSONObject obj = new JSONObject();
		try {
			obj.put("bit", this.iBitNum);
			obj.put("dataType", this.eDataType.name());
			obj.put("lenType", this.eLenType.name());
			obj.put("maxLen", this.iMaxLen);
			// The char argument widens to int, so fill is stored as its code, e.g. '0' as 48,
			// which SetConfig(String) reads back with optInt.
			obj.put("fill", this.cPadChar);
			obj.put("data", GetStrData());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	// Setter and Getter
	public void SetConfig( int bitNum, EDataType dataType, ELenType lenType, int maxLen, char padChar ) {
		this.iBitNum =bitNum;
		this.eDataType =dataType;
		this.eLenType =lenType;
		this.iMaxLen =maxLen;
		this.cPadChar =padChar;
	}

	/**
	 * Copies only the layout of field; its data is not copied.
	 */
	public void SetConfig( Field8583 field ) {
		this.iBitNum =field.getBitNum();
		this.eDataType =field.getDataType();
		this.eLenType =field.getLenType();
		this.iMaxLen =field.getMaxLen();
		this.cPadChar =field.getPadChar();
	}
	

	// deserialization
	public Field8583 SetConfig( String configJSON ) {
		if( configJSON != null && !configJSON.isEmpty() ) {
			try {
				JSONObject obj = new JSONObject( configJSON );
				
				this.iBitNum = obj.optInt("bit");
				this.eDataType =EDataType.fromName( obj.optString("dataType") );
				this.eLenType = ELenType.fromName( obj.optString("lenType") );
				this.iMaxLen = obj.optInt("maxLen");
				this.cPadChar = (char) obj.optInt("fill");
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String GetConfig( ) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("bit", this.iBitNum);
			obj.put("dataType", this.eDataType.name());
			obj.put("lenType", this.eLenType.name());
			obj.put("maxLen", this.iMaxLen);
			obj.put("fill", this.cPadChar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	/**
	 * vData becomes null rather than empty; readers see no data through iLen 0.
	 */
	public void ClearData() {
		this.vData = null;
		this.iLen = 0;
	}
	
	public void SetData( byte [] data ) {
		if( data != null ) {
			// A null array goes to the len form with len 0, which stores no data.
			SetData(data,data.length);
		}else{
			SetData(data,0);
		}
	}
	
	public void SetData( byte [] data, int len ) {
		if( CheckConfig() == false ) {
			ClearData();
			return ;
		}
		// With no data, vData is null and iLen is 0, except for FL, where iLen stays iMaxLen so
		// the field still fills its fixed width.
		if( data == null || len < 1 ) {
			this.vData = null;
			this.iLen = (this.eLenType==ELenType.FL?this.iMaxLen : 0);
			return ;
		}
		// Example: maxLen 4, a 6-byte array and len 5 give realLen 4, and only those 4 bytes are
		// copied.
		int realLen = Math.min(Math.min(data.length,len), this.iMaxLen);
		this.vData = new byte[realLen];
		StrUtils.copy(this.vData, data, realLen);
		this.iLen = (this.eLenType==ELenType.FL?this.iMaxLen : realLen);
	}
	
	public void SetData( String data ) {
		if( data != null ) {
			SetData(data,data.length());
		}else{
			// Null becomes the empty string, which the len form treats as no data.
			SetData("",0);
		}
	}
	
	public void SetData( String data, int len ) {
		if( CheckConfig() == false ) {
			ClearData();
			return ;
		}
		// Empty text counts as no data, the same as null or a len below 1.
		if( data == null || data.isEmpty() || len < 1 ) {
			this.vData = null;
			this.iLen = (this.eLenType==ELenType.FL?this.iMaxLen : 0);
			return ;
		}
		// Lengths here are in chars; the substring cut to realLen is what StrUtils.copy puts into
		// the realLen-byte buffer.
		int realLen = Math.min(Math.min(data.length(),len), this.iMaxLen);
		this.vData = new byte[realLen];
		StrUtils.copy(this.vData, data.substring(0, realLen));
		this.iLen = (this.eLenType==ELenType.FL?this.iMaxLen : realLen);
	}

	// bitmap bits are numbered from 1, most significant bit of each byte first
	public void setBit( int bitPos ) {
		if( this.vData == null || bitPos < 1 || bitPos > Proc8583.B_BIT_63 ) {
			return ;
		}
		// Example: bit 1 is byte 0 with mask 0x80, and bit 12 is byte 1 with selBit 4, mask 0x10;
		// vData must already hold that byte, since only null and the bit range are checked.
		int	selByte =(bitPos-1)/8;
		int selBit  =7-((bitPos-1)%8);
		vData[selByte] |= (0x01<<selBit);
	}
	
	public boolean getBit( int bitPos ) {
		if( this.vData == null || bitPos < 1 || bitPos > Proc8583.B_BIT_63 ) {
			return false;
		}
		// Same bit-to-byte mapping as setBit; a null vData or an out-of-range bit reads as false.
		int	selByte =(bitPos-1)/8;
		int selBit  =7-((bitPos-1)%8);
		if ((this.vData[selByte] & (0x01<<selBit)) != 0x00) {
			return true;
		} else {
			return false;
		}
	}

	
	// Setter and Getter
	public Field8583 setBitNum(int iBitNum) {
		this.iBitNum = iBitNum;
		return this;
	}

	public int getBitNum() {
		return iBitNum;
	}
	
	public Field8583 setDataType(EDataType eDataType) {
		this.eDataType = eDataType;
		return this;
	}

	public EDataType getDataType() {
		return eDataType;
	}
	
	public Field8583 setLenType(ELenType eLenType) {
		this.eLenType = eLenType;
		return this;
	}

	public ELenType getLenType() {
		return eLenType;
	}
	
	public Field8583 setMaxLen(int iMaxLen) {
		this.iMaxLen = iMaxLen;
		return this;
	}

	public int getMaxLen() {
		return iMaxLen;
	}
	
	public Field8583 setPadChar(char cPadChar) {
		this.cPadChar = cPadChar;
		return this;
	}

	public char getPadChar() {
		return cPadChar;
	}
	

	// Getter data
	public int getLen() {
		// This is the encoded length, not vData.length; for FL it is iMaxLen even when fewer bytes
		// are stored.
		return iLen;
	}

}
