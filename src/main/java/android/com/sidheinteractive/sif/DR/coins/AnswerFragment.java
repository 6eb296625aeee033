/*
 * Answer step fragment. onCreateView loads the screen, binds the shared header and indicator,
 * reads the seconds of the screen's timer row and prepares a Handler with a CountdownTask, then
 * shows the start dialogs. The countdown does not start by itself: onDone posts the first tick.
 * ScreenViews.resume calls onDone when a network is available; otherwise the connection dialog
 * gets this fragment as its callback. onPause only raises the paused flag, which onDone clears
 * again.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.app.Activity;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.callbacks.StatusCallback;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Answer step: counts the screen's timer seconds down as mm:ss, paused while the screen is
 * paused; at 0 CountdownTask moves on to the next step.
 */
public class AnswerFragment extends Fragment implements StatusCallback {

    private MessageCallback host;
    private View rootView;
    ScreenTab screen;
    AdController navigator;
    TextView timerView;
    Handler handler;
    Runnable refresher;
    int seconds;
    boolean paused;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // MessageCallback.
        host = (MessageCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.answer_layout, null);
        navigator = new AdController(getActivity(), host, rootView);

        try {
            screen = ScreenViews.load(this);
            ScreenViews.bind(this, rootView, screen, navigator);

            // get(0) takes the first timer row for the screen's timer id; its seconds are the
            // countdown's starting value, so 90 shows as 01:30.
            seconds = HelperFactory.getHelper().getTimerDAO().getTimerID(screen.getTimer().getId()).get(0).getSecond();
            timerView = (TextView) rootView.findViewById(R.id.timer);
            handler = new Handler();
            refresher = new CountdownTask(this);

            ScreenViews.showStartDialogs(this, this, screen);
        } catch (Exception e) {
            e.printStackTrace();
            // On any setup failure, the bundled app's install is started and the host activity
            // closes, so a half-built step does not stay on screen.
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }
        return rootView;
    }

    /**
     * Starts (or restarts) the one tick chain; a pending tick is dropped first.
     */
    @Override
    public void onDone() {
        // refresher stays null when onCreateView failed, so a later resume does nothing.
        if (refresher != null) {
            paused = false;
            // Removing before posting keeps at most one pending tick, even though onDone runs on
            // every resume.
            handler.removeCallbacks(refresher);
            handler.post(refresher);
        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenViews.resume(this, this, screen);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the flag is set here and the posted tick is not removed; the next onDone clears the
        // flag and reposts.
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the banner that ScreenViews.bind started and clears the banner wall flag, so the
        // next step starts without either.
        navigator.hideBanner();
        AppPrefs.setPushEventBannerwall(false);
    }
}
