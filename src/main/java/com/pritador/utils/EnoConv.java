/*
 * Offers two static helpers: an XOR checksum folded over a byte array, and a text simplifier that
 * maps every character through a 256-entry replacement table into one byte per character. The
 * table and two date and time formatters live in static fields that init fills only while they are
 * still null. simplifyString calls init first on every use, so the table is always built before
 * any lookup.
 */
package com.pritador.utils;

import java.text.SimpleDateFormat;

public class EnoConv {
	private static char[]car_replace=null;
	private static SimpleDateFormat formatterDate=null;
	private static SimpleDateFormat formatterTime=null;
	
	/**
	 * Folds every byte into one with XOR, so {0x01, 0x03} gives 0x02; data must hold at least one
	 * byte because data[0] is read before the loop.
	 */
	public static byte CalcXOR(byte[] data){
		byte crc = data[0];
    	for (int i = 1; i < data.length; i++) {
    		crc ^= data[i];
        }
		return crc;
	}

    //Replace accented characters in a string by their plain equivalents
    public static String simplifyString(String text) {
    	EnoConv.init();
    	
        final int n = text.length();
        
        //use a byte rather than char array
        // => half length rather than full length
        final byte[] out = new byte[n];

        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            // Chars from 256 up become a space; lower ones go through the table, so index 233
            // becomes 'e' and a tab (9) becomes a space.
            c = (c < 256)? car_replace[c] : ' ';
            out[i] = (byte)c;
        }

        //direct read as string 
        return new String(out);
    } //end simplifyString

    private static void init(){
    	if (EnoConv.formatterDate==null){
    		EnoConv.formatterDate = new SimpleDateFormat("dd/MM/yyyy");
    	}
    	if (EnoConv.formatterTime==null)
    		EnoConv.formatterTime = new SimpleDateFormat("HH:mm:ss");  	
    	
    	if (car_replace==null){
        	//initialize the replacement table for converting accented chars
    		EnoConv.car_replace=new char[256];
            for (int i = 0; i < 256; i++) {
            	// Base mapping: codes 0-31 and 128-255 turn into a space and 32-127 map to
            	// themselves; the lines below then override selected codes above 127 with plain
            	// letters or digits, and any code not listed stays a space.
            	car_replace[i] = (i < 32)? ' ':((i<128)? (char)i : ' ');
            }
            car_replace[193]='A';car_replace[196]='A';car_replace[194]='A';car_replace[192]='A';car_replace[195]='A';car_replace[197]='A';car_replace[198]='A';
            car_replace[201]='E';car_replace[203]='E';car_replace[202]='E';car_replace[200]='E';
            car_replace[205]='I';car_replace[207]='I';car_replace[206]='I';car_replace[204]='I';
            car_replace[211]='O';car_replace[214]='O';car_replace[212]='O';car_replace[210]='O';car_replace[213]='O';
            car_replace[218]='U';car_replace[220]='U';car_replace[219]='U';car_replace[217]='U';
            car_replace[225]='a';car_replace[228]='a';car_replace[226]='a';car_replace[224]='a';car_replace[227]='a';car_replace[229]='a';car_replace[230]='a';
            car_replace[233]='e';car_replace[235]='e';car_replace[234]='e';car_replace[232]='e';
            car_replace[237]='i';car_replace[239]='i';car_replace[238]='i';car_replace[236]='i';
            car_replace[243]='o';car_replace[246]='o';car_replace[244]='o';car_replace[242]='o';car_replace[245]='o';car_replace[240]='o';
            car_replace[250]='u';car_replace[252]='u';car_replace[251]='u';car_replace[249]='u';car_replace[181]='u';
            car_replace[253]='y';car_replace[255]='y';car_replace[221]='Y';car_replace[165]='Y';
            
            car_replace[223]='B';
            car_replace[199]='C';
            car_replace[208]='D';
            car_replace[163]='L';
            car_replace[209]='N';
            
            car_replace[169]='c';car_replace[162]='c';car_replace[231]='c';
            car_replace[241]='n';
            car_replace[215]='x';

            car_replace[248]='0';car_replace[216]='0';            
    	}
    }
} //end class
