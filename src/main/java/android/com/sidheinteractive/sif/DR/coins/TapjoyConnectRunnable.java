/*
 * Creates the "APP_LAUNCH_OW" placement with a new TapjoyPlacementListener and stores it on the
 * fragment. It then requests content, so showTapjoy can show the placement once its content is
 * ready.
 */
package android.com.sidheinteractive.sif.DR.coins;

import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

class TapjoyConnectRunnable implements Runnable {
    final TapjoyConnectListener connectListener;

    TapjoyConnectRunnable(TapjoyConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public void run() {
        connectListener.fragment.tapjoyPlacement = new TJPlacement(connectListener.fragment.getActivity().getApplicationContext(), "APP_LAUNCH_OW", new TapjoyPlacementListener(this));
        // Content is requested only while the SDK reports a connection. Otherwise the placement
        // exists but stays without content.
        if (Tapjoy.isConnected()) {
            if (connectListener.fragment.tapjoyPlacement != null) {
                connectListener.fragment.tapjoyPlacement.requestContent();
            }
        }
    }
}
