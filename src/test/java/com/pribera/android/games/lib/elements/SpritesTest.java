/*
 * Exercises SpriteStatic, which holds a fixed pool of placements of one image. The tests cover
 * filling and recycling the pool, drawing, hit tests, hiding, scaling, overlap checks and loading
 * a bitmap in place of the resource. They also parse a texture atlas from a wrapped Context that
 * serves fixed XML, and check how BoardMessages answers for an id it does not know.
 */
package com.pribera.android.games.lib.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pribera.android.airhockeyfutile.lib.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpritesTest {
	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void spritesArePlacedScaledDrawnTappedAndCollide() {
		// The pool holds two placements. setPlacement returns the slot it filled, 0 and then 1,
		// and -1 once both are taken.
		SpriteStatic mallets = new SpriteStatic(context, R.drawable.hockey_mallet, 2, 400, 800, 0.5f);
		assertEquals(60, mallets.getWidth());
		assertEquals(0, mallets.setPlacement(100, 200));
		assertEquals(1, mallets.setPlacement(300, 600));
		assertEquals(-1, mallets.setPlacement(0, 0));
		// A full pool with no finished item has no slot to recycle.
		assertEquals(-1, mallets.recyclePlacement(0, 0));

		Bitmap screen = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
		mallets.drawObject(new Canvas(screen));
		// A pixel 30 px into each placement has the mallet's colour, so both placements are drawn.
		assertEquals(0xFFD21E1E, screen.getPixel(130, 230));
		assertEquals(0xFFD21E1E, screen.getPixel(330, 630));
		// The pixel just inside the first placement's top-left corner stays transparent.
		assertEquals(0, screen.getPixel(101, 201));

		assertTrue(mallets.Tapped(130, 230));
		// (359, 659) is 59 px into the placement at (300, 600), the last pixel of a 60 px wide
		// sprite, so the right edge is inside.
		assertTrue(mallets.Tapped(359, 659));
		// Tapped checks every placement; a point between the two misses both.
		assertFalse(mallets.Tapped(200, 400));
		mallets.setVisible(1, false);
		// A hidden placement no longer answers taps.
		assertFalse(mallets.Tapped(330, 630));

		// Drawn at 1.3 times, the mallet is 1.3 times as wide.
		mallets.setScaleDrawAll(1.3f);
		// 60 × 1.3 = 78.
		assertEquals(78, mallets.getWidth());

		SpriteStatic goal = new SpriteStatic(context, R.drawable.goal_top, 1, 400, 800, 1f);
		goal.setPlacement(50, 0);
		SpriteStatic puck = new SpriteStatic(context, R.drawable.hockey_puck_hd, 1, 400, 800, 1f);
		puck.setPlacement(100, 10);
		// The goal at x 50 and the puck at x 100 overlap horizontally and touch.
		assertTrue(goal.IsInsideObjectX(0, puck, 0));
		assertTrue(goal.IsObjectTouchingMe(0, puck, 0));
		puck.setXpos(0, 300);
		// At x 300 the puck is outside the goal's horizontal span; at x 400 it no longer touches
		// the goal.
		assertFalse(goal.IsInsideObjectX(0, puck, 0));
		puck.setXpos(0, 400);
		assertFalse(goal.IsObjectTouchingMe(0, puck, 0));

		// Removing an item of a full pool hides it.
		puck.setXpos(0, 100);
		assertTrue(puck.Tapped(110, 20));
		puck.removePlacement(0);
		assertFalse(puck.Tapped(110, 20));

		// The sprite keeps its own copy of an immutable bitmap that its caller recycles.
		Bitmap blue = Bitmap.createBitmap(new int[] { 0xFF0000EE, 0xFF0000EE, 0xFF0000EE, 0xFF0000EE }, 2, 2, Bitmap.Config.ARGB_8888);
		SpriteStatic dot = new SpriteStatic(context, R.drawable.hockey_puck_hd, 1, 400, 800, 1f);
		// The puck image is replaced by the 2 × 2 blue bitmap, which is recycled right after
		// loading.
		dot.LoadMainBitmap(blue, 1);
		blue.recycle();
		dot.setPlacement(0, 0);
		Bitmap canvas = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		dot.drawObject(new Canvas(canvas));
		// The dot at (0, 0) covers pixel (1, 1), which still draws blue after the recycle.
		assertEquals(0xFF0000EE, canvas.getPixel(1, 1));
	}

	/**
	 * Four sprites. The first two share the name "run" with frames 1 and 2, and the second is
	 * rotated with r="y". "Run_3" differs only in case, and "idle" starts a new set.
	 */
	private static final String ATLAS = "<TextureAtlas imagePath=\"sprites.png\">"
			+ "<sprite n=\"run_1.png\" x=\"10\" y=\"20\" w=\"48\" h=\"20\" oX=\"1\" oY=\"2\" oW=\"50\" oH=\"21\"/>"
			+ "<sprite n=\"run_2.png\" x=\"60\" y=\"20\" w=\"48\" h=\"20\" r=\"y\"/>"
			+ "<sprite n=\"Run_3.png\" x=\"0\" y=\"50\" w=\"8\" h=\"4\"/>"
			+ "<sprite n=\"idle.png\" x=\"0\" y=\"0\" w=\"8\" h=\"4\"/>"
			+ "</TextureAtlas>";

	@Test
	public void atlasXmlBecomesSpritesInNumberedSetsOfFrames() throws Exception {
		// The Resources it returns give the ATLAS bytes for any raw resource id, so the parser
		// reads this XML whatever id it opens.
		Context atlas = new ContextWrapper(context) {
			@Override
			public Resources getResources() {
				Resources base = super.getResources();
				return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new ByteArrayInputStream(ATLAS.getBytes());
					}
				};
			}
		};
		// The 5 comes back as atlasResId and 1.5 scales the screen sizes: 48 → 72, 10 → 15, and an
		// original width of 50 → 75. With 3 passed last, the first set is numbered 4 and the next
		// 5.
		ArrayList<TextureAtlasXmlParser.TextureAtlas> sprites = TextureAtlasXmlParser.parseXML(atlas, 5, 1, 1.5f, 3);
		assertEquals(4, sprites.size());
		TextureAtlasXmlParser.TextureAtlas first = sprites.get(0);
		assertEquals(5, first.atlasResId);
		assertEquals("run", first.setName);
		assertEquals(4, first.setNumber);
		assertEquals(0, first.frame);
		assertEquals(72, first.spriteWidth);
		// Atlas coordinates stay unscaled, since they address the source image.
		assertEquals(48, first.spriteAtlasWidth);
		assertEquals(15f, first.spriteXpos, 0f);
		assertEquals(10f, first.spriteAtlasXpos, 0f);
		assertEquals(75, first.origWidth);
		assertFalse(first.isRotated90);

		assertEquals(4, sprites.get(1).setNumber);
		assertEquals(1, sprites.get(1).frame);
		assertTrue(sprites.get(1).isRotated90);
		// Names compare without case; a new name starts the next set at frame 0.
		assertEquals(4, sprites.get(2).setNumber);
		assertEquals(2, sprites.get(2).frame);
		assertEquals("idle", sprites.get(3).setName);
		assertEquals(5, sprites.get(3).setNumber);
		assertEquals(0, sprites.get(3).frame);
	}

	@Test
	public void boardMessagesAnswerEmptyForUnknownIds() {
		// An id with no message gives an empty text, and getId hands that id back unchanged.
		BoardMessages.initStaticMap(context);
		assertEquals("", BoardMessages.getMessage(42));
		assertEquals(42, BoardMessages.getId(42));
	}
}
