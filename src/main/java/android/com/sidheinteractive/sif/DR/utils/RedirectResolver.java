/*
 * AsyncTask that may send an analytics event on the UI thread first. It then walks a redirect
 * chain on a background thread with automatic following turned off. Back on the UI thread, it
 * starts an ACTION_VIEW intent for whatever URL the walk ended on.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.somepackage.llibs.analytics.Analytics;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Follows an offer URL's HTTP redirects off the main thread, then opens the final URL. A non-empty
 * mode is the analytics event sent when the task starts.
 */
public class RedirectResolver extends AsyncTask<String, Void, String> {

    /**
     * Used both for the analytics call and to start the viewer. The NEW_TASK flag lets the viewer
     * start even from a non-activity context.
     */
    private final Context context;
    private final int position;
    private final String mode;

    public RedirectResolver(Context context, int position, String mode) {
        this.context = context;
        this.position = position;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        if (!TextUtils.isEmpty(mode)) {
            Analytics.getInstance(context).sendEvent(mode, TrackingParams.buildParams(context));
        }
    }

    /**
     * Stops at a non-3xx answer or at a Location that is not http(s); on an error the last URL
     * reached is kept.
     */
    @Override
    protected String doInBackground(String... urls) {
        // Only the first argument is resolved.
        String url = urls[0];
        try {
            // The scheme test also ends the walk at a non-web or relative Location, which is then
            // returned as is. Example: http answering 302 to https, then 200, ends at the https
            // URL.
            while (url.startsWith("http://") || url.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // code / 100 is the hundreds digit, so 301, 302 and 307 continue while 200 or 404
                // stop.
                if (code / 100 != 3 || location == null) {
                    break;
                }
                url = location;
            }
        } catch (IOException e) {
            Log.e("RedirectResolver", "Redirect failed at " + url, e);
        }
        return url;
    }

    @Override
    protected void onPostExecute(String url) {
        // After a failed walk this still opens the last URL reached.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
