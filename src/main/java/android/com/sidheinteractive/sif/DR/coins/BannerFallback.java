/*
 * Runs on the UI thread when neither the feed nor the ads provider gave offers, replacing the
 * offer wall with banners.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.view.View;

import com.somepackage.llibs.analytics.Analytics;

class BannerFallback implements Runnable {
    final AppWallLoader loader;

    BannerFallback(AppWallLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // The event is sent once per persisted flag, and only when the screen requires installs.
        if (!AppPrefs.isPushAdsInsteadAppwallOnAppwallStep() && loader.fragment.screen.getCountDownloadOffer() > 0) {
            Analytics.getInstance(loader.fragment.getActivity()).sendEvent("ADS_INSTEAD_APPWALL_ON_APPWALL_STEP", TrackingParams.buildParams(loader.fragment.getActivity()));
            AppPrefs.setPushAdsInsteadAppwallOnAppwallStep(true);
        }
        loader.fragment.root.findViewById(R.id.appwall_layout).setVisibility(View.GONE);
        // Uses the screen's banner count, or 5 when it is 0, the same rule as setupViews.
        if (loader.fragment.screen.getCountBanner() != 0) {
            loader.fragment.root.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            loader.fragment.wallManager.showBanners(loader.fragment.screen.getCountBanner());
        } else {
            loader.fragment.root.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
            loader.fragment.wallManager.showBanners(5);
        }
    }
}
