/*
 * a() sets AppPrefs.setBanner(true), one of the two flags AdController.openBannerWallIfReady
 * requires; b() does nothing.
 */
package android.com.sidheinteractive.sif.DR.utils;

import com.somepackage.llibs.banners.widget.b;

class BannerAdListener implements b {
    final AdController controller;

    BannerAdListener(AdController adController) {
        this.controller = adController;
    }

    @Override
    public void a() {
        AppPrefs.setBanner(true);
    }

    @Override
    public void b() {
    }
}
