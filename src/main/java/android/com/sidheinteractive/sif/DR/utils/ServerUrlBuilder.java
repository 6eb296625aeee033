/*
 * Builds a device label from Build fields without repeating the brand. For manufacturer "X", model
 * "X 9" gives "X 9" and model "Y9" gives "X Y9". The comparison is case-sensitive.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.os.Build;

/**
 * Names the device from its manufacturer and model.
 */
public class ServerUrlBuilder {

    /**
     * The model alone when it already starts with the manufacturer, else "manufacturer model".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
