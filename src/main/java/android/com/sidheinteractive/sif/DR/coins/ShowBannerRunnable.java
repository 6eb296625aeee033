/*
 * Switches a FinalDownloadLoader's fragment from the appwall to a banner wall. It sends a one-time
 * analytics event, hides the appwall layout, shows banners and enables button_1. When the fragment
 * has button options, it also restyles that button. It changes views, so it has to run on the UI
 * thread.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.somepackage.llibs.analytics.Analytics;

class ShowBannerRunnable implements Runnable {
    final FinalDownloadLoader holder;

    ShowBannerRunnable(FinalDownloadLoader holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The flag is set right after the event, so FINAL_DOWNLOAD_ADS_INSTEAD_APPWALL is sent at
        // most once.
        if (!AppPrefs.isPushFinalAdsAppwall()) {
            Analytics.getInstance(this.holder.fragment.getActivity()).sendEvent("FINAL_DOWNLOAD_ADS_INSTEAD_APPWALL", TrackingParams.buildParams(this.holder.fragment.getActivity()));
            AppPrefs.setPushFinalAdsAppwall(true);
        }

        this.holder.fragment.root.findViewById(R.id.appwall_layout).setVisibility(View.GONE);

        // The banner count is the screen's own count, or 5 when the screen is null or its count is
        // 0. The banner layout is shown in both cases.
        if (holder.fragment.screen != null && holder.fragment.screen.getCountBanner() != 0) {
            holder.fragment.root.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            holder.fragment.bannerManager.showBanners(holder.fragment.screen.getCountBanner());
        } else {
            holder.fragment.root.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            holder.fragment.bannerManager.showBanners(5);
        }

        Button button = (Button) holder.fragment.root.findViewById(R.id.button_1);
        button.setEnabled(true);

        if (holder.fragment.buttonOptions != null) {

            // A fresh drawable replaces the button's background. A zero radius or a null colour
            // keeps the drawable's default for that property. For example, colour "#FF0000" with
            // radius 0 gives a red background with square corners.
            GradientDrawable background = new GradientDrawable();

            if (holder.fragment.buttonOptions.getRadius() != 0.0) {
                background.setCornerRadius(holder.fragment.buttonOptions.getRadius());
            }

            if (holder.fragment.buttonOptions.getColor() != null) {
                background.setColor(Color.parseColor(holder.fragment.buttonOptions.getColor()));
            }

            button.setBackgroundDrawable(background);
        }
    }
}
