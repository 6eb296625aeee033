/*
 * Downloads GIF bytes on the AsyncTask background thread through ByteDownloader.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.os.AsyncTask;
import android.util.Log;

public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {
    /**
     * Uses only urls[0]: a null URL or an OutOfMemoryError during the download returns null, and
     * an empty array throws ArrayIndexOutOfBoundsException.
     */
    protected byte[] downloadGif(String... urls) {
        byte[] gifData = null;
        String gifUrl = urls[0];
        if (gifUrl != null) {
            try {
                gifData = ByteDownloader.download(gifUrl);
            } catch (OutOfMemoryError e) {
                Log.e("GifDataDownloader", "GifDecode OOM: " + gifUrl, e);
            }
        }
        return gifData;
    }

    @Override
    protected byte[] doInBackground(String... urls) {
        return downloadGif(urls);
    }
}
