/*
 * Handles a click on the right minus button: it counts the click in the same minusClicks tally as
 * the left button, logs it, and opens the shared OfferWall with an OfferWallListener that shortens
 * the timer.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.view.View;

import com.somepackage.llibs.analytics.Analytics;
import com.somepackage.llibs.offers.wall.OfferWall;

class MinusRightClickListener implements View.OnClickListener {

    final TimerStepFragment fragment;

    MinusRightClickListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.minusClicks++;
        Analytics.getInstance(fragment.getActivity()).sendEvent("CLICK_MINUS_" + fragment.minusClicks, TrackingParams.buildParams(fragment.getActivity()));

        // The listener is set before show so that the wall's callbacks reach this click's
        // fragment.
        OfferWall.getInstance().setListener(new OfferWallListener(this));
        OfferWall.getInstance().show();

        fragment.minusRightButton.setVisibility(View.INVISIBLE);
    }
}
