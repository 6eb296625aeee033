/*
 * Reacts to the offer wall that MinusRightClickListener opens. Completing an offer deducts time
 * through resetTimer and closes the wall. A failure, when the banner wall is enabled and visible,
 * also deducts the time, opens BannerWallListActivity and cancels the restarted countdown. Opening
 * and closing the wall change nothing.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.activities.BannerWallListActivity;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.Intent;

import com.somepackage.llibs.offers.wall.OfferWall;
import com.somepackage.llibs.offers.wall.OfferWallCallback;

class OfferWallListener implements OfferWallCallback {

    final MinusRightClickListener clickListener;

    OfferWallListener(MinusRightClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailed(String error) {
        if (AppPrefs.isBanner() && AppPrefs.isVisibleAppwall()) {
            clickListener.fragment.pendingRestart = false;
            clickListener.fragment.resetTimer();
            Intent newIntent = new Intent(clickListener.fragment.getActivity(), BannerWallListActivity.class);
            clickListener.fragment.startActivity(newIntent);
            // Cancels the countdown that resetTimer just started, but leaves countDown non-null so
            // that onDone restarts it from millisLeft on resume.
            if (clickListener.fragment.countDown != null)
                clickListener.fragment.countDown.cancel();
        }
    }

    @Override
    public void onCompleted() {
        // Cleared first so that onDone does not deduct a second time.
        clickListener.fragment.pendingRestart = false;
        clickListener.fragment.resetTimer();
        OfferWall.getInstance().close();
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {

    }
}
