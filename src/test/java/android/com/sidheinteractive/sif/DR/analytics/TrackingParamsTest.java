/*
 * Checks the map that TrackingParams.buildParams builds from saved preferences. It checks which
 * keys appear before and after age, gender and campaign are known. The test passes a Context on
 * the first call and null on the second, showing that the second build still works.
 */
package android.com.sidheinteractive.sif.DR.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.com.sidheinteractive.sif.DR.AppTestCase;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

public class TrackingParamsTest extends AppTestCase {

    @Test
    public void paramsCarryAppStepAndIdsThenAgeGenderAndCampaignWhenKnown() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.setStep(3);
        Map<String, String> params = TrackingParams.buildParams(context);
        assertEquals("cw3", params.get("app"));
        assertEquals("3", params.get("step"));
        assertEquals("1", params.get("aff"));
        assertEquals("1", params.get("pub"));
        assertEquals("cw3", params.get("subapp"));
        // With no birth year, gender or campaign saved, the map holds exactly these five keys.
        assertEquals(5, params.size());

        AppPrefs.setDateBirth("1990");
        AppPrefs.setGender("female");
        // The campaign id is written straight into the "PREFERENCE" shared preferences; a value of
        // 0 still counts as known and appears as "0".
        context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit().putInt("campaign_id", 0).commit();
        // A null context still yields the saved values. Once a campaign is known, the "aff" key is
        // dropped while "step" stays "3".
        params = TrackingParams.buildParams(null);
        // The expected age is the current calendar year minus 1990, so the assertion holds in any
        // year.
        assertEquals(Integer.toString(Calendar.getInstance().get(Calendar.YEAR) - 1990), params.get("age"));
        assertEquals("female", params.get("gender"));
        assertEquals("0", params.get("campaign"));
        assertFalse(params.containsKey("aff"));
        assertEquals("3", params.get("step"));
    }
}
