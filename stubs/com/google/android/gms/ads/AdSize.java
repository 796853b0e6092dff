// Stand-in for the ad banner sizes: a smart banner is screen-wide and 50 dp high.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** -1 is the full width of the screen. */
	public int getWidth() { return width; }

	public int getHeight() { return height; }
}
