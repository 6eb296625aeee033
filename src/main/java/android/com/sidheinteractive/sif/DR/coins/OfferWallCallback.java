/*
 * Listener that coin button two registers through b.a().a(). Method a credits the second button
 * tab's text, parsed as an integer, as coins. Methods b and d credit the same amount only when the
 * banner and app-wall prefs are both on, and then open BannerWallListActivity. Method c calls c()
 * on b.a().
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.activities.BannerWallListActivity;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.content.Intent;

import com.somepackage.llibs.b.b.b;
import com.somepackage.llibs.b.b.c;

class OfferWallCallback implements c {
	final CoinButtonListener owner;

	OfferWallCallback(CoinButtonListener listener) {
		owner = listener;
	}

	@Override
	public void a(b offerWall) {
				
		 owner.fragment.addCoins(Integer.parseInt(owner.fragment.buttons.get(1).getText())); 
	}

	@Override
	public void b(b offerWall) {

		// Coins are added before the activity starts, so the reward stands even if startActivity
		// throws.
		if (AppPrefs.isBanner() && AppPrefs.isVisibleAppwall()) {

			 owner.fragment.addCoins(Integer.parseInt(owner.fragment.buttons.get(1).getText())); 
			 
			Intent intent = new Intent(
					owner.fragment.getActivity(),
					BannerWallListActivity.class);
			
			owner.fragment.startActivity(intent);
		}
	}

	@Override
	public void c(b offerWall) {
		
		b.a().c();
	}

	@Override
	public void d(b offerWall) {
				
		if (AppPrefs.isBanner() && AppPrefs.isVisibleAppwall()) {

			 owner.fragment.addCoins(Integer.parseInt(owner.fragment.buttons.get(1).getText())); 
			 
			Intent intent = new Intent(
					owner.fragment.getActivity(),
					BannerWallListActivity.class);
			
			owner.fragment.startActivity(intent);
		}
	}
}
