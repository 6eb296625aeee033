/*
 * Runs one tick of a button's incentive countdown each second. It reads and decrements the
 * countdown kept on TabWidgetHelper and reposts the helper's ticker on the helper's handler, so
 * those fields must be set before the first run. At zero it shows "+" with the tab text, enables
 * the button and restores its background.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.ProgressBar;

class ButtonCountdownTask implements Runnable {
	
	final TabWidgetHelper parent;
	final ProgressBar progressBar;
	final Button button;
	final ButtonTab tab;
	final Drawable background;
	
	ButtonCountdownTask(TabWidgetHelper parent, ProgressBar progressbar, Button button, ButtonTab buttonTab, Drawable btnBackground) {
		this.parent = parent;
		progressBar = progressbar;
		this.button = button;
		tab = buttonTab;
		background = btnBackground;
	}
	
	@Override
	public void run() {
		// Ticks happen only while there is no progress bar or it is not full; once it reaches its
		// max nothing is reposted and the countdown stops where it is.
		if (progressBar == null || progressBar.getProgress() != progressBar.getMax()) {
			if (parent.countdown == 0) {
				button.setText("+" + tab.getText());
				button.setEnabled(true);
				button.setBackgroundDrawable(background);
			} else {
				button.setText(Long.toString(parent.countdown));
				parent.countdown--;
				long now = SystemClock.uptimeMillis();
				// Aligns the next tick to the next whole second of uptime, e.g. now 12345 gives
				// 12345 + 655 = 13000; at exactly 13000 it gives 14000.
				long next = now + (1000 - now % 1000);
				parent.handler.postAtTime(parent.ticker, next);
			}
		}
	}
	
}
