package android.com.sidheinteractive.sif.DR.coins;

/**
 * Callback handed to Supersonic. Every method ignores its arguments, and the boolean one always
 * returns false.
 */
class SupersonicListener implements com.supersonicads.sdk.b.c {
    final AppWallCoinsStepFragment fragment;

    SupersonicListener(AppWallCoinsStepFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void a(String error) {
    }

    @Override
    public boolean a(int arg0, final int arg1, boolean arg2) {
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
