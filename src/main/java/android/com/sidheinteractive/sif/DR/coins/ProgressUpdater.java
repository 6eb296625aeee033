/*
 * Self-reposting Runnable on CheckFragment's handler that shares the resumed, skipTimer and
 * responseLoaded flags with the fragment. Leaving the screen stops the chain at the next tick, and
 * the fragment restarts it by running this again.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.db.elements.TextsTab;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.List;

/**
 * The check step's timer: while the screen is resumed, raises the bar by one each second with its
 * percentage and the text of the current slice; a full bar shows the faults once they have
 * loaded.
 */
class ProgressUpdater implements Runnable {

    final CheckFragment fragment;
    final ProgressBar progressBar;
    final TextView textProgress;
    final List<TextsTab> texts;
    final int secondsPerText;
    final TextView description;

    ProgressUpdater(CheckFragment fragment, ProgressBar progressBar, TextView textProgress, List<TextsTab> texts,
                    int secondsPerText, TextView description) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.textProgress = textProgress;
        this.texts = texts;
        this.secondsPerText = secondsPerText;
        this.description = description;
    }

    @Override
    public void run() {
        // CheckFragment.onDone runs this directly too: keep a single chain.
        fragment.handler.removeCallbacks(this);
        // Returning without reposting ends the chain while paused; the bar keeps its progress, so
        // the next run continues from there.
        if (!fragment.resumed) {
            return;
        }
        int progress = progressBar.getProgress();
        if (progress < progressBar.getMax()) {
            if (!texts.isEmpty()) {
                // Each text covers secondsPerText ticks, so secondsPerText must be above 0. With 5
                // seconds per text and progress 12, text 2 is shown, and progress past the last
                // slice keeps showing the last text.
                description.setText(texts.get(Math.min(progress / secondsPerText, texts.size() - 1)).getText());
            }
            progressBar.setProgress(progress + 1);
            // Integer division: with a maximum of 30, a new progress of 10 gives 33%.
            textProgress.setText((progress + 1) * 100 / progressBar.getMax() + "%");
            fragment.handler.postDelayed(this, 1000);
        } else if (!fragment.skipTimer) {
            // Done once; the faults show now, or when the response arrives.
            fragment.skipTimer = true;
            // Faults are bound here only when responseLoaded is already set; otherwise this branch
            // just leaves skipTimer true.
            if (fragment.responseLoaded) {
                try {
                    fragment.bindButtonsAndFaults();
                } catch (SQLException e) {
                    Log.e("ProgressUpdater", "faults", e);
                }
            }
        }
    }
}
