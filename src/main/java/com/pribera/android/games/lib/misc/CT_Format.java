package com.pribera.android.games.lib.misc;

import java.math.BigDecimal;

public class CT_Format {
	public static final int FORMAT_NONE 			= 0;
	public static final int FORMAT_CURRENCY 		= 1;
	public static final int FORMAT_COMMA			= 2;
	public static final int FORMAT_DECIMAL_2 		= 3;
	public static final int FORMAT_RND_CURRENCY 	= 4;
	public static final int FORMAT_RND_DECIMAL_2 	= 5;
	
	public static String CFormat(String inString, int formatFlag) {
		String outString 	= inString;
		switch (formatFlag) {
			case FORMAT_NONE: {
				break;
			}
			case FORMAT_CURRENCY: {
		    	if (outString.length() == 0) outString = "0";
		    	outString = FormatCommas(outString);
		    	outString = FormatDecimal2(outString);
		    	outString = FormatDollarSign(outString);
			    break;
			}
			case FORMAT_COMMA: {
		    	if (outString.length() == 0) outString = "0";
		    	outString = FormatCommas(outString);
				break;
			}
			case FORMAT_DECIMAL_2: {
		    	if (outString.length() == 0) outString = "0";
		    	outString = FormatDecimal2(outString);
			    break;
			}
			case FORMAT_RND_CURRENCY: {
		    	if (outString.length() == 0) outString = "0";
		    	// Rounding comes first because Round parses the text as a double, which commas
		    	// would prevent.
		    	outString = Round(outString);
		    	outString = FormatCommas(outString);
		    	outString = FormatDecimal2(outString);
		    	outString = FormatDollarSign(outString);
			    break;
			}
			case FORMAT_RND_DECIMAL_2: {
		    	if (outString.length() == 0) outString = "0";
		    	outString = Round(outString);
		    	outString = FormatDecimal2(outString);
			    break;
			}
		}
		return outString;
	}
	
	public static double Round(double num) {
		// The long cast truncates after adding half a cent, so 1.234 gives 1.23 and 1.235 gives
		// 1.24. Negative values truncate toward zero.
		return (long)((num+.005)*100)/100.0;
	}
	
	public static String Round(String number) {
		if (number.length() == 0) number = "0";
		double result = Double.parseDouble(number);
		result = (long)((result+.005)*100)/100.0;
		// Plain digits even for magnitudes of 10^7 and up, where String.valueOf gives "1.2345678E7",
		// which the later formatting steps do not expect.
		return BigDecimal.valueOf(result).toPlainString();
	}
	
	public static String FormatDecimal2(String inString) {
		
		String outString = inString;
		
    	// An empty input skips the loop and comes back unchanged.
    	for (int i = 0; i < inString.length(); i++) {
			if (inString.charAt(i) == '.') {
				// For example, "3.14159" gives "3.14", "3.1" gives "3.10" and "3." stays "3.".
				// Input with no point gets ".00" appended.
				if (inString.length()-1 >= i + 2) {
					outString = inString.substring(0,i + 3);
				} else if  (inString.length()-1 == i + 1) {
					outString = inString.substring(0,i + 2);
					if (inString.length()-outString.length() < 2) {
						outString = outString + "0";
					}
				} else {
					outString = inString;
				}
				break;
			} else {
				outString = inString + ".00";
			}
		}
		
		return outString;
		
	}
	
	public static String FormatCommas(String inString) {
		int decPos = inString.length();
		String outString = inString;
	
		// Stops at the first decimal point
		for (int i=0; i<decPos; i++) {
	   		if (inString.charAt(i) == '.') {
				decPos = i;
	   		}
	  	}
	
	  	// Commas are inserted from the point leftward every three digits, so "1234567.5" gives
	  	// "1,234,567.5". Up to three integer digits get no comma, and a leading minus is no digit.
	  	if (decPos > 3) {
	   		for (int ii=decPos; ii>(inString.startsWith("-") ? 1 : 0); ii-=3) {
		    	String work1 = outString.substring(0,ii);
		    	if (ii < decPos) {
		     		work1 = work1 + "," + outString.substring(ii,outString.length());
		     		outString = work1;
		    	}
	   		}
	  	}
	  	
	  	return outString;
	}
	
	public static String FormatDollarSign(String inString) {
		return "$" + inString;
	}
}
