package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' full-screen ad (no ad service here): every load fails (see
 * AdRequest), so nothing is ever shown.
 */
public class InterstitialAd {
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.load(listener);
	}

	/**
	 * Empty; the real call displays a loaded ad.
	 */
	public void show() {
	}
}
