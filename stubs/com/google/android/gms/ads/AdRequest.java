// Stand-in for an ad request: it carries nothing, since the stand-in banner loads no ad.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
