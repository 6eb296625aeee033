/*
 * Reads the telephony device id for a given context.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    /**
     * Any exception, such as a missing permission or a null TelephonyManager, leaves the initial
     * empty string; on success the platform value is returned as is, which may be null.
     */
    public static String getDeviceId(Context context) {
        String IMEI = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }
        return IMEI;
    }
}
