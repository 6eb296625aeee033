/*
 * Runs on the thread that AppWallFragment.loadOffers starts. It reads the feed at url, parses it
 * into fragment.offers and posts OffersUpdater. If that throws or yields no offers, it rebuilds
 * the list from the ads provider, and if that fails too it posts BannerFallback. Finally it closes
 * the stream and posts LoadResultReporter with the final state.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.offers.OfferLoader;
import android.com.sidheinteractive.sif.DR.offers.StreamCloser;
import android.com.sidheinteractive.sif.DR.offers.StreamUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

class AppWallLoader implements Runnable {
    final AppWallFragment fragment;
    final String url;

    AppWallLoader(AppWallFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        InputStream is = null;
        // The state is "false" only when both the feed and the ads provider fail.
        String state = null;
        try {
            state = "true";
            is = new URL(url).openStream();
            String rawOffers = StreamUtils.readToString(is);
            fragment.offers = OfferLoader.loadOffers(rawOffers, fragment.getActivity());
            // An empty feed is thrown as a failure so that the ads path runs.
            if (fragment.offers.size() == 0) {
                throw new Exception();
            }
            fragment.updateOffersView();
        } catch (Exception e) {
            // Feed failed: try the ads provider, then fall back to banners
            try {
                fragment.offers = new ArrayList<>();
                fragment.loadOffersFromAds();
                if (fragment.offers.size() == 0) {
                    throw new Exception();
                }
                fragment.updateOffersView();
            } catch (Exception ignored) {
                // Logs the feed's exception, not the ads provider's.
                Log.w("AppWall", e);
                state = "false";
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(new BannerFallback(AppWallLoader.this));
                }
            }
        } finally {
            StreamCloser.close(is);
        }
        // Runs after both sources have been tried; nothing is posted once the fragment has no
        // activity.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new LoadResultReporter(AppWallLoader.this, state));
        }
    }
}
