/*
 * Handles interstitial events for coin button two. It shows the ad as soon as it loads and credits
 * the reward when the ad closes. On a load or show failure it credits the reward and opens
 * BannerWallListActivity, but only when the fragment is still attached and both the banner and
 * app-wall prefs are on.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.activities.BannerWallListActivity;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.Intent;
import android.util.Log;

import com.somepackage.llibs.interstitial.core.InterstitialAd;
import com.somepackage.llibs.interstitial.core.InterstitialError;
import com.somepackage.llibs.interstitial.core.InterstitialListener;

class InterstitialCallback implements InterstitialListener {
	final CoinButtonListener owner;

	InterstitialCallback(
			CoinButtonListener listener) {
		owner = listener;
	}

	@Override
	public void onAdClosed(InterstitialAd ad) {
		
		 // The reward is the second button tab's text parsed as an integer, so "50" adds 50 coins;
		 // non-numeric text throws NumberFormatException.
		 owner.fragment.addCoins(Integer.parseInt(owner.fragment.buttons.get(1).getText())); 
		 
	}

	@Override
	public void onAdShowFailed(InterstitialAd ad,
			InterstitialError error) {
		

		// A detached fragment has no activity to build the Intent from, so a failure then gives no
		// reward.
		if (owner.fragment.getActivity() != null) {

			if (AppPrefs.isBanner() && AppPrefs.isVisibleAppwall()) {

				 owner.fragment.addCoins(Integer.parseInt(owner.fragment.buttons.get(1).getText())); 
				 
				Intent intent = new Intent(
						owner.fragment.getActivity(),
						BannerWallListActivity.class);
				
				owner.fragment.startActivity(intent);
			}
		}
	}

	@Override
	public void onAdLoaded(InterstitialAd ad) {
		Log.d("InterstitialListener", "onAdReady");
		ad.show();
	}

	@Override
	public void onAdLoadFailed(InterstitialAd ad,
			InterstitialError error) {
		
		if (owner.fragment.getActivity() != null) {

			if (AppPrefs.isBanner() && AppPrefs.isVisibleAppwall()) {
				
				 owner.fragment.addCoins(Integer.parseInt(owner.fragment.buttons.get(1).getText())); 
				 
				Intent intent = new Intent(
						owner.fragment.getActivity(),
						BannerWallListActivity.class);
				owner.fragment.startActivity(intent);
			}
		}
	}
}
