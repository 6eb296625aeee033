/*
 * Runnable for a plain background Thread. Network reading and parsing happen in run, and only the
 * chosen UI runnable is handed to the activity's UI thread.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.offers.OfferLoader;
import android.com.sidheinteractive.sif.DR.offers.StreamCloser;
import android.com.sidheinteractive.sif.DR.offers.StreamUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads the final download step's offer feed off the main thread, then shows the offers, or the
 * banners when the feed is empty or fails.
 */
class FinalDownloadLoader implements Runnable {

    final FinalDownloadFragment fragment;
    final String url;

    FinalDownloadLoader(FinalDownloadFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        Runnable result;
        InputStream stream = null;
        try {
            // A malformed URL, a network error or a parse error all land in the catch and select
            // the banners.
            stream = new URL(url).openStream();
            fragment.offers = OfferLoader.loadOffers(StreamUtils.readToString(stream), fragment.getActivity());
            // The list is stored on the fragment before the runnable is picked, so the fragment
            // already holds it when either UI runnable runs.
            result = fragment.offers.size() > 0 ? new ShowOffersRunnable(this) : new ShowBannerRunnable(this);
        } catch (Exception e) {
            e.printStackTrace();
            result = new ShowBannerRunnable(this);
        } finally {
            // Closed on every path; the stream is still null if opening the URL failed.
            StreamCloser.close(stream);
        }
        // The fragment may be detached while the request runs; in that case nothing is posted and
        // the result is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(result);
        }
    }
}
