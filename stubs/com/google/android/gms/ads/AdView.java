// Stand-in for the ad banner: a plain View of banner height that loads nothing and shows no ad;
// it counts the ads that loadAd asks for.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize = AdSize.SMART_BANNER;
	private int loads = 0;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) { adSize = size; }

	public void setAdUnitId(String id) { }

	public void loadAd(AdRequest request) {
		loads++;
	}

	/** How many times an ad was asked for. */
	public int getLoadCount() { return loads; }

	public void pause() { }

	public void resume() { }

	public void destroy() { }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.getWidth() < 0 ? MeasureSpec.getSize(widthMeasureSpec) : (int) (adSize.getWidth() * density);
		setMeasuredDimension(width, (int) (adSize.getHeight() * density));
	}
}
