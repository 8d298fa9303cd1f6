/*
 * Shows a waiting screen while an interstitial ad loads, shows the ad, and then hands over to
 * MainLay. The "from" extra (1 by default) picks the waiting text and is passed on to MainLay.
 * Whether the ad fails to load or is closed, CallHandler opens MainLay after a half-second delay
 * and finishes this screen.
 */
package org.dratevel.sda.adultlesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class EnglishAdActivity extends Activity{
	private InterstitialAd mInterstitial;
	TextView adText;
	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
	.permitAll().build();
	Intent nextActive=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interad);
		StrictMode.setThreadPolicy(policy);
		int from=  getIntent().getIntExtra("from",1);
		adText=findViewById(R.id.adText);
		// Any from value other than 1 gets sp_please.
		if(from==1)
			adText.setText(R.string.en_please);
		else
			adText.setText(R.string.sp_please);
		
		nextActive = new Intent(this, MainLay.class);		
		 mInterstitial = new InterstitialAd(this);
			mInterstitial.setAdUnitId(getResources().getString(R.string.admob_inter_id));
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mInterstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					mInterstitial.show();
				}
				@Override
				public void onAdFailedToLoad(int error){
						CallHandler();	
				}
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					CallHandler();					
				}
				
			});			
			mInterstitial.loadAd(adRequest);

		// Ad callbacks arrive on the main thread only after onCreate returns, so the extra is in
		// place before CallHandler starts the intent.
		nextActive.putExtra("from", from);
	}	
	protected void CallHandler() {
		// Created on the UI thread, the Handler runs the runnable there; finish() drops this
		// screen so Back does not return to it.
		Handler handler = new Handler(); 
		handler.postDelayed(new Runnable() { 
			public void run() { 
				startActivity(nextActive);
				finish();
				
			} 
		}, 500); 
	}
}
