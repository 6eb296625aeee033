/*
 * Opens a stream on the URL and copies it whole into a byte array, which it returns. A malformed
 * URL or a read error is logged and gives null. The stream is handed to StreamCloser in finally on
 * both paths.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.com.sidheinteractive.sif.DR.offers.StreamCloser;
import android.com.sidheinteractive.sif.DR.offers.StreamUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the body of a URL into memory.
 */
public class ByteDownloader {

    /**
     * Returns the body's bytes, or null when the download fails.
     */
    public static byte[] download(String url) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            Log.e("ByteDownloader", "Download failed: " + url, e);
            return null;
        } finally {
            StreamCloser.close(in);
        }
    }
}
