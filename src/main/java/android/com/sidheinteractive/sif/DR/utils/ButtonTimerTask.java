/*
 * Runs one tick of a timed button state once per second, counting TabWidgetHelper.secondsLeft down
 * and reposting the helper's ticker. At zero a hidden ("GONE") button is shown, and any other
 * button is enabled and restyled through styleButton.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

class ButtonTimerTask implements Runnable {
	
	final TabWidgetHelper parent;
	final ButtonTab tab;
	final Button button;
	final Context context;
	
	ButtonTimerTask(TabWidgetHelper parent, ButtonTab buttonTab, Button button, Context context) {
		this.parent = parent;
		tab = buttonTab;
		this.button = button;
		this.context = context;
	}
	
	@Override
	public void run() {
		if (parent.secondsLeft == 0) {
			if (tab.getState().equals("GONE")) {
				button.setVisibility(View.VISIBLE);
			} else {
				button.setEnabled(true);
				parent.styleButton(context, button, tab);
			}
		} else {
			// Only the "TIME_INACTIVE" state shows the remaining seconds; other states count down
			// without changing the label.
			if (tab.getState().equals("TIME_INACTIVE")) {
				button.setText(Long.toString(parent.secondsLeft));
			}
			parent.secondsLeft--;
			long now = SystemClock.uptimeMillis();
			long next = now + (1000 - now % 1000);
			parent.handler.postAtTime(parent.ticker, next);
		}
	}
}
