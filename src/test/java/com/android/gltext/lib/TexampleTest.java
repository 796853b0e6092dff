/*
 * Checks under Robolectric that TexampleActivity shows its surface view, and that
 * TexampleRenderer, run through one surface creation, a resize and one frame, makes one font
 * texture and draws its strings in three batches. GL calls are read back from the recorder by
 * name, each as its argument array.
 */
package com.android.gltext.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.pribera.android.games.lib.misc.RecordingGL;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TexampleTest {

	@Test
	public void startShowsTheSurfaceView() {
		TexampleActivity activity = Robolectric.buildActivity(TexampleActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof TexampleSurfaceView);
	}

	@Test
	public void rendererMakesTheFontTextureAndLaysOutEachCharacter() {
		RecordingGL recorder = new RecordingGL();
		TexampleRenderer renderer = new TexampleRenderer(RuntimeEnvironment.getApplication());
		renderer.onSurfaceCreated(recorder.gl, null);
		assertEquals(1, recorder.calls("glGenTextures").size());
		renderer.onSurfaceChanged(recorder.gl, 480, 800);
		// Drops the calls made during setup, so the lists below hold only the frame's calls.
		recorder.clear();
		renderer.onDrawFrame(recorder.gl);

		// The whole texture first, then one batch for the white strings and one for the blue.
		List<Object[]> draws = recorder.calls("glDrawArrays");
		List<Object[]> vertices = recorder.calls("glVertexPointer");
		assertEquals(3, draws.size());
		// Index 2 of a glDrawArrays call is its vertex count; GLText.addQuad writes 6 vertices per
		// quad, so 6 is the single quad drawTexture lays.
		assertEquals(6, draws.get(0)[2]);
		// Spaces add no quad, so each string counts its other characters: 12 + 5 + 5 = 22 quads,
		// 132 vertices.
		int visible = "TestString:)".length() + "Line1".length() + "Line2".length();
		assertEquals(visible * 6, draws.get(1)[2]);
		assertEquals(("MoreLines...".length() + "TheEnd.".length()) * 6, draws.get(2)[2]);

		// "Line 1": five quads laid left to right from (50, 50), the space only moving on.
		float[] white = (float[]) vertices.get(1)[3];
		int first = "TestString:)".length();
		// Starts just below 50 so the first quad, at x 50, passes the increasing-x check.
		float lastX = 49;
		for (int q = first; q < first + 5; q++) {
			float x = white[q * 12], y = white[q * 12 + 1];
			assertEquals(50f, y, 0f);
			assertTrue(x > lastX);
			lastX = x;
		}
		assertEquals(50f, white[first * 12], 0f);

		// "The End." sits one line above "More Lines...".
		float[] blue = (float[]) vertices.get(2)[3];
		assertEquals(150f, blue[1], 0f);
		// Quad 12 is the first of "The End."; GLText's y grows upward, so one line above means a
		// larger y.
		assertTrue(blue["MoreLines...".length() * 12 + 1] > 150f);
		List<Object[]> colours = recorder.calls("glColor4f");
		// The last glColor4f comes from the blue batch's end: index 0 is red, index 2 is blue.
		assertEquals(1f, (Float) colours.get(colours.size() - 1)[2], 0f);
		assertEquals(0f, (Float) colours.get(colours.size() - 1)[0], 0f);
		assertEquals(GL10.GL_TRIANGLES, draws.get(1)[0]);
	}
}
