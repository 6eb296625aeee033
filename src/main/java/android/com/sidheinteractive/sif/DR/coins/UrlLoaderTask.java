/*
 * Fetches the text at the screen's request URL on the thread that runs this task and passes it to
 * the fragment's handleOffersResponse on the UI thread. Any failure while opening or reading the
 * URL passes an empty string instead of throwing.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.offers.StreamCloser;
import android.com.sidheinteractive.sif.DR.offers.StreamUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Requests the check step's URL off the main thread and hands the answer ("" on failure) to the
 * screen on the main thread.
 */
class UrlLoaderTask implements Runnable {

    final CheckFragment fragment;

    UrlLoaderTask(CheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Replaced only after readToString returns, so a read that fails partway leaves it empty
        // rather than holding partial text.
        String body = "";
        InputStream stream = null;
        try {
            stream = new URL(fragment.screen.getUrlRequest()).openStream();
            body = StreamUtils.readToString(stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure; StreamCloser accepts the null that is left when
            // openStream itself throws.
            StreamCloser.close(stream);
        }
        final String response = body;
        // A fragment with no activity gets no callback, and the fetched text is dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.handleOffersResponse(response);
                }
            });
        }
    }
}
