/*
 * Lists the data types an ISO 8583 field can have; fromName matches names case-insensitively and
 * returns ND for null or unknown names.
 */
package com.pritador.utils.iso8583;

public enum EDataType {
	ND // Not defined
	, ANR
	, ANL
	, NPR
	, NPL
	, ANSR
	, ANSL
	, BINR
	, BINL
	;

	public static EDataType fromName(String arg) {
		for ( EDataType item : EDataType.values() ) {
			if ( item.name().equalsIgnoreCase(arg) ) {
				return item;
			}
		}
		return ND;
	}

}
