/*
 * Drives the per-second countdown shown in an AnswerFragment, reposting itself through the host's
 * handler until the counter reaches zero. At zero it advances the stored step number and asks the
 * navigator for the finish ad. Nothing runs or is rescheduled while the host is paused.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class CountdownTask implements Runnable {

    final AnswerFragment host;

    CountdownTask(AnswerFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!host.paused) {
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            if (host.seconds == 0) {
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                host.navigator.showFinishAd(host.screen);
            } else {

                if (host.seconds != 0) {
                    // The seconds become an offset from the epoch formatted as mm:ss in UTC, e.g.
                    // 75 seconds shows 01:15.
                    host.timerView.setText(sdf.format(new Date(host.seconds * 1000)));
                }
                host.seconds--;
                host.timerView.invalidate();

                // Reschedule on the next whole second
                long start = SystemClock.uptimeMillis();
                long end = start + (1000 - (start % 1000));
                host.handler.postAtTime(host.refresher, end);
            }
        }
    }
}
