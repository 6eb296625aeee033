/*
 * Runs 10000 ms after AdController.showAdForTab starts a VAST ad and loads the stored interstitial
 * unless adFinished was set in the meantime.
 */
package android.com.sidheinteractive.sif.DR.utils;

class InterstitialDelayTask implements Runnable {
    final AdController controller;

    InterstitialDelayTask(AdController adController) {
        this.controller = adController;
    }

    @Override
    public void run() {
        if (!this.controller.adFinished) {
            this.controller.interstitialAd.load();
        }
    }
}
