/*
 * On a successful connect, posts TapjoyConnectRunnable to the UI thread, but only while the
 * fragment still has an activity. A failed connect is ignored.
 */
package android.com.sidheinteractive.sif.DR.coins;

import com.tapjoy.TJConnectListener;

class TapjoyConnectListener implements TJConnectListener {
    final AppWallCoinsStepFragment fragment;

    TapjoyConnectListener(AppWallCoinsStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnectFailure() {
        // failed to connect
    }

    @Override
    public void onConnectSuccess() {
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new TapjoyConnectRunnable(this));
        }
    }
}
