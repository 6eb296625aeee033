/*
 * Runs on the background thread started by FinalFragment.loadOffers. It downloads the text at url,
 * parses it into offers stored on the fragment, and posts DisplayOffersRunnable to the UI thread
 * when at least one offer comes back, or AppWallTask otherwise.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.offers.OfferLoader;
import android.com.sidheinteractive.sif.DR.offers.StreamCloser;
import android.com.sidheinteractive.sif.DR.offers.StreamUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

class LoadOffersRunnable implements Runnable {
    final FinalFragment fragment;
    final String url;

    LoadOffersRunnable(FinalFragment fragment,
                       String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        InputStream input = null;

        try {
            // A null or malformed url throws here and takes the failure path, the same as any
            // network or parse error.
            input = new URL(this.url).openStream();
            String content = StreamUtils.readToString(input);
            fragment.offers = OfferLoader.loadOffers(content, this.fragment.getActivity());

            // An empty offer list is thrown as a failure, so every error and the no-offers case
            // both end in AppWallTask.
            if (fragment.offers.size() > 0) {
                // Nothing is posted once the fragment is detached, because getActivity then
                // returns null.
                if (this.fragment.getActivity() != null) {
                    this.fragment.getActivity().runOnUiThread(new DisplayOffersRunnable(this));
                }
            } else {
                throw new Exception();
            }

        } catch (Exception e) {
            if (this.fragment.getActivity() != null) {
                this.fragment.getActivity().runOnUiThread(new AppWallTask(this));
            }

            Log.w("LoadOffersRunnable", e);
        } finally {
            // input is still null here when openStream itself failed.
            StreamCloser.close(input);
        }
    }
}
