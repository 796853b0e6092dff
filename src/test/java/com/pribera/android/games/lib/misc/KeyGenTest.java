/*
 * Runs one rule against both KeyGen classes by reflection, reading each private static
 * ENCRYPTION_KEY and calling generateEncryption(int). A code is four characters longer than the
 * number's digits. Character 1 is an offset from 1 to 8, and the character after it, for each
 * digit, comes from the key.
 */
package com.pribera.android.games.lib.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/** Both copies of KeyGen: each digit picks its letter from its own ten-letter band of the key. */
public class KeyGenTest {

	@Test
	public void eachDigitIsALetterOfItsBandShiftedByTheOffset() throws Exception {
		for (Class<?> keyGen : new Class<?>[] { KeyGen.class, com.pribera.android.airhockeyfutile.lib.KeyGen.class }) {
			Field field = keyGen.getDeclaredField("ENCRYPTION_KEY");
			field.setAccessible(true);
			String key = (String) field.get(null);
			Method generate = keyGen.getMethod("generateEncryption", int.class);
			for (int number : new int[] { 7, 907, 1234567890 }) {
				String digits = String.valueOf(number);
				String code = (String) generate.invoke(null, number);
				assertEquals(digits.length() + 4, code.length());
				// For 907 with offset 3, digit 9 picks key index 0·10+9+3 = 12, digit 0 picks
				// 10+0+3 = 13, and digit 7 picks 20+7+3 = 30.
				int offset = code.charAt(1) - '0';
				assertTrue(offset >= 1 && offset <= 8);
				for (int i = 0; i < digits.length(); i++)
					assertEquals(key.charAt(i * 10 + (digits.charAt(i) - '0') + offset), code.charAt(2 + i));
			}
			// Zero and negative numbers give an empty code.
			assertEquals("", generate.invoke(null, 0));
			assertEquals("", generate.invoke(null, -5));
		}
	}
}
