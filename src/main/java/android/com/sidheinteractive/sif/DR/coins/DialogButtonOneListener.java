package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.content.DialogInterface;

import java.util.List;

/**
 * Acts on the typeButton of tabs index 0. Null or POSITIVE opens the offer, NEGATIVE declines it,
 * and any other value does nothing.
 */
class DialogButtonOneListener implements DialogInterface.OnClickListener
{
	final CoinsFragment fragment;

	final List tabs;

	final Offer dialog;

	DialogButtonOneListener(CoinsFragment coinsFragment, List list,
			Offer offer) {
		fragment = coinsFragment;
		tabs = list;
		dialog = offer;
	}

	public void onClick(DialogInterface dialogInterface, int whichButton)
	{
		if (((ButtonTab) tabs.get(0)).getTypeButton() == null)
		{
			fragment.openOffer(dialog);
		}
		else if (((ButtonTab) tabs.get(0)).getTypeButton() != null && ((ButtonTab) tabs.get(0)).getTypeButton().equals("POSITIVE"))
		{
			fragment.openOffer(dialog);
		}
		else if (((ButtonTab) tabs.get(0)).getTypeButton() != null && ((ButtonTab) tabs.get(0)).getTypeButton().equals("NEGATIVE"))
		{
			fragment.declineOffer(dialogInterface);
		}		
	}

}
