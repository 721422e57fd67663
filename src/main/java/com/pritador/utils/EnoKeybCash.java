/*
 * Holds a money amount keyed like a cash register: value counts the smallest unit, the amount
 * times 10^maxDecDigits, and each digit shifts in from the right. Every handler changes value and
 * calls updateNumber, which formats it with exactly maxDecDigits decimals into currentText and
 * returns that text.
 */
package com.pritador.utils;

/*
 *	Monetary values keyboard Class
 */
public class EnoKeybCash {
	public static final int ABSOLUTE_MAX_INT_DIGITS = 10; 			//	Absolute max integer digits
	public static final int ABSOLUTE_MAX_DEC_DIGITS = 6; 			//	Absolute max decimal digits
	public static final int DEF_MAX_INT_DIGITS = 10;				//	Default max integer digits
	public static final int DEF_MAX_DEC_DIGITS = 2;					//	Default max decimal digits
	public static final double DEF_INITIAL_VAL = 0.0;				//	Default initial value
	
	private int maxIntDigits;
	private int maxDecDigits;
	
	private String currentText;
	
	private long value;								/// This value will have the number as an integer
													/// value. For example, if maxDecDigits==3, the results shown
													/// will be under value/10^maxDecDigits
	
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
	private String updateNumber() {
		currentText=Long.toString(value);
		// Short values are left-padded with zeros and prefixed "0.", so with 2 decimals value 5
		// shows "0.05"; longer ones get the dot before the last maxDecDigits digits, so 1234 shows
		// "12.34".
		if (currentText.length()<=maxDecDigits){
			//Add '0's to left side
			while (currentText.length() < (maxDecDigits)) {
				currentText="0"+currentText;
			}
			currentText="0."+currentText;
		}else{
			String decPart=currentText.substring(currentText.length()-this.maxDecDigits,currentText.length());
			String intPart=currentText.substring(0, currentText.length()-this.maxDecDigits);
			currentText=intPart+"."+decPart;
		}
		return currentText;
	}

	/**
	 * Delete processor
	 * @return Recalculated string with current number after DEL button pressed
	 */
	public String processDel() {
		// Integer division drops the last digit keyed: 1234 becomes 123, shown as "1.23" with 2
		// decimals.
		value=value/10;
		return updateNumber();
	}

	/**
	 * Digit processor
	 * @return Recalculated string with current number after digit button pressed
	 */	
	public String processDigit(int digit){
		// The text length counts the dot, so with limits 10 and 2 a 10-digit integer part makes 13
		// characters and blocks further digits.
		if (currentText.length()>this.maxIntDigits+this.maxDecDigits)
			return updateNumber();
		value=(value*10)+digit;
		return updateNumber();
	}
	
	/**
	 * Set a new value for the numeric keyboard
	 * @param newValue	The new value to assign
	 * @return			The new represented value
	 */
	public String setValue(final double newValue){
		// Scales the value's own decimal digits and truncates toward zero, so 12.5 with 2 decimals
		// gives 1250 and 4.35 gives 435.
		value=java.math.BigDecimal.valueOf(newValue).movePointRight(this.maxDecDigits).longValue();
		return updateNumber();
	}
	
	/**
	 * Simple constructor with predefined default values
	 */
	public EnoKeybCash()
	{
		this(DEF_INITIAL_VAL, DEF_MAX_INT_DIGITS, DEF_MAX_DEC_DIGITS);
	}
	
	/**
	 * Extended constructor
	 * @param initVal		The default initial value
	 * @param maxIntDigits	The max integer digits (up to ABSOLUTE_MAX_INT_DIGITS)
	 * @param maxDecDigits	The max decimal digits (up to ABSOLUTE_MAX_DEC_DIGITS)
	 */
	public EnoKeybCash(final double initVal, final int maxIntDigits, final int maxDecDigits)
	{
		this.maxIntDigits = ((maxIntDigits < 0))? DEF_MAX_INT_DIGITS:Math.min(maxIntDigits, ABSOLUTE_MAX_INT_DIGITS);
		this.maxDecDigits = ((maxDecDigits < 0))? DEF_MAX_DEC_DIGITS:Math.min(maxDecDigits, ABSOLUTE_MAX_DEC_DIGITS);
		// setValue also builds currentText, which the length check in processDigit reads.
		setValue(initVal);
	}
}
