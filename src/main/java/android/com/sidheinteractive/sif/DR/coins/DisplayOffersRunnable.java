/*
 * Fills the appwall container of the parent loader's fragment with one item view per offer and
 * then shows the appwall layout. LoadOffersRunnable posts it to the UI thread only after it has
 * stored a non-empty offer list on the fragment, and the fragment's screen, root and container
 * must already be set.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.view.View;

import com.somepackage.llibs.analytics.Analytics;

class DisplayOffersRunnable implements Runnable {
    final LoadOffersRunnable parent;

    DisplayOffersRunnable(LoadOffersRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // FINAL_APPWALL is sent at most once, because the stored flag is set right after sending.
        // ShowOffersRunnable checks the same flag.
        if (!AppPrefs.isPushFinalAppwall()) {
            Analytics.getInstance(this.parent.fragment.getActivity()).sendEvent("FINAL_APPWALL", TrackingParams.buildParams(this.parent.fragment.getActivity()));
            AppPrefs.setPushFinalAppwall(true);
        }

        boolean hasPrevious = false;

        // hasPrevious is false only for the first offer, so createItemView can tell the first item
        // from the ones that follow.
        for (Offer offer : parent.fragment.offers) {
            parent.fragment.appwallContainer.addView(TabWidgetHelper.createItemView(this.parent.fragment.getActivity(), offer, hasPrevious, "CLICK_OFFER_FINAL_STEEP", this.parent.fragment.screen.getStep()));
            hasPrevious = true;
        }

        this.parent.fragment.root.findViewById(R.id.appwall_layout).setVisibility(View.VISIBLE);
    }
}
