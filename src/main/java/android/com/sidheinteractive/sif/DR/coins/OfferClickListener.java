/*
 * Click listener bound to one fault row of the check step; the fault supplies both the package
 * name and the offer URL.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.db.elements.FaultTab;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.RedirectResolver;
import android.view.View;

/**
 * Opens a check step fault's offer and remembers its package, so its install is counted.
 */
class OfferClickListener implements View.OnClickListener {

    final CheckFragment fragment;
    final FaultTab fault;

    OfferClickListener(CheckFragment fragment, FaultTab fault) {
        this.fragment = fragment;
        this.fault = fault;
    }

    @Override
    public void onClick(View v) {
        // Saved before the offer opens, so the install check on the user's return finds this
        // package. The -1 and empty string go to RedirectResolver exactly as in
        // CoinsFragment.openOffer.
        AppPrefs.setPackagerOffer(fault.getOfferPackage());
        new RedirectResolver(fragment.getActivity(), -1, "").execute(fault.getOfferUrl());
    }
}
