/*
 * Passes the loader's final status to AppWallFragment.applyButtons on the UI thread.
 */
package android.com.sidheinteractive.sif.DR.coins;

class LoadResultReporter implements Runnable {
    final AppWallLoader loader;
    final String status;

    LoadResultReporter(AppWallLoader loader, String status) {
        this.loader = loader;
        this.status = status;
    }

    @Override
    public void run() {
        loader.fragment.applyButtons(status);
    }
}
