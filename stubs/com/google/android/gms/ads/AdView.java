package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner view (no ad service here): it shows nothing, and every
 * load fails (see AdRequest).
 */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Never shows an ad, unlike a real banner.
	 */
	public void loadAd(AdRequest request) {
		request.load(listener);
	}
}
