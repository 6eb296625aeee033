/*
 * Runs a timed waiting screen built from database rows. bindScreen styles the header and loads the
 * timer settings, the banners and two minus buttons. It then either asks the user to start through
 * a dialog or resumes the countdown. The remaining time and the deduction amount are kept in
 * AppPrefs between visits, and a saved time of -1 means a fresh start. onPause saves them, and
 * onResume, through onDone, rebuilds the countdown from millisLeft. The listener classes in this
 * package use the package-private fields directly: their callbacks call resetTimer, which deducts
 * minusAmount seconds and then scales that amount by timeFactor.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.app.Activity;
import android.app.AlertDialog;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.db.elements.GlobalOptionsTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextOptionsTab;
import android.com.sidheinteractive.sif.DR.db.elements.TimerTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.callbacks.AdListener;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.callbacks.StatusCallback;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AdParamsFactory;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.DonutProgress;
import android.com.sidheinteractive.sif.DR.utils.NetworkUtils;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.com.sidheinteractive.sif.DR.vies.CirclePageIndicator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.somepackage.llibs.analytics.Analytics;
import com.somepackage.llibs.banners.widget.BannerView;
import com.somepackage.llibs.interstitial.core.InterstitialAd;

import java.sql.SQLException;
import java.util.List;

public class TimerStepFragment extends Fragment implements AdListener, StatusCallback {

    /**
     * Remaining milliseconds as of the last tick. It is -1 until the first tick, and the restart
     * paths test millisLeft > 0 to fall back to the saved seconds.
     */
    long millisLeft = -1;
    /**
     * Whole seconds as of the last tick; onCreateView seeds it with the saved value, which is -1
     * on a fresh start.
     */
    int secondsLeft;

    DonutProgress progressRing;
    View rootView;
    Button minusLeftButton, minusRightButton;
    /**
     * Replaced, never reused, on every restart; onDone, resetTimer and the dialog listener act
     * only while it is non-null.
     */
    CountDownTimer countDown = null;
    /**
     * The secondsLeft value at which TimerCountdown next swaps the minus buttons; it steps down by
     * 5.
     */
    int nextAlertSecond = 0;
    /**
     * leftVisible picks the button that the next alert shows, with true meaning the left one. When
     * pendingRestart is set, onDone applies a deduction after restarting.
     */
    boolean leftVisible = true, pendingRestart;
    /**
     * Clicks on either minus button since the view was created; the count is numbered into the
     * analytics event names.
     */
    int minusClicks;
    ScreenTab screen;
    InterstitialAd interstitial;

    private TextOptionsTab textOptions;
    TimerTab timerTab;
    /**
     * Multiplier applied to minusAmount after each deduction, read from the timer row.
     */
    private double timeFactor = 0;
    /**
     * minusAmount is the number of seconds the next deduction takes. bannerCount is how many
     * banner views bindScreen loaded; onDestroy destroys the same number and skips the loop while
     * it is 0.
     */
    private int minusAmount = 0, bannerCount;
    /**
     * Set by the dialog's OK, or when a partly used timer resumes; resetTimer and onDone do
     * nothing while it is false.
     */
    boolean timerRunning = false;
    private TabWidgetHelper styler;
    AdController screenFlow;
    private MessageCallback callback;
    private GlobalOptionsTab globalOptions;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MessageCallback or this cast throws ClassCastException.
        // The callback is passed to AdController and to the screen dialog.
        callback = (MessageCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.timer_step, null);

        // Must run before every other AppPrefs call below.
        AppPrefs.initPreferences(getActivity());
        // onDone and the ad failure paths act only while this is true; onResume turns it off when
        // offline.
        AppPrefs.setVisibleAppwall(true);
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.addPackage("");


        styler = new TabWidgetHelper();
        screenFlow = new AdController(getActivity(), callback, rootView);
        timerRunning = false;
        pendingRestart = false;
        minusClicks = 0;
        secondsLeft = (int) AppPrefs.getTimeLeft();

        try {
            // get(0) on an empty result throws IndexOutOfBoundsException, which the catch below
            // handles by finishing the activity.
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
            AppPrefs.setStep(screen.getStep());

            if (!AppPrefs.isPushEventTimer()) {
                AppPrefs.setPushEventTimer(true);
                Analytics.getInstance(getActivity()).sendEvent("DISPLAY_SCREEN_TIMER", TrackingParams.buildParams(getActivity()));
            }

            // Start-moment dialogs appear only on a fresh run. This check must come before
            // bindScreen, which writes the full duration over the -1.
            if (AppPrefs.getTimeLeft() == -1) {
                // Set dialog
                List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
                if (dialogs.size() != 0) {
                    for (DialogTab dialog : dialogs) {
                        if (dialog.getMoment() != null && dialog.getMoment().equals("start"))
                            AppUtils.showOfferDialog(getActivity(), null, dialog, this, "OFFER");
                    }
                }
            }

            bindScreen();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }

        return rootView;
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDown != null) {
            countDown = null;
        }
        AppPrefs.setTimerScreenAttached(false);

        // Destroys banner1 to bannerN through the same resource-name lookup that bindScreen used
        // to load them.
        for (int i = 0; i < bannerCount; i++) {
            int banner_id = getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
            ((BannerView) rootView.findViewById(banner_id)).destroy();
        }

        screenFlow.hideBanner();
        timerRunning = false;

        AppPrefs.setTimerScreenVisible(false);

        // Holds only the latest ad created by the left button; it is null if that button was never
        // clicked.
        if (interstitial != null) {
            interstitial.destroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (screen != null)
            AppPrefs.setStep(screen.getStep());
        // When online, onDone restarts the timer. When offline, turning off the app-wall flag
        // blocks that restart and the ad fallbacks, and the connection dialog gets this fragment
        // as its StatusCallback.
        if (NetworkUtils.isNetworkAvailable(getActivity()))
            onDone();
        else {
            AppPrefs.setVisibleAppwall(false);
            AppUtils.showInternetConnectionDialog(getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here is what lets bindScreen skip the fresh-start defaults on the next visit.
        // Before the first tick secondsLeft is still -1, and the saved full time stays.
        if (secondsLeft >= 0)
            AppPrefs.setTimeLeft(secondsLeft);
        // Keeps the amount, which resetTimer may have scaled, so that bindScreen restores it on
        // the next visit.
        AppPrefs.setMinusAmount(minusAmount);
        // Cancelled but left non-null so that onDone can rebuild it on resume.
        if (countDown != null)
            countDown.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDone() {
        // LOCATION_PROVIDERS_ALLOWED lists the enabled location providers; an empty value means
        // none is on.
        String providers = Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (TextUtils.isEmpty(providers) && AppUtils.getCurrentScreen() != null
                && !AppPrefs.isGeoLocation()) {
            try {
                ScreenTab firstScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                AppUtils.showScreenDialog(getActivity(), firstScreen, callback, null, null);
            } catch (SQLException e) {
                Log.w("TimerStepFragment", e);
            }
        } else if (timerTab != null && timerRunning && AppPrefs.isVisibleAppwall()) {
                    if (countDown != null) {
                        countDown.cancel();
                        if (millisLeft > 0)
                            countDown = new TimerCountdown(this, millisLeft, 500);
                        else
                            countDown = new TimerCountdown(this,AppPrefs.getTimeLeft()*1000, 500);
                        countDown.start();
                        if (pendingRestart)
                            resetTimer();
                    }
        }
    }

    /**
     * Deducts minusAmount seconds from the running countdown, restarts it, then scales
     * minusAmount. Example: millisLeft 42300, secondsLeft 42, minusAmount 7 and timeFactor 1.5
     * give 35300 ms, 35 s, the next alert at 30 and a new amount of 10, because the compound
     * assignment truncates 10.5 to int.
     */
    final void resetTimer() {
        if (timerRunning && countDown != null) {
            countDown.cancel();

            progressRing.cancelLongPress();
            // Both values are clamped at 0. A 0 ms countdown ends at once, and because secondsLeft
            // is then 0, onFinish advances the step.
            millisLeft = millisLeft - minusAmount * 1000 >= 0 ? millisLeft - minusAmount * 1000 : 0;
            secondsLeft = secondsLeft - minusAmount >= 0 ? secondsLeft - minusAmount : 0;
            progressRing.setProgress(secondsLeft);

            countDown = new TimerCountdown(this, millisLeft, 500);
            // Realigned below the new time, because onTick tests for equality and an old mark
            // above the new time would never match.
            nextAlertSecond = secondsLeft - 5;
            minusAmount *= timeFactor;
            minusLeftButton.setText(getString(R.string.message_minus_button, minusAmount));
            minusRightButton.setText(getString(R.string.message_minus_button, minusAmount));
            countDown.start();
        }

    }

    /**
     * Builds the screen from its database rows and prepares the timer. The countdown starts here
     * only when a partly used time is saved. A full saved time shows the start dialog instead.
     */
    private void bindScreen() {
        // Initializing CirclePageIndicator
        final CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        // Color.parseColor throws IllegalArgumentException on a malformed string here and below.
        if (AppPrefs.isVisibleProgressStep()) {
            indicator.setMax(AppPrefs.getMaxCountStep());
            indicator.setCurrentItem(AppPrefs.getNumberStep());
            if (!TextUtils.isEmpty(AppPrefs.getColorActiveProgress()))
                indicator.setFillColor(Color.parseColor(AppPrefs.getColorActiveProgress()));
            if (!TextUtils.isEmpty(AppPrefs.getColorInactiveProgress()))
                indicator.setPageColor(Color.parseColor(AppPrefs.getColorInactiveProgress()));
            indicator.setVisibility(View.VISIBLE);

        } else {
            indicator.setVisibility(View.GONE);
        }

        screenFlow.initBanner(getActivity());
        screenFlow.showStartAd(screen);

        final TextView title, description;
        LinearLayout header;
        title = (TextView) rootView.findViewById(R.id.title);
        description = (TextView) rootView.findViewById(R.id.description);
        header = (LinearLayout) rootView.findViewById(R.id.header);
        try {
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
            // header
            // The global options act as a fallback. They are loaded only when the screen lacks
            // one of these fields.
            if (screen.getIcon() == null || screen.getTitle() == null ||
                    screen.getDescription() == null || screen.getBackground() == null) {
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }
            if (screen.isDisplayHeader()) {

                ///Set shape
                GradientDrawable draw = new GradientDrawable();
                // The radius is in pixels, and the fixed color below applies when the screen gives
                // none.
                draw.setCornerRadius(15);
                if (!TextUtils.isEmpty(screen.getHeaderColor()))
                    draw.setColor(Color.parseColor(screen.getHeaderColor()));
                else
                    draw.setColor(Color.parseColor("#01839b"));
                header.setBackgroundDrawable(draw);

                // Each use of globalOptions is on a branch where the matching screen field is
                // null, which is exactly when it was loaded above.
                if (screen.getTitle() != null) {
                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
                    styler.styleText(rootView.getContext(), title, textOptions);
                } else {
                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                    styler.styleText(rootView.getContext(), title, textOptions);
                }

                // Placed after styleText because it edits the text already set on the view.
                title.setText(title.getText().toString().replace(
                        "<<INTERNAL_APP>>",
                        getResources().getString(R.string.name_internal_app)
                ));

                if (screen.getDescription() != null) {
                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0);
                    styler.styleText(rootView.getContext(), description, textOptions);
                } else {
                    textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                    styler.styleText(rootView.getContext(), description, textOptions);
                }

            } else {
                header.setVisibility(View.GONE);
            }

            if (screen.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }

            if (screen.getTimer() != null) {
                TextView text = (TextView) rootView.findViewById(R.id.waiting_text);
                // Reuses whichever TextOptionsTab was loaded last, which is the description's
                // style when a header is shown; without a header the layout's style stays.
                if (textOptions != null)
                    styler.styleText(rootView.getContext(), text, textOptions);
                text.setText(getResources().getString(R.string.waiting_text));

                // This get(0), and buttons.get(1) below, need matching rows. An
                // IndexOutOfBoundsException is not caught here and reaches the catch in
                // onCreateView.
                timerTab = HelperFactory.getHelper().getTimerDAO().getTimerID(screen.getTimer().getId()).get(0);

                timeFactor = timerTab.getIndexTakesTime();
                // On a fresh run the deduction starts at the timer row's value; otherwise the
                // amount saved in onPause carries over.
                if (AppPrefs.getTimeLeft() == -1) {
                    AppPrefs.setMinusAmount(timerTab.getTakesTime());
                }
                minusAmount = AppPrefs.getMinusAmount();

                List<ButtonTab> buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
                minusLeftButton = (Button) rootView.findViewById(R.id.minusSevenLeft);
                minusRightButton = (Button) rootView.findViewById(R.id.minusSevenRight);

                // The first button row styles the left button and the second row the right one.
                styler.styleButton(getActivity(), minusLeftButton, buttons.get(0));
                styler.styleButton(getActivity(), minusRightButton, buttons.get(1));

                minusLeftButton.setText(getString(R.string.message_minus_button, AppPrefs.getMinusAmount()));
                minusRightButton.setText(getString(R.string.message_minus_button, AppPrefs.getMinusAmount()));


                minusLeftButton.setOnClickListener(new MinusLeftClickListener(this));
                minusRightButton.setOnClickListener(new MinusRightClickListener(this));

                // A count of 0 means five banners, banner1 to banner5 in the layout.
                bannerCount = screen.getCountBanner() != 0? screen.getCountBanner() : 5;
                for (int i = 0; i < bannerCount; i++) {
                    int banner_id = getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
                    BannerView bannerView = (BannerView) rootView.findViewById(banner_id);
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.loadAd(AdParamsFactory.createParams(getActivity(), getActivity().getString(R.string.placement)));
                }

                progressRing = (DonutProgress) rootView.findViewById(R.id.progress);
                progressRing.setTextSize(50);
                // The range is the full duration in seconds, which matches the secondsLeft values
                // that onTick passes in.
                progressRing.setMax(timerTab.getSecond());
                progressRing.setTextColor(Color.parseColor(timerTab.getTextColor()));
                progressRing.setUnfinishedStrokeColor(Color.parseColor(timerTab.getBackgroundColor()));
                progressRing.setFinishedStrokeColor(Color.parseColor(timerTab.getColor()));

                // The full duration written here makes the check below choose the start dialog.
                if (AppPrefs.getTimeLeft() == -1) {
                    AppPrefs.setTimeLeft(timerTab.getSecond());
                }

                nextAlertSecond = (int) AppPrefs.getTimeLeft() - 5;
                // This instance is never started: every path that starts a timer cancels it and
                // builds a new one. It only makes countDown non-null, which those paths require.
                countDown = new TimerCountdown(this, AppPrefs.getTimeLeft(), 500);

                // A saved time equal to the full duration waits for the dialog's OK; any lower
                // time resumes at once.
                if (AppPrefs.getTimeLeft() == timerTab.getSecond()) {
                    showTimeUpDialog();
                } else {
                    rootView.findViewById(R.id.container_timer).setVisibility(View.VISIBLE);
                    timerRunning = true;
                    if (timerTab != null) {
                        if (countDown != null) {
                            countDown.cancel();
                            // On a newly created fragment millisLeft is still -1, so a saved 42
                            // restarts at 42000 ms.
                            if (millisLeft > 0)
                                countDown = new TimerCountdown(this, millisLeft, 500);
                            else
                                countDown = new TimerCountdown(this, AppPrefs.getTimeLeft() * 1000, 500);
                            countDown.start();
                        }
                    }

                }
            }
        } catch (SQLException e) {
            Log.w("TimerStepFragment", e);
        }
    }

    /**
     * Builds the start dialog from the screen's form rows; the title and message are set only when
     * those rows exist. Because the dialog cannot be cancelled, only OK, handled by
     * TimeUpDialogClickListener, closes it and starts the timer.
     */
    private void showTimeUpDialog() throws SQLException {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (screen.getFormTitle() != null) {
            textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId()).get(0);
            builder.setTitle(textOptions.getText().replace(
                    "<<INTERNAL_APP>>",
                    getResources().getString(R.string.name_internal_app)
            ));
        }
        if (screen.getFormDescription() != null) {
            textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId()).get(0);
            builder.setMessage(textOptions.getText());
        }
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new TimeUpDialogClickListener(this));

        AlertDialog alert = builder.create();
        alert.show();
    }
}
