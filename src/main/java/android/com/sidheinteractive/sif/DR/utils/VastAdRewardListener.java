/*
 * VAST listener used by AdController.showButtonAd; unlike VastAdListener, it never sets
 * adFinished. b and d load the interstitial built by showButtonAd, c calls b.a().c(), and a does
 * nothing.
 */
package android.com.sidheinteractive.sif.DR.utils;

import com.somepackage.llibs.b.b.b;
import com.somepackage.llibs.b.b.c;

class VastAdRewardListener implements c {
    final AdController controller;

    VastAdRewardListener(AdController adController) {
        this.controller = adController;
    }

    @Override
    public void a(b ad) {
    }

    @Override
    public void b(b ad) {
        this.controller.interstitialAd.load();
    }

    @Override
    public void c(b ad) {
        b.a().c();
    }

    @Override
    public void d(b ad) {
        this.controller.interstitialAd.load();
    }
}
