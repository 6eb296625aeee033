/*
 * Callback that takes progress text through showMessage and a final completion signal through
 * onDone.
 */
package android.com.sidheinteractive.sif.DR.callbacks;

public interface StatusCallback {
    void showMessage(String message);

    void onDone();
}
