/*
 * Loads ads into a given activity: a banner from that activity's layout, which is shown or hidden
 * according to its load result, and an interstitial that is shown as soon as it finishes loading.
 */
package org.dratevel.sda.adultlesson;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobUtils {
	private Activity mActivity;	
	private AdView adview;
	private InterstitialAd mInterstitial; 
	
	public AdMobUtils(Activity mAct) {
		mActivity=mAct;
	}

	public  void loadBanner(){
		// findViewById returns null when the activity's layout has no adView, and then no banner
		// is requested.
		adview = mActivity.findViewById(R.id.adView);
		if(adview!=null){
			AdRequest adRequest = new AdRequest.Builder()
			.build();
			adview.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {					
					adview.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAdFailedToLoad(int error) {				
					adview.setVisibility(View.GONE);
				}
			});

			adview.loadAd(adRequest); 
		}
	}
	/**
	 * Each call builds a new interstitial and replaces mInterstitial; on a load failure nothing is
	 * shown.
	 */
	public void LoadandShowInterstitial(){		
		mInterstitial = new InterstitialAd(mActivity);
		mInterstitial.setAdUnitId(mActivity.getResources().getString(R.string.admob_inter_id));
		AdRequest adRequest = new AdRequest.Builder()
		.build();
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mInterstitial.show();
				
			}
			@Override
			public void onAdFailedToLoad(int error) {	

			}
		});
		mInterstitial.loadAd(adRequest);
	}
}
