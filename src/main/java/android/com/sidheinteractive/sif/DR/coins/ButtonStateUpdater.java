/*
 * Re-enables coin buttons one and three and restores their active backgrounds; TabLoader posts it
 * with runOnUiThread once offers have loaded, since view changes must happen on the UI thread.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.widget.Button;

	class ButtonStateUpdater implements Runnable
	{
		final TabLoader loader;

		ButtonStateUpdater(TabLoader tabloader)
		{
			loader = tabloader;
		}

		public void run()
	    {
	    	Button btn1 = (Button) loader.fragment.rootView.findViewById(R.id.button_1);
			btn1.setEnabled(true);
			btn1.setBackgroundDrawable(loader.fragment.getResources().getDrawable(R.drawable.coinbuttoneasy));
			
			Button btn3 = (Button) loader.fragment.rootView.findViewById(R.id.button_3);
			btn3.setEnabled(true);
			btn3.setBackgroundDrawable(loader.fragment.getResources().getDrawable(R.drawable.coinbuttonhigh));
	    }
	}
