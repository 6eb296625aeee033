/*
 * Handles the first button of an offer dialog, choosing between opening the offer and declining
 * the dialog from the type of the first ButtonTab.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.content.DialogInterface;

import java.util.List;

class DialogButtonOneListener implements DialogInterface.OnClickListener
{
	final CoinsFragment fragment;

	final List<ButtonTab> tabs;

	final Offer offer;

	DialogButtonOneListener(CoinsFragment coinsFragment, List<ButtonTab> list,
			Offer offer) {
		fragment = coinsFragment;
		tabs = list;
		this.offer = offer;
	}

	public void onClick(DialogInterface dialogInterface, int whichButton)
	{
		// A null type is treated like POSITIVE, so the offer opens; a type that is neither
		// POSITIVE nor NEGATIVE does nothing.
		if (tabs.get(0).getTypeButton() == null)
		{
			fragment.openOffer(offer);
		}
		else if (tabs.get(0).getTypeButton() != null && tabs.get(0).getTypeButton().equals("POSITIVE"))
		{
			fragment.openOffer(offer);
		}
		else if (tabs.get(0).getTypeButton() != null && tabs.get(0).getTypeButton().equals("NEGATIVE"))
		{
			fragment.declineOffer(dialogInterface);
		}		
	}

}
