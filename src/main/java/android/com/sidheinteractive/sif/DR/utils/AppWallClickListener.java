package android.com.sidheinteractive.sif.DR.utils;

import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.content.Context;
import android.view.View;

/**
 * Keeps one app wall item's offer, position and mode, so a click starts that offer's flow.
 */
final class AppWallClickListener implements View.OnClickListener {
	
	final Context context;
	final int position;
	final String mode;
	final Offer offer;
	
	AppWallClickListener (Context context, int position, String mode, Offer offer) {
		this.context = context;
		this.position = position;
		this.mode = mode;
		this.offer = offer;
	}
	
	@Override
	/**
	 * Click will trigger the offer flow
	 * redirect resolver to the long url
	 * update the prefs and the appInstaller receiver
	 */
	public void onClick(View v) {
		// Resolution of the offer URL starts first, then the package name is stored in prefs and
		// the install receiver.
		new RedirectResolver(context, position, mode).execute(offer.getUrl()); 
		AppPrefs.setPackagerOffer(offer.getPackageName());
		AppInstallingReceiver.addPackage(offer.getPackageName());
	}
}
