/*
 * Runs against the fragment in holder to swap the app wall for a banner wall. It sends
 * FINAL_ADS_INSTEAD_APPWALL at most once, using a preference flag, then hides the app wall and
 * fills the banner wall from the screen's banner count.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.view.View;

import com.somepackage.llibs.analytics.Analytics;

class AppWallTask implements Runnable {

    final LoadOffersRunnable holder;

    AppWallTask(LoadOffersRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if(!AppPrefs.isPushFinalAdsAppwall()) {
            Analytics.getInstance(holder.fragment.getActivity()).sendEvent("FINAL_ADS_INSTEAD_APPWALL", TrackingParams.buildParams(holder.fragment.getActivity()));
            AppPrefs.setPushFinalAdsAppwall(true);
        }
        holder.fragment.root.findViewById(R.id.appwall_layout).setVisibility(View.GONE);

        // A non-zero count shows that many banners. With a count of 0 and no app-wall URL, 5
        // banners are shown instead, and with a count of 0 and a URL, the banner layout is left
        // unchanged.
        if (holder.fragment.screen.getCountBanner() != 0) {
            holder.fragment.root.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            holder.fragment.appwallManager.showBanners(holder.fragment.screen.getCountBanner());
        }else if(holder.fragment.screen.getAppwallUrl() == null && holder.fragment.screen.getCountBanner() == 0){
            holder.fragment.root.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            holder.fragment.appwallManager.showBanners(5);
        }
        // button_1 is re-enabled in every branch, after the wall has been updated.
        holder.fragment.root.findViewById(R.id.button_1).setEnabled(true);
    }
}
