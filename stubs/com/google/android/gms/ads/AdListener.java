package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener (no ad service here): the callbacks that the app
 * overrides, each doing nothing unless overridden.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
