/*
 * Downloader subclass that hands its result bytes to the owning BannerFragment's gifView and then
 * calls that view's a() method.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.utils.GifDataDownloader;

/**
 * Hands the downloaded GIF bytes to the owner's gifView, which is assigned before execute is
 * called.
 */
class BannerGifDownloadTask extends GifDataDownloader {
	final BannerFragment owner;
    BannerGifDownloadTask(BannerFragment banner) {
		super();
		owner = banner;
	}

    protected void showGif(byte[] bytes) {
        owner.gifView.setBytes(bytes);
        owner.gifView.a();
    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        showGif(bytes);
    }
}
