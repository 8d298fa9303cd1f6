package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' request (no ad server here): loading one always fails with the
 * network-error code, answered on the main looper as the real SDK does.
 */
public class AdRequest {
	static final int ERROR_CODE_NETWORK_ERROR = 2;

	void load(final AdListener listener) {
		// Unlike the real SDK, it only posts failure, fetching nothing.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
