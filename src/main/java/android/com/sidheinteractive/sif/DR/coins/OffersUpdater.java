/*
 * Runs on the UI thread once offers have loaded. It adds an item view for each offer, shows the
 * counter if the screen enables it, limits the required installs to the number of offers and then
 * reveals the wall.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.view.View;

import com.somepackage.llibs.analytics.Analytics;

class OffersUpdater implements Runnable {
    final AppWallFragment fragment;

    OffersUpdater(AppWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The event is sent once per persisted flag, and only when the screen requires installs.
        if (!AppPrefs.isPushAppwallOnAppwallStep() && fragment.screen.getCountDownloadOffer() > 0) {
            Analytics.getInstance(fragment.getActivity()).sendEvent("APPWALL_ON_APPWALL_STEP", TrackingParams.buildParams(fragment.getActivity()));
            AppPrefs.setPushAppwallOnAppwallStep(true);
        }
        // Stays false until a first item view is created and is passed to each createItemView
        // call.
        boolean offersAdd = false;
        for (Offer offer : fragment.offers) {
            View view = TabWidgetHelper.createItemView(fragment.getActivity(), offer, offersAdd,
                    "CLICK_OFFER_APPWALL_STEEP", fragment.screen.getStep());
            // createItemView can return null; those offers add no view but still count in
            // offers.size() below.
            if (view != null) {
                fragment.offersContainer.addView(view);
                offersAdd = true;
            }
        }
        if (fragment.screen.isVisibleCounterOffer()) {
            fragment.countContainer.setVisibility(View.VISIBLE);
        }
        // Never require more installs than there are offers
        if ((fragment.screen.getCountDownloadOffer() > fragment.offers.size()) && (fragment.maxInstallsText != null)) {
            fragment.maxInstallsText.setText(Integer.toString(fragment.offers.size()));
            // Example: 5 installs required but 3 offers, so the label and the screen both become 3
            // and the equality test in onInstallCounted can be met after 3 installs.
            fragment.screen.setCountDownloadOffer(fragment.offers.size());
        }
        fragment.root.findViewById(R.id.appwall_layout).setVisibility(View.VISIBLE);
    }
}
