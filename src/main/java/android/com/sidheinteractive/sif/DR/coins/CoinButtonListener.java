/*
 * Handles clicks on the four coin buttons of CoinsFragment: each click sends an analytics event
 * with tracking params, then starts that button's reward path. Button one disables itself, may
 * start a countdown and shows the first offer dialog. Button two disables itself and either loads
 * an interstitial or registers with b.a(), and those callbacks credit coins. Button three opens an
 * AppWallDialog for the second dialog tab. Button four opens the offer wall and swaps itself for
 * the loading bar. The cases read and write the fragment's buttons, dialogs, interstitial and
 * showInterstitial fields.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.utils.AdParamsFactory;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.somepackage.llibs.analytics.Analytics;
import com.somepackage.llibs.b.b.b;
import com.somepackage.llibs.interstitial.core.InterstitialAd;

import java.sql.SQLException;
import java.util.Map;

class CoinButtonListener implements View.OnClickListener
{
    final CoinsFragment fragment;

    CoinButtonListener(CoinsFragment coinsFragment)
   {
        fragment = coinsFragment;
   }

    public void onClick(View view)
   {
      // A null view is ignored and no event is sent.
      if (view != null)
      {
    	  Map<String, String> params = TrackingParams.buildParams(fragment.getActivity());
	   	 
    	  switch (view.getId())
    	  {
        
	        case R.id.button_1:
	        	Analytics.getInstance(fragment.getActivity()).sendEvent("CLICK_COINS_BUTTON_ONE", params);
	            
	        	Button btn = (Button) view;
	        	btn.setEnabled(false);
	        	btn.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.coinbuttoneasynotactive));
	        	
	        	try
	        	{
		        	// A timer of 0 means no countdown is started, so the button stays disabled
		        	// with its inactive background; ButtonStateUpdater is one place that enables
		        	// it again.
		        	if (fragment.buttons.get(0).getTimer() != 0)
		        	{
		        		TabWidgetHelper helper = new TabWidgetHelper();
		            	helper.startCountdown(fragment.buttons.get(0), btn, fragment.getResources().getDrawable(R.drawable.coinbuttoneasy), fragment.coinsProgress);
		        	}
		        	
		        	fragment.showOfferDialog(fragment.dialogs.get(0));
	        	}
	        	catch (Exception e)
	        	{
	        		Log.w("CoinButtonListener", e);
	        	}
	        	
	        	break;
	        	
	        case R.id.button_2:
	        	Analytics.getInstance(fragment.getActivity()).sendEvent("CLICK_COINS_BUTTON_TWO", params);
	            
	        	btn = (Button) view;
	        	btn.setEnabled(false);
	        	btn.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.coinbuttonmediumnotactive));
	        	
	        	// This case has no try block, so an exception from the index lookup or the
	        	// countdown leaves onClick.
	        	if (fragment.buttons.get(1).getTimer() != 0)
	        	{
		        	TabWidgetHelper helper = new TabWidgetHelper();
		        	helper.startCountdown(fragment.buttons.get(1), btn, fragment.getResources().getDrawable(R.drawable.coinbuttonmedium), fragment.coinsProgress);
	        	}
	        	
				// alternate between an interstitial and the offer wall on each click
				if (fragment.showInterstitial) {
					fragment.interstitial = new InterstitialAd(fragment.getActivity(), AdParamsFactory.createParams(fragment.getActivity(), fragment.getActivity().getString(R.string.placement_i)));
					fragment.interstitial
							.setListener(new InterstitialCallback(this));
					fragment.interstitial.load();
				} else {
					b.a().a(
							new OfferWallCallback(
									this));
					b.a().d();
				}
				
				// Flipped after either path starts, so consecutive clicks alternate: a starting
				// value of true gives interstitial, then b.a(), then interstitial.
				fragment.showInterstitial = !fragment.showInterstitial;
	        		        	
	        	break;
	        	
	        case R.id.button_3:
	        	Analytics.getInstance(fragment.getActivity()).sendEvent("CLICK_COINS_BUTTON_THREE", params);
	            
	        	try
	        	{
	        		AppPrefs.setPackagerOffer("");
	        		
	        		// Index 1 is used here while button one uses index 0, so dialogs needs at
	        		// least two entries.
	        		DialogTab tab = fragment.dialogs.get(1);
	        		fragment.offerDialog = new AppWallDialog(fragment, fragment.getActivity(), tab);
	        		
	        		fragment.offerDialog.show();
        		}
        		catch (SQLException e)
        		{
        			Log.w("CoinButtonListener", e);
        		}
	        
	        	break;
	        	
	        case R.id.button_4:
	        	Analytics.getInstance(fragment.getActivity()).sendEvent("CLICK_COINS_BUTTON_OFFER_WALL", params);
	            
	        	fragment.openOfferWall();
	        
	        	// The button is disabled and then hidden outright, with the loading bar shown in
	        	// its place; nothing in this method restores it.
	        	view.setEnabled(false);
	        	view.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.coinbuttonhighnotactive));
            	view.setVisibility(View.GONE);
            	
            	fragment.loadingBar.setVisibility(View.VISIBLE);
	        	
	        	break;
        }
      }
   }
}
