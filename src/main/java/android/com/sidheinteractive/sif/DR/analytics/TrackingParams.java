/*
 * Builds the string map of analytics parameters sent with each tracking event. It always sets the
 * app and the current step, and adds affiliate, publisher and sub-app ids from string resources
 * only when a context is given. Age, gender and campaign are added only when the stored
 * preferences hold values for them.
 */
package android.com.sidheinteractive.sif.DR.analytics;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TrackingParams {

    public static Map<String,String> buildParams(Context context) {
        Map<String,String> params = new HashMap<>();
        params.put("app","cw3");
        params.put("step", String.valueOf(AppPrefs.getStep()));
       if (context != null) {
           params.put("aff", context.getString(R.string.aff_id));
           params.put("pub", context.getString(R.string.user_id));
           params.put("subapp", context.getString(R.string.subapp));
       }
        if (!TextUtils.isEmpty(AppPrefs.getDateBirth())) {
            final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
            // Age is the current calendar year minus the stored birth year, so it ignores whether
            // the birthday has passed yet. The stored value must be a plain integer string, or
            // parseInt throws.
            int age = YEAR - Integer.parseInt(AppPrefs.getDateBirth());
            params.put("age",Integer.toString(age));
        }
        if (!TextUtils.isEmpty(AppPrefs.getGender())) {
            params.put("gender",AppPrefs.getGender());
        }
        // Campaign ids below zero count as unset and are left out of the map.
        if (AppPrefs.getCampaignId() > -1){
            params.put("campaign",Integer.toString(AppPrefs.getCampaignId()));
        }
        return params;
    }

}
