/*
 * Handles the second button of an offer dialog from the type of the second ButtonTab, so tabs must
 * hold at least two entries or get(1) throws.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.content.DialogInterface;

import java.util.List;

class DialogButtonTwoListener implements DialogInterface.OnClickListener
{
	final CoinsFragment fragment;

	final List<ButtonTab> tabs;

	final Offer offer;

	DialogButtonTwoListener(CoinsFragment coinsFragment, List<ButtonTab> list,
			Offer offer) {
		fragment = coinsFragment;
		tabs = list;
		this.offer = offer;
	}

	public void onClick(DialogInterface dialogInterface, int whichButton)
	{
		// A null type declines here, the reverse of the first button's default; a type other than
		// POSITIVE or NEGATIVE does nothing.
		if (tabs.get(1).getTypeButton() == null)
		{
			fragment.declineOffer(dialogInterface);
		}
		else if (tabs.get(1).getTypeButton() != null && tabs.get(1).getTypeButton().equals("POSITIVE"))
		{
			fragment.openOffer(offer);
		}
		else if (tabs.get(1).getTypeButton() != null && tabs.get(1).getTypeButton().equals("NEGATIVE"))
		{
			fragment.declineOffer(dialogInterface);
		}
	}

}
