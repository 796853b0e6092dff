/*
 * Turns a positive int into a short string with random padding. The output is one random key
 * character, a random offset digit from 1 to 8, one key character per decimal digit chosen by
 * digit position and offset, and two more random key characters. All methods are static and share
 * one lazily created Random.
 */
package com.pribera.android.airhockeyfutile.lib;

import java.util.Random;

public class KeyGen{
	public static Random random = null;
	private static final String ENCRYPTION_KEY="CV7R2ZEMJWPBGK5H6YLN4SADXFO18T9Q3BUZWJERGPN7H2CMYOV6SX1TAKF8L345D9BZNEUR7HWJGCQY1VOML6XTP8S2K9N34FDUZ5AERWJ1H7QGB";
	
	/**
	 * Setting the shared static Random to null means the next encode creates a new one.
	 */
	public KeyGen(){
		random = null;
	}
	public static void initRandom(){
		if(random == null){
			random = new Random();
		}
	}
	/**
	 * Masking the sign bit keeps rnd non-negative, so the result lies from startIndex to
	 * startIndex+endIndex-1. For example, (1,8) gives 1 to 8, and (0,len-1) never picks the last
	 * key character.
	 */
	private static int getRandomNumber(int startIndex, int endIndex){
		int rnd = random.nextInt() & Integer.MAX_VALUE;
		int num = startIndex + (rnd % endIndex);
		return num;
	}
	
	private static String EncryptNumber(int number){
		initRandom();
		// Zero and negatives return an empty string.
		if(number<1)return "";
		int endIndex = ENCRYPTION_KEY.length()-1;
		String strNum = String.valueOf(number);				
		int num = getRandomNumber(0,endIndex);			
		String newStr = ENCRYPTION_KEY.substring(num,num+1);			
		num = getRandomNumber(1,8);
		newStr = newStr+String.valueOf(num);
		int offset = num;
		for(int i=0;i<strNum.length();i++){			
			// Each digit position uses its own block of ten characters: for 42 with offset 3,
			// digit 4 uses index 0+4+3=7 and digit 2 uses 10+2+3=15.
			int skip = i*10;
			num = Integer.parseInt(strNum.substring(i,i+1));
			newStr = newStr+ENCRYPTION_KEY.substring(skip+num + offset ,(skip+num + offset)+1);							
		}
		num = getRandomNumber(0,endIndex);
		newStr = newStr + ENCRYPTION_KEY.substring(num,num+1);		
		num = getRandomNumber(0,endIndex);
		newStr = newStr + ENCRYPTION_KEY.substring(num,num+1);
		return newStr;
	}
	public static String generateEncryption(int number){
		return EncryptNumber(number);
	}
}
