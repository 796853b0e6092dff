// Stand-in for the ad banner: a plain View of banner height that loads nothing and shows no ad;
// it keeps the state that loadAd, pause, resume and destroy give it.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize = AdSize.SMART_BANNER;
	private String adUnitId;
	private AdRequest lastRequest;
	private int loads = 0;
	private boolean paused = false;
	private boolean destroyed = false;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) { adSize = size; }

	public void setAdUnitId(String id) { adUnitId = id; }

	public void loadAd(AdRequest request) {
		lastRequest = request;
		loads++;
	}

	/** How many times an ad was asked for. */
	public int getLoadCount() { return loads; }

	public void pause() { paused = true; }

	public void resume() { paused = false; }

	public void destroy() { destroyed = true; }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.getWidth() < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (adSize.getWidth() * density);
		setMeasuredDimension(width, (int) (adSize.getHeight() * density));
	}
}
