/*
 * Word-wraps a string into lines that fit a pixel width as measured by an Android Paint, returning
 * them in order. breakIntoLines first puts a space after each "/>" with replaceString, rewrites
 * line breaks so each starts its own token, then splits on spaces with tokenize. Tokens ending in
 * "/>" get a line of their own, tokens starting with a break end the current line, and other words
 * join the current line while measureText says it still fits.
 */
package com.pribera.android.games.lib.misc;

import android.graphics.Paint;

import java.util.Enumeration;
import java.util.Vector;

public class BreakInToLines {
	public static Vector<String> breakIntoLines(String parseString, Paint textFont, int widthAllowed) {
		Vector<String> nextLine = new Vector<String>();
		
		// An empty string gives no lines at all, not one empty line.
		if (parseString.length() == 0) {
			return nextLine;
		}
		
		String parseString2 = "";
		String temp;
		
		temp = replaceString(parseString, "/>", "/> ");
		for (int i=0; i<temp.length(); i++) {
			if (temp.charAt(i) == '\n') {
				// Trimming and then adding " \n" makes the break start a token, so "ab \ncd"
				// becomes "ab \ncd" with tokens "ab" and "\ncd"; trim also removes an earlier
				// break, so two breaks in a row collapse into one.
				parseString2 = parseString2.trim();
				parseString2 = parseString2 + " \n";
			} else if (temp.charAt(i) == '\r') {
				parseString2 = parseString2.trim();
				parseString2 = parseString2 + " \r";
			} else {
				parseString2 = parseString2 + temp.charAt(i);
			}
		}
		
		Vector<String> curLine = tokenize(parseString2, " ");
		
		Enumeration<String> e = curLine.elements();
		StringBuffer curLineBuff = new StringBuffer();
		String curString;
		
		while (e.hasMoreElements()) {
			curString = e.nextElement();

			if (curString.trim().endsWith("/>")) {
				if (curLineBuff.toString().trim().length() > 0) {
					nextLine.addElement(curLineBuff.toString().trim());
					curLineBuff = new StringBuffer();
				}
				nextLine.addElement(curString.trim());

			} else if (curString.charAt(0) == '\n') {
				// The current line ends here even when empty, and it is added without trimming.
				nextLine.addElement(curLineBuff.toString());
				curLineBuff = new StringBuffer();
// Index 0 and any further break characters are skipped, so "\ncd" leaves "cd" in the buffer, which
// is not measured against the width.
for (int i=0; i<curString.length(); i++) {
	if (i > 0 && curString.charAt(i) != '\n') {
		curLineBuff = new StringBuffer();
		curLineBuff.append(curString.substring(i));
		break;
	}
}
			} else if (curString.charAt(0) == '\r') {
				nextLine.addElement(curLineBuff.toString());
				curLineBuff = new StringBuffer();
for (int i=0; i<curString.length(); i++) {
	if (i > 0 && curString.charAt(i) != '\r') {
		curLineBuff = new StringBuffer();
		curLineBuff.append(curString.substring(i));
		break;
	}
}
			} else if (textFont.measureText(curLineBuff.toString() + " " + curString) <= widthAllowed) {
				// The measured text always has a leading space, even when the buffer is empty,
				// while the separator is appended only after existing text.
				if (curLineBuff.length() > 0) {
					curLineBuff.append(' ');
				}
				curLineBuff.append(curString);
			} else {
				// A word wider than widthAllowed on its own still gets its own line; if it is the
				// first word, an empty line is added before it.
				nextLine.addElement(curLineBuff.toString().trim());
				curLineBuff = new StringBuffer();
				curLineBuff.append(curString);
			}
		}
		
		if (curLineBuff.length() > 0) {
			nextLine.addElement(curLineBuff.toString());
		}

		curLine.removeAllElements();
		
		return nextLine;
	}
	
	// Splits on the delimiter, which the tokens leave out; runs of delimiters give no empty token.
	public static Vector<String> tokenize(String parseString, String Delimeter) {
		Vector<String> parsedString = new Vector<String>();
		int curPos = 0;
		int pos = 0;
				
		while (parseString.indexOf(Delimeter, pos) != -1) {
			curPos = parseString.indexOf(Delimeter, pos);
			
			// For example, "a b" yields "a" and "b".
			if (curPos > pos) parsedString.addElement(parseString.substring(pos, curPos));
			// Moves pos to just past the delimiter found at curPos.
			pos = pos + (curPos-pos) + Delimeter.length();
			
			// Stops when the delimiter ends the string, so a trailing delimiter adds no empty
			// token.
			if (pos > parseString.length()-1) return parsedString;
		}

		parsedString.addElement(parseString.substring(pos));
		
		return parsedString;
	}

	public static String replaceString(String parseString, String searchFor, String replaceWith)
	{
		StringBuffer outBuf = new StringBuffer();
		int curPos = 0;
		int pos = 0;
				
		// Each search starts after the previous match, so inserted text is never rescanned and
		// "/>" becoming "/> " cannot repeat.
		while (parseString.indexOf(searchFor, pos) != -1) {
			curPos = parseString.indexOf(searchFor, pos);
			
			outBuf.append(parseString.substring(pos, curPos) + replaceWith);
			pos = pos + (curPos-pos) + searchFor.length();
			
			if (pos > parseString.length()-1) break;
		}

		outBuf.append(parseString.substring(pos));
		
		return outBuf.toString();
	}
}
