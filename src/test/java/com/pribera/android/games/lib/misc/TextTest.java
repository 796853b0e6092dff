/*
 * Checks text layout and formatting. CTextBoard wraps its text into vMultilineText beside its
 * image and draws it; BreakInToLines splits text at newlines and tags and wraps it to a pixel
 * width. CT_Format turns numeric strings into currency, comma and decimal forms. Drawing is
 * observed through a Canvas subclass that records each drawText string instead of painting it.
 */
package com.pribera.android.games.lib.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.pribera.android.airhockeyfutile.lib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {
	/**
	 * Long enough to need several lines at a 200 px text width.
	 */
	private static final String STORY = "The puck flies across the table and the futile mallet waits for it at the goal";

	/** Places the board's one item and draws it, giving the texts drawn in order. */
	private static List<String> placeAndDraw(CTextBoard board) {
		List<String> drawn = new ArrayList<>();
		board.setPlacement(10, 10);
		// Only drawText is overridden; other drawing still goes to the bitmap.
		board.drawObject(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint p) {
				drawn.add(text);
			}
		});
		return drawn;
	}

	@Test
	public void textBoardWrapsItsTextBesideTheImageAndDrawsEachLine() {
		CTextBoard board = new CTextBoard(RuntimeEnvironment.getApplication(), R.drawable.hockey_puck_hd, 1, true, 400, 800);
		board.setBoardWidth(300);
		board.setTextSize(18);
		board.setBoardText(STORY);
		Paint paint = new Paint();
		paint.setTextSize(18);
		// Lines wrap at the board width less the image and both margins: 300 - 80 - 20.
		assertTrue(board.vMultilineText.size() > 1);
		// A Paint of the same size measures every wrapped line within 200 px.
		for (String line : board.vMultilineText) assertTrue(line, paint.measureText(line) <= 200);
		// Joining the lines and collapsing spaces gives back the story, so wrapping loses or adds
		// no words.
		assertEquals(STORY, String.join(" ", board.vMultilineText).trim().replaceAll(" +", " "));

		List<String> drawn = placeAndDraw(board);
		// The lines are drawn first and in order; the last text drawn is the prompt.
		assertEquals(board.vMultilineText, drawn.subList(0, board.vMultilineText.size()));
		assertEquals("press (A) or tap to continue", drawn.get(drawn.size() - 1));
	}

	@Test
	public void textBoardDrawsShortUnderlinesAndNoImageThatFailedToLoad() {
		// Resource 0 has no image, yet the board still lays out and draws its text.
		CTextBoard board = new CTextBoard(RuntimeEnvironment.getApplication(), 0, 1, true, 400, 800);
		board.setBoardWidth(300);
		board.setBoardText("Name %line:5\nAge %line:0\nTeam %line:ab");
		List<String> drawn = placeAndDraw(board);
		// %line:5 draws four underscores, while 0 and the non-number "ab" draw an empty string.
		assertEquals(List.of("____", "", ""), drawn.subList(0, 3));
	}

	@Test
	public void linesBreakAtNewlinesAndTagsAndWrapAtTheWidth() {
		Paint paint = new Paint();
		paint.setTextSize(18);
		assertEquals(List.of("one two", "three"), BreakInToLines.breakIntoLines("one two\nthree", paint, 1000));
		// The empty line between two newlines is dropped.
		assertEquals(List.of("one", "two"), BreakInToLines.breakIntoLines("one\n\ntwo", paint, 1000));
		// A <br/> tag becomes a line of its own.
		assertEquals(List.of("before", "<br/>", "after"), BreakInToLines.breakIntoLines("before <br/>after", paint, 1000));
		// The width is exactly that of "aaa bbb", rounded up, so those two words fit and "ccc"
		// wraps.
		Vector<String> narrow = BreakInToLines.breakIntoLines("aaa bbb ccc", paint, (int) Math.ceil(paint.measureText("aaa bbb")));
		assertEquals(List.of("aaa bbb", "ccc"), narrow);
		assertTrue(BreakInToLines.breakIntoLines("", paint, 100).isEmpty());
	}

	@Test
	public void formatsCurrencyCommasAndDecimals() {
		assertEquals("$1,234,567.50", CT_Format.CFormat("1234567.5", CT_Format.FORMAT_CURRENCY));
		// An empty string formats as zero.
		assertEquals("$0.00", CT_Format.CFormat("", CT_Format.FORMAT_CURRENCY));
		assertEquals("1,234", CT_Format.CFormat("1234", CT_Format.FORMAT_COMMA));
		assertEquals("-123", CT_Format.CFormat("-123", CT_Format.FORMAT_COMMA));
		assertEquals("123", CT_Format.CFormat("123", CT_Format.FORMAT_COMMA));
		assertEquals("3.14", CT_Format.CFormat("3.14159", CT_Format.FORMAT_DECIMAL_2));
		assertEquals("3.10", CT_Format.CFormat("3.1", CT_Format.FORMAT_DECIMAL_2));
		assertEquals("3.00", CT_Format.CFormat("3", CT_Format.FORMAT_DECIMAL_2));
		// 1234.567 rounds up to .57.
		assertEquals("$1,234.57", CT_Format.CFormat("1234.567", CT_Format.FORMAT_RND_CURRENCY));
		assertEquals("$12,345,678.90", CT_Format.CFormat("12345678.9", CT_Format.FORMAT_RND_CURRENCY));
		// Large amounts keep every digit and two decimals.
		assertEquals("$30,000,000.00", CT_Format.CFormat("30000000", CT_Format.FORMAT_RND_CURRENCY));
		assertEquals("1.23", CT_Format.CFormat("1.2349", CT_Format.FORMAT_RND_DECIMAL_2));
		assertEquals("7.5", CT_Format.CFormat("7.5", CT_Format.FORMAT_NONE));
		// 2.499 gives 2.5, not a whole number.
		assertEquals(2.5, CT_Format.Round(2.499), 0);
	}
}
