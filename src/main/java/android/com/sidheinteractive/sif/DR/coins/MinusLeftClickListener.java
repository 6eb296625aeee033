/*
 * Handles a click on the left minus button: it counts the click, logs an analytics event, and
 * loads a new interstitial whose InterstitialAdListener later shortens the timer.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AdParamsFactory;
import android.view.View;

import com.somepackage.llibs.analytics.Analytics;
import com.somepackage.llibs.interstitial.core.InterstitialAd;

class MinusLeftClickListener implements View.OnClickListener {

    final TimerStepFragment fragment;

    MinusLeftClickListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // minusClicks is shared with the right button, so the events run CLICK_MINUS_1,
        // CLICK_MINUS_2 and so on across both buttons.
        fragment.minusClicks++;
        Analytics.getInstance(fragment.getActivity()).sendEvent("CLICK_MINUS_" + fragment.minusClicks, TrackingParams.buildParams(fragment.getActivity()));

        fragment.interstitial = new InterstitialAd(fragment.getActivity(), AdParamsFactory.createParams(fragment.getActivity(), fragment.getActivity().getString(R.string.placement_i)));
        fragment.interstitial.setListener(new InterstitialAdListener(this));
        fragment.interstitial.load();
        // Hidden at once; ShowLeftButtonRunnable shows it again at a later alert.
        fragment.minusLeftButton.setVisibility(View.INVISIBLE);

    }
}
