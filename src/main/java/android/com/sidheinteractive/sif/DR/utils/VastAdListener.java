package android.com.sidheinteractive.sif.DR.utils;

import com.somepackage.llibs.b.b.b;
import com.somepackage.llibs.b.b.c;

/**
 * Every callback sets adFinished so the pending InterstitialDelayTask does nothing. b and d then
 * call interstitialAd.load() themselves.
 */
class VastAdListener implements c {
    final AdController controller;

    VastAdListener(AdController adController) {
        this.controller = adController;
    }

    @Override
    public void a(b ad) {
        this.controller.adFinished = true;
    }

    @Override
    public void b(b ad) {
        this.controller.adFinished = true;
        this.controller.interstitialAd.load();
    }

    @Override
    public void c(b ad) {
        this.controller.adFinished = true;
        b.a().c();
    }

    @Override
    public void d(b ad) {
        this.controller.adFinished = true;
        this.controller.interstitialAd.load();
    }
}
