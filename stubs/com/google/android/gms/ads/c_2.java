// Stand-in for the ad service's request builder: the ad service is not rebuilt here. a() builds
// a request that AdView.a takes and ignores.
package com.google.android.gms.ads;

public class c_2 {

	public c_2 a() {
		return this;
	}
}
