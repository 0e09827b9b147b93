// Stand-in for the ad service's banner view: the ad service is not rebuilt here. It is a plain
// View that the layouts inflate; loading a request does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, while the library's AdView is a ViewGroup.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads an ad request: the stand-in shows no ad. */
	public void loadAd(AdRequest request) {
	}
}
