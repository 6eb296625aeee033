/*
 * Receives the callbacks of the interstitial that MinusLeftClickListener loads, and reaches the
 * shared TimerStepFragment through that listener's fragment field. A loaded ad is shown at once.
 * Closing it calls resetTimer, which takes the current minus amount off the countdown. When the ad
 * fails to load or show, and the banner wall is enabled and visible, the time is still deducted,
 * BannerWallListActivity is opened, and the countdown that resetTimer just restarted is cancelled.
 * When the fragment resumes, onDone rebuilds that countdown from the reduced millisLeft.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.activities.BannerWallListActivity;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.Intent;

import com.somepackage.llibs.interstitial.core.InterstitialAd;
import com.somepackage.llibs.interstitial.core.InterstitialError;
import com.somepackage.llibs.interstitial.core.InterstitialListener;

class InterstitialAdListener implements InterstitialListener {

    final MinusLeftClickListener clickListener;

    InterstitialAdListener(MinusLeftClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAdClosed(InterstitialAd interstitial) {
        // Cleared before the deduction so that onDone does not run resetTimer again for the same
        // ad.
        clickListener.fragment.pendingRestart = false;
        clickListener.fragment.resetTimer();
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitial) {
        interstitial.show();
    }

    @Override
    public void onAdShowFailed(InterstitialAd interstitial, InterstitialError error) {
        // The ad network can call back after the fragment is detached; getActivity() is then null,
        // and startActivity needs an attached fragment.
        if (clickListener.fragment.getActivity() != null) {
            if (AppPrefs.isBanner() && AppPrefs.isVisibleAppwall()) {
                clickListener.fragment.pendingRestart = false;
                clickListener.fragment.resetTimer();
                Intent newIntent = new Intent(clickListener.fragment.getActivity(), BannerWallListActivity.class);
                clickListener.fragment.startActivity(newIntent);
                // resetTimer has just started a new countdown, so cancelling it freezes the time
                // while the wall is on top. countDown stays non-null, which lets onDone restart it
                // later.
                if (clickListener.fragment.countDown != null)
                    clickListener.fragment.countDown.cancel();
            }
        }
    }

    @Override
    public void onAdLoadFailed(InterstitialAd interstitial, InterstitialError error) {
        // With the banner wall disabled or the screen inactive, nothing is deducted and the
        // clicked button stays hidden. Skipped once the fragment is detached, as above.
        if (clickListener.fragment.getActivity() != null && AppPrefs.isBanner() && AppPrefs.isVisibleAppwall()) {
            clickListener.fragment.pendingRestart = false;
            clickListener.fragment.resetTimer();
            Intent newIntent = new Intent(clickListener.fragment.getActivity(), BannerWallListActivity.class);
            clickListener.fragment.startActivity(newIntent);
            if (clickListener.fragment.countDown != null)
                clickListener.fragment.countDown.cancel();
        }
    }
}
