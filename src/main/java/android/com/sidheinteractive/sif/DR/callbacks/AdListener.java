package android.com.sidheinteractive.sif.DR.callbacks;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shared by the screens, adapters and helpers that load images: the options they display with.
 */
public interface AdListener {

    /**
     * Cached in memory and on disk, decoded as RGB_565.
     */
    DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
}
