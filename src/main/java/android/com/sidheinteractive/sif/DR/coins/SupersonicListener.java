/*
 * Callback object handed to the Supersonic controller in startSupersonic. Every method body is
 * empty, and the one that returns boolean always returns false.
 */
package android.com.sidheinteractive.sif.DR.coins;

class SupersonicListener implements com.supersonicads.sdk.b.c {
    final AppWallCoinsStepFragment fragment;

    SupersonicListener(AppWallCoinsStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(String error) {
    }

    @Override
    public boolean a(int credits, final int totalCredits, boolean totalFlag) {
        return false;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
    }

    @Override
    public void a(String message, String errorCode) {
    }

    @Override
    public void b(String message) {
    }
}
