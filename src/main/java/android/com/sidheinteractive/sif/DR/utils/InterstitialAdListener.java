package android.com.sidheinteractive.sif.DR.utils;

import com.somepackage.llibs.interstitial.a.a_2;
import com.somepackage.llibs.interstitial.a.e;
import com.somepackage.llibs.interstitial.a.f;

/**
 * Attached only in showAdForTab. Both two-argument callbacks, which get a cause, try to open the
 * banner wall.
 */
class InterstitialAdListener implements f {
    final AdController controller;

    InterstitialAdListener(AdController adController) {
        this.controller = adController;
    }

    @Override
    public void a(a_2 adImpl) {
    }

    @Override
    public void a(a_2 adImpl, e cause) {
        this.controller.openBannerWallIfReady();
    }

    @Override
    public void b(a_2 adImpl) {
        // Calls a() on the same instance passed in.
        adImpl.a();
    }

    @Override
    public void b(a_2 adImpl, e cause) {
        this.controller.openBannerWallIfReady();
    }
}
