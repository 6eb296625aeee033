/*
 * Callback with two methods that take a text message, one for warnings and one for information.
 */
package android.com.sidheinteractive.sif.DR.callbacks;

public interface MessageCallback {
    void onWarning(String message);
    void onInfo(String message);
}
