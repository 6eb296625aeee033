/*
 * Shows a prize-wheel screen. onCreateView loads the screen row chosen by the stored navigation
 * type, applies its colours, texts and image through bindScreen, and shows dialogs marked for the
 * start moment. Once the wheel image loads, ImageLoadCallback hands off to ButtonSetupTask, which
 * fills the button list and the result dialog row; the first button spins the wheel through
 * SpinTimer and RotateTask, then ResultDialog shows the outcome. The wheel state lives in package
 * fields shared with those classes, and the static spinCount makes the first spin land on a random
 * segment and the second on segment 0.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.callbacks.AdListener;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.callbacks.StatusCallback;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.db.elements.GlobalOptionsTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextOptionsTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.NetworkUtils;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.com.sidheinteractive.sif.DR.vies.CirclePageIndicator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.somepackage.llibs.analytics.Analytics;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;

public class FortuneFragment extends Fragment implements AdListener, StatusCallback, View.OnClickListener {

    /**
     * Spins finished so far, incremented in SpinTimer.onFinish. Being static, it persists across
     * fragment instances in the process; ResultDialog and its click listener choose texts and
     * behaviour by whether it is 1 or 2.
     */
    static int spinCount = 0;
    View rootView;
    int segments = 8;
    /**
     * With 8 segments each spans 360 / 8 = 45 degrees; this is computed once from the initial
     * segments value, so later changes to segments do not update it.
     */
    double segmentAngle = 360.0 / segments;
    /**
     * Segment the wheel last stopped on; RotateTask measures the next spin from it, and SpinTimer
     * sets it to targetIndex when a spin ends.
     */
    int lastPosition = 5;
    /**
     * Rotation steps applied in the current spin; RotateTask stops at 50 and SpinTimer resets it
     * to 0.
     */
    int tickCount = 0;
    /**
     * Wheel angle in degrees, grown by every rotation step and never wrapped, so it accumulates
     * across spins.
     */
    float currentRotation = 22.0f;
    /**
     * Original background of the spin button, kept while it shows the grey disabled look;
     * ResultDialogClickListener puts it back.
     */
    Drawable savedBackground;
    ScreenTab screen;
    List<ButtonTab> buttons;
    ImageView fortuneImage;
    ImageView arrowDown;
    TabWidgetHelper textStyler;
    /**
     * Segment index the running spin stops on, chosen in onClick.
     */
    int targetIndex;
    DialogTab dialogTab = null;
    DisplayImageOptions imageOptions;
    private MessageCallback callback;
    private AdController screenHelper;
    private GlobalOptionsTab globalOptions;

    /**
     * Fills the inflated layout from the screen row: progress dots from stored preferences, the
     * banner and start ad, header colour, background, the four texts and the wheel image. Title,
     * description and background missing from the screen fall back to the first global options
     * row, which is loaded only when icon, title, description or background is null. Form title
     * and form description have no fallback and are hidden instead. It needs screen, textStyler
     * and screenHelper set first.
     */
    private void bindScreen() {

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(
                R.id.circlePageIndicator);
        // Indicator shows the stored step count and current step; each colour is parsed only when
        // set, otherwise the indicator keeps its own.
        if (AppPrefs.isVisibleProgressStep()) {
            circlePageIndicator.setMax(AppPrefs.getMaxCountStep());
            circlePageIndicator.setCurrentItem(AppPrefs.getNumberStep());
            if (!TextUtils.isEmpty(AppPrefs.getColorActiveProgress())) {
                circlePageIndicator.setFillColor(Color.parseColor(AppPrefs.getColorActiveProgress()));
            }
            if (!TextUtils.isEmpty(AppPrefs.getColorInactiveProgress())) {
                circlePageIndicator.setPageColor(Color.parseColor(AppPrefs.getColorInactiveProgress()));
            }
            circlePageIndicator.setVisibility(View.VISIBLE);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }

        screenHelper.initBanner(getActivity());

        screenHelper.showStartAd(screen);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        TextView formTitle = (TextView) rootView.findViewById(R.id.form_title);
        TextView formDescription = (TextView) rootView.findViewById(R.id.form_description);

        fortuneImage = (ImageView) rootView.findViewById(R.id.image_fortune);
        arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);

        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);
        try {

            if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription()
                    == null || screen.getBackground() == null) {
                globalOptions =
                        HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);

            }

            // Header gets a rounded shape of radius 15 filled with the screen's header colour, or
            // a fixed default colour when that is empty.
            final GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(15);

            if (!TextUtils.isEmpty(screen.getHeaderColor())) {
                shape.setColor(Color.parseColor(screen.getHeaderColor()));
            } else {
                shape.setColor(Color.parseColor("#01839b"));
            }
            header.setBackgroundDrawable(shape);

            if (screen.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }

            if (screen.getTitle() != null) {
                TextOptionsTab titleTab = HelperFactory.getHelper()
                                                       .getTextOptionsDao()
                                                       .getTextOptionsID(screen.getTitle().getId())
                                                       .get(0);

                textStyler.styleText(rootView.getContext(), title, titleTab);
            } else {
                TextOptionsTab globalTitle = HelperFactory.getHelper()
                                                          .getTextOptionsDao()
                                                          .getTextOptionsID(
                                                                  globalOptions.getTitle().getId())
                                                          .get(0);
                textStyler.styleText(rootView.getContext(), title, globalTitle);
            }

            // The title must be styled first so its text exists; the <<INTERNAL_APP>> placeholder
            // in it is then replaced with the app-name string resource.
            String titleFormatTxt =
                    title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(
                            R.string.name_internal_app));
            title.setText(titleFormatTxt);

            if (screen.getDescription() != null) {
                TextOptionsTab descriptionTab = HelperFactory.getHelper()
                                                             .getTextOptionsDao()
                                                             .getTextOptionsID(
                                                                     screen.getDescription().getId())
                                                             .get(0);

                textStyler.styleText(rootView.getContext(), description, descriptionTab);

            } else {
                TextOptionsTab globalDescriptionTab = HelperFactory.getHelper()
                                                                   .getTextOptionsDao()
                                                                   .getTextOptionsID(
                                                                           globalOptions.getDescription()
                                                                                        .getId())
                                                                   .get(0);

                textStyler.styleText(rootView.getContext(), description,
                        globalDescriptionTab);
            }

            if (screen.getFormTitle() != null) {
                TextOptionsTab descriptionTab =
                        HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId()).get(0);

                textStyler.styleText(rootView.getContext(), formTitle, descriptionTab);
            } else {

                formTitle.setVisibility(View.GONE);
            }

            if (screen.getFormDescription() != null) {
                TextOptionsTab descriptionTab =
                        HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId()).get(0);

                textStyler.styleText(rootView.getContext(), formDescription, descriptionTab);
            } else {

                formDescription.setVisibility(View.GONE);
            }

            // The wheel image is loaded only from an http or https address. Otherwise no load
            // callback fires, so ButtonSetupTask never runs and the buttons stay unbound.
            if (screen.getFortuneImage() != null && (screen.getFortuneImage()
                                                           .indexOf("http://") == 0 || screen.getFortuneImage()
                                                                                             .indexOf("https://") == 0)) {

                try {
                    ImageLoader.getInstance()
                               .displayImage(screen.getFortuneImage(), fortuneImage,
                                       imageOptions, new ImageLoadCallback(this));
                } catch (Exception ex) {
                    Log.w("FortuneFragment", ex);
                }
            }

        } catch (SQLException e) {
            // A database failure stops the binding here, leaving the remaining views as the layout
            // defines them.
            Log.w("FortuneFragment", e);
        }


    }

    /**
     * Inflates the layout, sets up preferences, the styling helper and the ad controller, then
     * loads the screen for the stored navigation type and binds it. Any exception while loading,
     * such as an empty screen list, makes it call AppUtils.installPackage and finish the activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.slot_mashine_layout, null);

        AppPrefs.initPreferences(getActivity());
        textStyler = new TabWidgetHelper();

        screenHelper = new AdController(getActivity(), callback, rootView);

        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.addPackage("");

        try {
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
            AppPrefs.setStep(screen.getStep());

            // The display event is sent only while the stored flag is unset, and sending sets it.
            if (!AppPrefs.isPushEventFortuneStep()) {
                AppPrefs.setPushEventFortuneStep(true);
                Analytics.getInstance(getActivity())
                         .sendEvent("DISPLAY_SCREEN_FORTUNE", TrackingParams.buildParams(getActivity()));
            }

            List<DialogTab> dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
            bindScreen();

            // Only dialogs whose moment is "start" are shown, after the screen is bound.
            if (dialogTabs.size() != 0) {
                for (DialogTab tab : dialogTabs) {
                    if (tab.getMoment() != null && tab.getMoment().equals("start")) {
                        AppUtils.showOfferDialog(getActivity(), null,
                                tab, this, "OFFER");
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }


        return rootView;
    }

    /**
     * Handles the four buttons bound by ButtonSetupTask. button_1 spins the wheel, button_2 opens
     * the screen's request address in a browser, button_3 shares the screen's share address as
     * plain text, and button_4 advances the step and shows the fourth button's dialogs. Each of
     * the last three sends its analytics event only while its stored flag is unset, and the click
     * sets that flag.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.button_1:
                // Reapplies the accumulated angle because the result click listener resets the
                // image rotation to 0.
                fortuneImage.setRotation(currentRotation);
                Random r = new Random();

                // The button stays disabled and grey, with the first button row's radius when
                // nonzero, until SpinTimer finishes.
                v.setEnabled(false);
                savedBackground = v.getBackground();

                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.parseColor("#CCCCCC"));

                if (buttons.get(0).getRadius() != 0) {
                    gd.setCornerRadius(buttons.get(0).getRadius());
                }

                v.setBackgroundDrawable(gd);

                // After exactly one finished spin the target is segment 0. Otherwise it is random
                // and never 0, e.g. a draw of 13 gives 13 % 7 + 1 = 7.
                if (spinCount != 1) {
                    targetIndex = (Math.abs(r.nextInt()) % (segments - 1)) + 1;
                } else {
                    targetIndex = 0;
                }

                // Runs 3000 ms with 20 ms ticks, and each tick posts a RotateTask. Turning stops
                // after 50 steps, and the rest of the time passes before the result shows.
                SpinTimer timer = new SpinTimer(this, 3000, 20, v);
                timer.start();

                break;
            case R.id.button_2:
                if (!AppPrefs.isOfferStart()) {
                    AppPrefs.setOfferStart(true);
                    Analytics.getInstance(getActivity())
                             .sendEvent("CLICK_BUTTON_GIFT_FURTUNE", TrackingParams.buildParams(getActivity()));
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.getUrlRequest()));
                startActivity(browserIntent);
                break;
            case R.id.button_3:
                if (!AppPrefs.isClickButtonShareFortune()) {
                    AppPrefs.setClickButtonShareFortune(true);
                    Analytics.getInstance(getActivity())
                             .sendEvent("CLICK_BUTTON_SHARE_FORTUNE", TrackingParams.buildParams(getActivity()));
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, screen.getShareUrl());
                share.setType("text/plain");
                getActivity().startActivity(Intent.createChooser(share, "Share"));
                break;
            case R.id.button_4:
                if (!AppPrefs.isClickButtonSkipFortune()) {
                    AppPrefs.setClickButtonSkipFortune(true);
                    Analytics.getInstance(getActivity())
                             .sendEvent("CLICK_BUTTON_CKIP_FORTUNE", TrackingParams.buildParams(getActivity()));
                }
                // Skipping counts as a finished step. It reads index 3, so it needs at least four
                // button rows.
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                v.setEnabled(false);
                AppUtils.showButtonDialogs(getActivity(), callback, buttons.get(3), screen, this);
                break;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MessageCallback, or this cast throws.
        callback = (MessageCallback) activity;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
        // Resets the stored banner-wall and offer flags, so a new instance sends the offer click
        // event again.
        AppPrefs.setPushEventBannerwall(false);
        AppPrefs.setOfferStart(false);
    }

    /**
     * If no location provider is allowed, a current screen exists and geolocation is not marked in
     * preferences, it shows a dialog for the first screen row. Otherwise, if the offer flag is
     * set, it clears the flag, advances the step and shows the finish ad. Returning from the
     * browser opened by button_2 therefore counts as completing the step.
     */
    @Override
    public void onDone() {
        String locationProviders = Settings.Secure.getString(rootView.getContext()
                                                                    .getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (TextUtils.isEmpty(locationProviders) && AppUtils.getCurrentScreen() != null && !AppPrefs.isGeoLocation()) {

            try {
                ScreenTab screenTab = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                AppUtils.showScreenDialog(getActivity(), screenTab, callback, null, null);
            } catch (SQLException e) {
                Log.w("FortuneFragment", e);
            }
        } else {
            if (AppPrefs.isOfferStart()) {
                AppPrefs.setOfferStart(false);
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                screenHelper.showFinishAd(screen);
            }
        }
    }


    @Override
    public void onResume() {

        super.onResume();
        // Re-stores this screen's step each time the fragment resumes; onDone runs only with a
        // network connection.
        if (screen != null) {
            AppPrefs.setStep(screen.getStep());
        }

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            onDone();
        } else {
            AppUtils.showInternetConnectionDialog(getActivity(), this);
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showMessage(String type) {
        // For a "BUTTON" message it passes the screen's advertising type to the activity as a
        // warning and clears the offer flag, so onDone will not count the offer step.
        if (type.equals("BUTTON")) {
            callback.onWarning(screen.getTypeAdvertising());
            AppPrefs.setOfferStart(false);
        }
    }

}
