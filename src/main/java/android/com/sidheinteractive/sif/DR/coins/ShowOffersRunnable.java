/*
 * Fills the fragment's appwall container with one item view per offer and skips offers for which
 * createItemView returns null. When the screen asks for it, it shows the counter, and it caps the
 * download target at the number of offers. Last, it shows the appwall layout and button_1.
 * FINAL_DOWNLOAD_APPWALL uses the same once-only flag as FINAL_APPWALL in DisplayOffersRunnable,
 * so whichever runs first is the only one that sends.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.view.View;

import com.somepackage.llibs.analytics.Analytics;

/**
 * Shows the loaded offers for a FinalDownloadLoader. It changes views, so it has to run on the UI
 * thread.
 */
class ShowOffersRunnable implements Runnable {
    final FinalDownloadLoader holder;

    ShowOffersRunnable(FinalDownloadLoader holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (!AppPrefs.isPushFinalAppwall()) {
            Analytics.getInstance(this.holder.fragment.getActivity()).sendEvent("FINAL_DOWNLOAD_APPWALL", TrackingParams.buildParams(this.holder.fragment.getActivity()));
            AppPrefs.setPushFinalAppwall(true);
        }

        boolean hasPrevious = false;

        // hasPrevious becomes true only after a view has actually been added, so the first shown
        // item is still flagged as first even when earlier offers were skipped.
        for (Offer offer : holder.fragment.offers) {
            View view = TabWidgetHelper.createItemView(holder.fragment.getActivity(), offer, hasPrevious, "CLICK_OFFER_DOWNLOAD_FINAL_STEEP", holder.fragment.screen.getStep());

            if (view != null) {
                holder.fragment.appwallContainer.addView(view);
                hasPrevious = true;
            }
        }

        if (holder.fragment.screen != null) {
            // The counter stays hidden unless the screen enables it.
            if (holder.fragment.screen.isVisibleCounterOffer()) {
                holder.fragment.counterLayout.setVisibility(View.VISIBLE);
            }
        }

        // The target is capped at the number of offers. For example, a target of 5 with 3 loaded
        // offers sets both the counter text and the screen's target to 3. The cap is skipped when
        // counterText is null.
        if (holder.fragment.screen != null && (holder.fragment.screen.getCountDownloadOffer() > holder.fragment.offers.size())) {
            if (holder.fragment.counterText != null) {
                holder.fragment.counterText.setText(Integer.toString(holder.fragment.offers.size()));
                holder.fragment.screen.setCountDownloadOffer(holder.fragment.offers.size());
            }
        }

        // The appwall and button_1 are shown last, after all item views have been added.
        holder.fragment.root.findViewById(R.id.appwall_layout).setVisibility(View.VISIBLE);
        holder.fragment.root.findViewById(R.id.button_1).setVisibility(View.VISIBLE);
    }
}
