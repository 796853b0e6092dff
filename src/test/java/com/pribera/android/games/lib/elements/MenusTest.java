/*
 * Checks the canvas menu and the GL menu under Robolectric with native graphics, so canvas drawing
 * yields real pixels. Each test builds a menu, taps it at screen coordinates and then calls draw
 * frame by frame. A tap reaches the listener only on the last of the select frames, and the menu
 * hides itself afterwards unless auto-hide is turned off. The GL menu draws nothing itself; it
 * queues draw calls that the test reads back in order.
 */
package com.pribera.android.games.lib.elements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pribera.android.airhockeyfutile.lib.R;
import com.pribera.android.games.lib.misc.RendererGLSV;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {
	final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Commands the listener received, in order. JUnit makes a new test instance for each method,
	 * so every test starts with this list empty.
	 */
	final List<Integer> selected = new ArrayList<>();

	/**
	 * Three items at (20, 30) with commands 101, 102 and 103. The 90 px margins feed the item
	 * spacing asserted in the first test.
	 */
	private AnimatedMenu menu() {
		AnimatedMenu menu = new AnimatedMenu(20, 30, 1, 3, context, R.drawable.menu_stick_hd, R.drawable.menu_stick_hd_select, 1f);
		menu.setMarginBtnTop(90);
		menu.setMarginBtnRight(90);
		// The listener gets an item index and stores that item's command, so the list holds
		// 101..103, not 0..2.
		menu.setMenuListener((am, item) -> selected.add(am.getMenuCommand(item)));
		menu.addItem("One", 101);
		menu.addItem("Two", 102);
		menu.addItem("Three", 103);
		// A hidden menu ignores taps and draws nothing, as the first test shows after auto-hide.
		menu.setVisible(true);
		return menu;
	}

	@Test
	public void canvasMenuTapsFireTheListenerAfterTheSelectFrames() {
		AnimatedMenu menu = menu();
		Bitmap screen = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		// Items stack one button height less the top margin, plus the gap.
		assertEquals(30 + (160 - 90 + AnimatedMenu.DEFAULT_BUTTON_GAP), menu.getYpos(1));
		// A tap 300 px right of the menu misses, and so does one 50 px below its top. A tap 120 px
		// below the top hits, so the hit area starts below the item's top edge.
		assertEquals(-1, menu.Tapped(20 + 300, 30 + 120));
		assertEquals(-1, menu.Tapped(20 + 100, 30 + 50));
		// Tapped returns the item index, 1 here, and starts that item's select frames.
		assertEquals(1, menu.Tapped(20 + 100, menu.getYpos(1) + 120));
		// A second tap waits for the first one's select frames.
		assertEquals(-1, menu.Tapped(20 + 100, 30 + 120));
		for (int frame = 1; frame < AnimatedMenu.DEFAULT_SELECT_FRAMES; frame++) assertTrue(menu.draw(canvas));
		assertTrue(selected.isEmpty());
		assertTrue(menu.draw(canvas));
		// Only 102 arrives: the tap on item 0 during the select frames was dropped, not queued.
		assertEquals(List.of(102), selected);
		// Auto-hide: the menu is hidden and draws nothing until shown again.
		assertFalse(menu.getVisible());
		assertFalse(menu.draw(canvas));
		assertEquals(-1, menu.Tapped(20 + 100, 30 + 120));

		menu.setVisible(true);
		// A disabled item misses a tap on its own position.
		menu.setItemEnabled(0, false);
		assertEquals(-1, menu.Tapped(20 + 100, 30 + 120));
		// Hiding item 2 makes taps at its position miss as well.
		menu.setItemVisible(2, false);
		assertEquals(-1, menu.Tapped(20 + 100, menu.getYpos(2) + 120));
	}

	@Test
	public void checksAreSingleOrManyAndDrawnOnTheirItems() {
		AnimatedMenu menu = menu();
		menu.LoadButtonSelectCheckImage(R.drawable.menu_check_hd, 1f);
		menu.setAutoHideMenu(false);
		menu.setMarginCheckTop(95);
		Bitmap screen = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		menu.setItemChecked(0, true);
		menu.Tapped(20 + 100, menu.getYpos(2) + 120);
		// Runs all DEFAULT_SELECT_FRAMES frames, so the selection and its check change have
		// happened by the asserts.
		for (int frame = 0; frame < AnimatedMenu.DEFAULT_SELECT_FRAMES; frame++) menu.draw(canvas);
		assertTrue(menu.getVisible());
		// Single-check mode is on by default: checking item 2 unchecks item 0.
		assertFalse(menu.getIsItemChecked(0));
		assertTrue(menu.getIsItemChecked(2));
		// Clears the bitmap to transparent, so the pixel asserts see only the next frame.
		screen.eraseColor(0);
		menu.draw(canvas);
		// The pixel 10 px in and 100 px down from item 2 shows the expected colour, and the same
		// spot on the unchecked item 0 does not, so the check is drawn only on checked items.
		assertEquals(0xFF1EB43C, screen.getPixel(20 + 10, menu.getYpos(2) + 100));
		assertNotEquals(0xFF1EB43C, screen.getPixel(20 + 10, menu.getYpos(0) + 100));

		// With single-check off, tapping item 0 checks it while item 2 stays checked.
		menu.setCheckSingleItemOnly(false);
		menu.Tapped(20 + 100, 30 + 120);
		for (int frame = 0; frame < AnimatedMenu.DEFAULT_SELECT_FRAMES; frame++) menu.draw(canvas);
		// setCommandIsChecked addresses an item by its command; 101 is item 0.
		menu.setCommandIsChecked(101, true);
		assertTrue(menu.getIsItemChecked(0));
		assertTrue(menu.getIsItemChecked(2));
	}

	@Test
	public void glMenuQueuesItsButtonsChecksAndTextAsDrawCalls() {
		RendererGLSV.DrawCall button = new RendererGLSV.DrawCall(0, 0, 0, 200, 80, 7);
		RendererGLSV.DrawCall pressed = new RendererGLSV.DrawCall(0, 0, 0, 200, 80, 8);
		// A menu at (10, 20) whose buttons use texture 7, with texture 8 while pressed.
		AnimatedMenuGL menu = new AnimatedMenuGL(context, 10, 20, 0.5f, 1, 2, button, pressed);
		List<Integer> picked = new ArrayList<>();
		menu.setMenuListener((m, item) -> picked.add(m.getMenuCommand(item)));
		menu.setButtonCheckImageTexture(new RendererGLSV.DrawCall(0, 0, 0, 20, 20, 9));
		menu.addItem("A", 1, new RendererGLSV.DrawCall(0, 0, 0, 50, 20, 10));
		// Item B has no text draw call, so it queues only its button.
		menu.addItem("B", 2, null);
		menu.setItemChecked(1, true);
		// A hidden menu returns false and queues nothing.
		assertFalse(menu.draw(null));
		assertTrue(menu.getDrawCalls().isEmpty());
		menu.setVisible(true);

		assertTrue(menu.draw(null));
		List<Integer> textures = new ArrayList<>();
		for (RendererGLSV.DrawCall call : menu.getDrawCalls()) textures.add(call.textureId);
		// The queue holds button A (7), text A (10), button B (7), then the check (9). The check
		// appears only for item 1, the one item that is checked.
		assertEquals(List.of(7, 10, 7, 9), textures);
		RendererGLSV.DrawCall check = menu.getDrawCalls().get(3);
		// The check gets a smaller Zpos than its button, while both buttons share one Zpos and
		// item 1's button is queued at item 1's Y.
		assertTrue(check.Zpos < menu.getDrawCalls().get(2).Zpos);
		assertEquals(menu.getYpos(1), menu.getDrawCalls().get(2).Ypos, 0f);
		assertEquals(menu.getDrawCalls().get(0).Zpos, menu.getDrawCalls().get(2).Zpos, 0f);

		// A tap 2 px inside the menu's corner at (10, 20) hits item 0.
		assertEquals(0, menu.Tapped(12, 22));
		for (int frame = 1; frame < AnimatedMenuGL.DEFAULT_SELECT_FRAMES; frame++) {
			menu.draw(null);
			// While its select frames run, item 0's button is queued with the pressed texture 8.
			assertEquals(8, menu.getDrawCalls().get(0).textureId);
		}
		assertTrue(picked.isEmpty());
		// The last frame delivers command 1 and hides the menu, as auto-hide does on the canvas
		// menu.
		menu.draw(null);
		assertEquals(List.of(1), picked);
		assertFalse(menu.getVisible());
	}
}
