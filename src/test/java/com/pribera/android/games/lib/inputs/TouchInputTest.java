/*
 * Feeds synthetic MotionEvents to TouchInputSystem and MultiTouchEvents and compares the callbacks
 * they make against expected text. The listener writes each callback into heard, so one list shows
 * both the order of calls and their values. The multi-touch test follows two pointers through
 * down, move and up, then repeats with multi-touch off. The swipe tests send one down and one up,
 * with edge flags and a time gap, and read only the last callback.
 */
package com.pribera.android.games.lib.inputs;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchInputTest {
	/**
	 * Each callback as text, coordinates cut to int, in the order the input classes made them.
	 */
	final List<String> heard = new ArrayList<>();

	final TouchEventsListener listener = new TouchEventsListener() {
		public void onTouchDown(int id, float x, float y) { heard.add("down " + id + " " + (int) x + "," + (int) y); }
		public void onTouchMove(int id, float x, float y) { heard.add("move " + id + " " + (int) x + "," + (int) y); }
		public void onTouchUp(int id, float x, float y) { heard.add("up " + id + " " + (int) x + "," + (int) y); }
		public void setTouchCount(int touchCount) { heard.add("count " + touchCount); }
		public void onTouchSwipe(int distance, int duration, int gestureType) { heard.add("swipe " + gestureType + " " + distance); }
	};

	/** An event of that action with pointers given as {id, x, y}. */
	static MotionEvent event(long time, int action, int[]... pointers) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers.length];
		for (int i = 0; i < pointers.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = pointers[i][0];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = pointers[i][1];
			coords[i].y = pointers[i][2];
		}
		// The event time is 1000 + time, so time is the gap since the down and acts as the swipe
		// duration. The trailing zeros are meta state, button state, device, edge flags, source
		// and flags; 1, 1 are the x and y precision.
		return MotionEvent.obtain(1000, 1000 + time, action, pointers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void multiTouchReportsEachPointerWithItsId() {
		TouchInputSystem input = new TouchInputSystem(true, listener);
		int[] first = { 0, 10, 20 }, second = { 1, 200, 300 };
		input.onTouchEvent(event(0, MotionEvent.ACTION_DOWN, first));
		// Pointer index 1 shifted into the action's index bits marks the second pointer, id 1, as
		// the one going down.
		input.onTouchEvent(event(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first, second));
		input.onTouchEvent(event(20, MotionEvent.ACTION_MOVE, new int[] { 0, 15, 25 }, new int[] { 1, 210, 290 }));
		// The pointer going up is index 1, so the up is reported at its coordinates from this
		// event, 200,300.
		input.onTouchEvent(event(30, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first, second));
		input.onTouchEvent(event(40, MotionEvent.ACTION_UP, first));
		// The count precedes each down and move. A pointer-up reports the count both before and
		// after its up callback (2, then 1). The final ACTION_UP reports count 0 before "up 0".
		assertEquals(List.of("count 1", "down 0 10,20", "count 2", "down 1 200,300", "count 2", "move 0 15,25", "move 1 210,290",
				"count 2", "up 1 200,300", "count 1", "count 0", "up 0 10,20"), heard);

		// Without multi-touch every pointer reads as id 0.
		heard.clear();
		TouchInputSystem single = new TouchInputSystem(false, listener);
		// Pointer id 3 reads as 0. Only the final up reports a count, 0.
		single.onTouchEvent(event(0, MotionEvent.ACTION_DOWN, new int[] { 3, 10, 20 }));
		single.onTouchEvent(event(20, MotionEvent.ACTION_MOVE, new int[] { 3, 12, 22 }));
		single.onTouchEvent(event(40, MotionEvent.ACTION_UP, new int[] { 3, 12, 22 }));
		assertEquals(List.of("down 0 10,20", "move 0 12,22", "count 0", "up 0 12,22"), heard);
	}

	/**
	 * Sends a down with the given edge flags and an up duration ms later, and returns the last
	 * callback: a swipe if one was recognised, otherwise the plain up.
	 */
	private String swipe(int fromX, int fromY, int toX, int toY, int edge, long duration) {
		heard.clear();
		MultiTouchEvents input = new MultiTouchEvents(listener);
		MotionEvent down = event(0, MotionEvent.ACTION_DOWN, new int[] { 0, fromX, fromY });
		down.setEdgeFlags(edge);
		input.MultiTouchEvent(down);
		input.MultiTouchEvent(event(duration, MotionEvent.ACTION_UP, new int[] { 0, toX, toY }));
		return heard.get(heard.size() - 1);
	}

	@Test
	public void swipesGiveTheirDirectionAndEdgeCodes() {
		// From 100 to 250 is 150 px right with 10 px vertical drift in 200 ms, so it is a swipe
		// right of 150.
		assertEquals("swipe " + TouchGestures.GESTURE_SWIPE_TO_RIGHT + " 150", swipe(100, 300, 250, 310, 0, 200));
		assertEquals("swipe " + TouchGestures.GESTURE_SWIPE_TO_LEFT + " 150", swipe(250, 300, 100, 290, 0, 200));
		// From y 300 to 180 is 120 px up.
		assertEquals("swipe " + TouchGestures.GESTURE_SWIPE_TO_TOP + " 120", swipe(200, 300, 210, 180, 0, 200));
		assertEquals("swipe " + TouchGestures.GESTURE_SWIPE_TO_BOTTOM + " 120", swipe(200, 180, 210, 300, 0, 200));
		// A swipe that starts at an edge is a swipe towards the opposite edge.
		assertEquals("swipe " + TouchGestures.GESTURE_SWIPE_TO_RIGHT_EDGE + " 150", swipe(0, 300, 150, 300, MotionEvent.EDGE_LEFT, 200));
		assertEquals("swipe " + TouchGestures.GESTURE_SWIPE_TO_LEFT_EDGE + " 150", swipe(300, 300, 150, 300, MotionEvent.EDGE_RIGHT, 200));
		assertEquals("swipe " + TouchGestures.GESTURE_SWIPE_TO_BOTTOM_EDGE + " 200", swipe(200, 0, 200, 200, MotionEvent.EDGE_TOP, 200));
		assertEquals("swipe " + TouchGestures.GESTURE_SWIPE_TO_TOP_EDGE + " 200", swipe(200, 400, 200, 200, MotionEvent.EDGE_BOTTOM, 200));
		// Too slow, or diagonal, is a plain release.
		assertEquals("up 0 250,300", swipe(100, 300, 250, 300, 0, 900));
		// Moving 150 px across and 120 px down in 200 ms counts as diagonal, so no swipe is
		// reported.
		assertEquals("up 0 250,420", swipe(100, 300, 250, 420, 0, 200));
	}
}
