/*
 * Listens for the wheel image load started in FortuneFragment.bindScreen. Only a successful load
 * posts ButtonSetupTask to the UI thread; start and failure do nothing, so a failed load leaves
 * the buttons unbound.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadCallback extends SimpleImageLoadingListener {

    final FortuneFragment fragment;

    ImageLoadCallback(FortuneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }


    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        // Skipped once the fragment is detached, since getActivity then returns null.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ButtonSetupTask(this));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
