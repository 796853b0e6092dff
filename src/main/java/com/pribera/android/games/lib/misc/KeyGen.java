/*
 * Turns a positive int into a scrambled string made of a random key character, a random offset
 * digit, one key character per decimal digit, then two random key characters. generateEncryption
 * is the public entry and passes straight to EncryptNumber. EncryptNumber resets the shared Random
 * before drawing, so no constructor call is needed first.
 */
package com.pribera.android.games.lib.misc;

import java.util.Random;

public class KeyGen {
	
	private static final String ENCRYPTION_KEY = "CV" +
												 "7R" +
												 "2Z" +
												 "EM" +
												 "JW" +
												 "PB" +
												 "GK" +
												 "5H" +
												 "6Y" +
												 "LN" +
												 "4S" +
												 "AD" +
												 "XF" +
												 "O1" +
												 "8T" +
												 "9Q" +
												 "3B" +
												 "UZ" +
												 "WJ" +
												 "ER" +
												 "GP" +
												 "N7" +
												 "H2" +
												 "CM" +
												 "YO" +
												 "V6" +
												 "SX" +
												 "1T" +
												 "AK" +
												 "F8" +
												 "L3" +
												 "45" +
												 "D9" +
												 "BZ" +
												 
												 "NE" +
												 "UR" +
												 "7H" +
												 "WJ" +
												 "GC" +
												 "QY" +
												 "1V" +
												 "OM" +
												 "L6" +
												 "XT" +
												 "P8" +
												 "S2" +
												 "K9" +
												 "N3" +
												 "4F" +
												 "DU" +
												 "Z5" +
												 "AE" +
												 "RW" +
												 "J1" +
												 "H7" +
												 "QG" +
												 
												 "B";
	
	/**
	 * Shared by every caller and stays null until initRandom runs.
	 */
	public static Random random = null;
	
	public KeyGen()
	{
		initRandom();
	}

	public static void initRandom()
	{
		random = new Random();
	}
	
	private static int getRandomNumber(int posStart, int posEnd)
	{
		// The range is posStart up to posStart+posEnd-1, so posEnd acts as a count, not an end
		// index. The sign bit is masked off, so the draw is never negative.
		return posStart + (random.nextInt() & Integer.MAX_VALUE) % (posEnd);
	}
	
	private static String EncryptNumber(int nNum)
	{
		initRandom();
		String newStr = "";
		
		// Zero and negative inputs skip encoding and return an empty string.
		if (nNum >= 1)
		{
			String strNumber = String.valueOf(nNum);
		
			int nPosition = getRandomNumber(0, ENCRYPTION_KEY.length()-1);
			newStr = ENCRYPTION_KEY.substring(nPosition, nPosition+1);
			
			// The offset runs from 1 to 8 and is written out as a plain digit after the lead
			// character.
			int rand = getRandomNumber(1, 8);
			newStr += String.valueOf(rand); // random offset
			
			int iOffset = rand;
			for (int x=0; x<strNumber.length(); x++)
			{
				// Each digit position reads from its own ten-character window of the key.
				int y = x * 10;
				int currentNumber = Integer.parseInt(strNumber.substring(x, x+1));
				// For 42 with offset 3, digit 4 maps to index 0+4+3=7 and digit 2 maps to
				// 10+2+3=15.
				String letter = ENCRYPTION_KEY.substring(y + currentNumber + iOffset, y + currentNumber + iOffset + 1);
				newStr += letter;
			}
			
			// mask the last letters with random letters
			nPosition = getRandomNumber(0, ENCRYPTION_KEY.length()-1);
			newStr += ENCRYPTION_KEY.substring(nPosition, nPosition+1);

			nPosition = getRandomNumber(0, ENCRYPTION_KEY.length()-1);
			newStr += ENCRYPTION_KEY.substring(nPosition, nPosition+1);
		}
		
		return newStr;
	}
	
	public static String generateEncryption(int nNum)
	{
		return EncryptNumber(nNum);
	}
}
