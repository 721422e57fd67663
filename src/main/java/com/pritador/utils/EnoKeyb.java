/*
 * Tracks a number typed on a numeric keypad as separate integer and decimal digit strings plus
 * nextDecimal, which marks whether the dot has been entered. Each key handler edits those parts,
 * then updateNumber rebuilds currentText and returns it for display. The constructor clamps the
 * digit limits and seeds the parts from a double.
 */
package com.pritador.utils;

/*
 *	Numeric keyboard Class
 */

public class EnoKeyb {
	public static final int ABSOLUTE_MAX_INT_DIGITS = 10; 			//	Absolute max integer digits
	public static final int ABSOLUTE_MAX_DEC_DIGITS = 6; 			//	Absolute max decimal digits
	public static final int DEF_MAX_INT_DIGITS = 6;					//	Default max integer digits
	public static final int DEF_MAX_DEC_DIGITS = 3;					//	Default max decimal digits
	public static final double DEF_INITIAL_VAL = 0.0;				//	Default initial value
	
	private int maxIntDigits;										//	Max integer digits (set adjusted in constructor)
	private int maxDecDigits;										//	Max decimal digits (set adjusted in constructor)
	private String currentText;										//	Current processed value in native format
	private String intpart="";										//	Integer part
	private String decpart="";										//	Decimal part
	/**
	 * processDigit keeps it one more than the count of decimal digits typed after the dot: 1 after
	 * the dot alone, 2 after one decimal digit.
	 */
	private int nextDecimal=0;										//	Next decimal (0=we are at integer part, 1:1st decimal, 2:2nd decimal...)

	/**
	 * @return Current value in native format
	 */
	public String getCurrentText() {	
		return currentText;
	}
	
	/**
	 * Update number: Recalculates currentText and returns its value
	 * @return Recalculated string with current number 
	 */
	private String updateNumber(){

		if(intpart.isEmpty())
			intpart = "0";
		
		//include the . if necessary
		if (decpart.isEmpty()){
			// A dot entered with no decimal digits yet still shows, so the text reads "12." rather
			// than "12".
			currentText=intpart+((nextDecimal==0)?"":".");
		}else{
			currentText=intpart+"."+decpart;
		}
		return currentText;
	}

	/**
	 * Delete processor
	 * @return Recalculated string with current number after DEL button pressed
	 */
	public String processDel(){
		// In integer mode a single digit resets to "0" and a longer part loses its last digit, so
		// "123" becomes "12".
		if (nextDecimal==0){
			if (intpart.length()==1){
				intpart="0";
			}else if(intpart.length() >1 ){
				intpart=intpart.substring(0, intpart.length()-1);
			}
		} else {
			// With nextDecimal 2 the only decimal digit is cleared, above 2 the last one is
			// dropped, and at 1 only the dot goes; the decrement then steps back, so "1.5" becomes
			// "1." and then "1".
			if (nextDecimal == 2) {
				decpart = "";
			} else {
				if (nextDecimal > 2)
					decpart = decpart.substring(0, decpart.length() - 1);
			}
			nextDecimal--;
		}
		return updateNumber();
	}
	
	/**
	 * Dot processor
	 * @return Recalculated string with current number after DOT button pressed
	 */
	public String processDot(){
		if (maxDecDigits < 1 || nextDecimal > 0) {
			return currentText;
		}
		if ((intpart.length() > maxIntDigits) && (maxIntDigits > 0))
			return currentText;
		
		nextDecimal=1;
		return updateNumber();
	}

	/**
	 * Digit processor
	 * @return Recalculated string with current number after digit button pressed
	 */
	public String processDigit(int digit){
		if (nextDecimal==0){
			if (intpart.length()>=maxIntDigits)
				return currentText;
			// A lone "0" is replaced instead of extended, so typing 5 gives "5" and not "05";
			// later digits are appended as digit+48, the ASCII code of that digit.
			if ((intpart.isEmpty()) || (intpart.equals("0"))){
				intpart=Integer.toString(digit);
			}else
				intpart+=(char)(digit+48);
			
		} else {
			if (decpart.length()<maxDecDigits){
				decpart+=(char)(digit+48);
				nextDecimal++;
			} else
				return currentText;
		}
		return updateNumber();
	}
	
	/**
	 * Extended constructor
	 * @param initVal		The default initial value
	 * @param maxIntDigits	The max integer digits (up to ABSOLUTE_MAX_INT_DIGITS)
	 * @param maxDecDigits	The max decimal digits (up to ABSOLUTE_MAX_DEC_DIGITS)
	 */
	public EnoKeyb(double initVal, int maxIntDigits, int maxDecDigits)
	{
		// Negative limits fall back to the defaults and larger ones are capped, so an integer
		// limit of 12 becomes 10 and -1 becomes 6.
		this.maxIntDigits = ((maxIntDigits < 0))? DEF_MAX_INT_DIGITS:Math.min(maxIntDigits, ABSOLUTE_MAX_INT_DIGITS);
		this.maxDecDigits = ((maxDecDigits < 0))? DEF_MAX_DEC_DIGITS:Math.min(maxDecDigits, ABSOLUTE_MAX_DEC_DIGITS);
		
		//Set initial value
		if ((initVal % 1.0) > 0.d ){ //has digits
			// For 12.5 the plain string is "12.5" (never an exponent form), split at the dot into
			// "12" and "5"; decimal digits beyond the limit are cut, not rounded.
			String strInitVal = java.math.BigDecimal.valueOf(initVal).stripTrailingZeros().toPlainString();
			//separate the integer and decimal parts
			int indexDot = strInitVal.indexOf('.');
			intpart = strInitVal.substring(0, indexDot);
			decpart = strInitVal.substring(indexDot+1);
			//truncate the digits if present
			if (decpart.length() > this.maxDecDigits)
				decpart = decpart.substring(0, this.maxDecDigits);
			
			nextDecimal = decpart.isEmpty() ? 0 : decpart.length() + 1;
		}
		else{ //no decimals
			intpart = Integer.toString((int)initVal);
			decpart = "";
			nextDecimal = 0;
		}
		// Builds currentText so getCurrentText and ignored keys return a valid string right after
		// construction.
		updateNumber();
	}
	
	/**
	 * Simple constructor with predefined default values
	 */
	public EnoKeyb()
	{
		this(DEF_INITIAL_VAL, DEF_MAX_INT_DIGITS, DEF_MAX_DEC_DIGITS);
	}
}
