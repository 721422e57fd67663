/*
 * Lists the length-prefix types; fromName matches names case-insensitively and returns ND for null
 * or unknown names.
 */
package com.pritador.utils.iso8583;

public enum ELenType {
	ND // Not defined
	, FL
	, LL
	, LLL
	, LLLL
	;

	public static ELenType fromName(String arg) {
		for ( ELenType item : ELenType.values() ) {
			if ( item.name().equalsIgnoreCase(arg) ) {
				return item;
			}
		}
		return ND;
	}

}
