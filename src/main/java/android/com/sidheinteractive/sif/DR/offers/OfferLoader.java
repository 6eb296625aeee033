/*
 * Builds Offer objects from JSON array text, one per element and in array order, and skips any
 * offer whose package AppUtils reports as installed.
 */
package android.com.sidheinteractive.sif.DR.offers;

import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses an offer feed: a JSON array of offers. Offers whose app is already installed are left
 * out.
 */
public class OfferLoader {

    public static List<Offer> loadOffers(String json, Context context) throws JSONException {
        // Throws JSONException when the text is not a JSON array. getJSONObject below throws when
        // an element is not an object. In either case nothing is returned.
        JSONArray array = new JSONArray(json);
        List<Offer> offers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Offer offer = new Offer();
            // optString returns an empty string, never null, for a missing key.
            offer.setTitle(item.optString("title"));
            offer.setDescription(item.optString("description"));
            offer.setIcon(item.optString("icon"));
            offer.setUrl(item.optString("url"));
            offer.setPackageName(item.optString("packageName"));
            offer.setPayout(item.optString("payout"));
            offer.setType(item.optString("type"));
            if (!AppUtils.isPackageInstalled(context, offer.getPackageName())) {
                offers.add(offer);
            }
        }
        return offers;
    }
}
