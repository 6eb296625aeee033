/*
 * Downloads GIF bytes through GifDataDownloader; when it finishes, it sets them on the owning
 * fragment's gifView and calls that view's a().
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.utils.GifDataDownloader;

class GifDownloadTask extends GifDataDownloader {

    final FullscreenFragment owner;

    GifDownloadTask(FullscreenFragment fragment)
    {
        owner =fragment;
    }

    @Override
    protected void onPostExecute(byte[] result) {

        displayGif(result);
    }

    protected void displayGif(byte[] result) {

        owner.gifView.setBytes(result);
        owner.gifView.a();
    }
}
