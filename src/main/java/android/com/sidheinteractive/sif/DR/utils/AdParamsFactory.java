/*
 * Builds a Placement from the ad SDK's typical builder for the given context and sets only its
 * placement key.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.content.Context;

import com.somepackage.llibs.core.model.Placement;

/**
 * Builds the ad SDK's placement for a placement key.
 */
public class AdParamsFactory {

    public static Placement createParams(Context context, String key) {
        return Placement.createTypicalBuilder(context).setPlacementKey(key).build();
    }
}
