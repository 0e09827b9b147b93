// Stand-in for the ad service's request: the ad service is not rebuilt here. Builder.build()
// makes a request that AdView.loadAd takes and ignores.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
