/*
 * Seeds the settings database with unlocked-item bits, then opens the Store activity with the team
 * name carried as the intent action. The tests draw StoreView into a bitmap through a Canvas that
 * records every string drawn, then tap sprites by dispatching down and up events at their centres.
 * Each tap's outcome is read from the title of the latest alert dialog.
 */
package com.pribera.android.airhockeyfutile.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pribera.android.games.lib.elements.SpriteStatic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {
	/**
	 * Collects text across every draw call in a test and is never cleared, so later draws add to
	 * earlier ones.
	 */
	private final List<String> texts = new ArrayList<>();

	private void draw(Store.StoreView view) {
		// The bitmap matches the view's size, so the view must already be laid out with a nonzero
		// width.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
				super.drawText(text, x, y, paint);
			}
		});
	}

	private static String tapTitle(Store.StoreView view, SpriteStatic item) {
		float x = item.getXpos(0) + item.getWidth() / 2f, y = item.getYpos(0) + item.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Only the most recent dialog is inspected, so each tap's title must be read before the
		// next tap.
		return ((ShadowAlertDialog) Shadow.extract(ShadowAlertDialog.getLatestAlertDialog())).getTitle().toString();
	}

	@Test
	public void storeShowsPricesMarksOwnedTablesAndRefusesPurchases() {
		DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication()).open();
		db.saveSettings(1, 1, 82, 10, 1, 2);
		// Only the glow table is unlocked, so it alone should be marked owned.
		db.updateSettingsUlockedItems(AirHockey.BITS_TABLE_GLOW, -1, -1, -1);
		db.close();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Store.class).setAction("Bruins");
		ActivityController<Store> controller = Robolectric.buildActivity(Store.class, intent).setup();
		Store store = controller.get();
		assertEquals("Bruins", store.strTeam);
		Store.StoreView view = store.storeView;
		assertTrue(view.getWidth() > 0);
		// Sprites take the scale as a factor: a store table is 80 pixels wide at 320.
		assertEquals(Math.round(80 * view.getWidth() / 320f), view.objTableGlow.getWidth(), 1);

		draw(view);
		for (String price : new String[] { "$2000", "$800", "$1400", "$1600", "$1100", "$900", "$1500" })
			assertTrue(price, texts.contains(price));
		// Exactly one OWN label, matching the single unlocked table bit.
		assertEquals(1, texts.stream().filter("OWN"::equals).count());

		assertEquals("Already Owned!", tapTitle(view, view.objTableGlow));
		assertEquals("Insufficient funds!", tapTitle(view, view.objTableStone));
		assertEquals("Insufficient funds!", tapTitle(view, view.objGoalLarge));

		// The back button finishes the store once its select frame is drawn.
		float x = view.screenWidth / 800f * 20f + 5, y = view.screenHeight - view.screenWidth / 800f * 120f + 5;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// Two frames are drawn after the tap, and finishing is only checked after both.
		draw(view);
		draw(view);
		assertTrue(store.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void ownedTablesFollowTheirBits() {
		DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication()).open();
		db.saveSettings(1, 1, 82, 10, 1, 2);
		// 6 is the paper (2) and stone (4) bits, without glow (1).
		db.updateSettingsUlockedItems(6, -1, -1, -1);
		db.close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Store.class).setAction("Bruins");
		Store.StoreView view = Robolectric.buildActivity(Store.class, intent).setup().get().storeView;
		// getOtherValue(0) reads 1 for each table whose bit is set and 0 for glow, whose bit is
		// clear.
		assertEquals(0, view.objTableGlow.getOtherValue(0));
		assertEquals(1, view.objTablePaper.getOtherValue(0));
		assertEquals(1, view.objTableStone.getOtherValue(0));
	}
}
