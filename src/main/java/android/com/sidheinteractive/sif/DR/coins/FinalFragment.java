/*
 * Builds the final step screen. onCreateView inflates the layout, loads the screen row for the
 * stored navigation type and calls setupViews, which styles the header, form texts and buttons
 * from stored text options. setupViews then either starts a background offer load or shows a
 * banner wall. LoadOffersRunnable and DisplayOffersRunnable read and write the package-visible
 * fields offers, appwallContainer, screen and root, which are all assigned before the load thread
 * starts. A click on button_1 shows progress, records a one-time conversion and starts a worker
 * thread. onResume rechecks the network, offer installs and location settings, and onDestroy stops
 * banners and resets flags.
 */
package android.com.sidheinteractive.sif.DR.coins;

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
import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.NetworkUtils;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.com.sidheinteractive.sif.DR.vies.CirclePageIndicator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import com.somepackage.llibs.analytics.AnalyticsEvent;

import java.sql.SQLException;
import java.util.List;

public class FinalFragment extends Fragment implements AdListener, StatusCallback, View.OnClickListener {
    /**
     * Loaded only when the screen lacks an icon, title, description or background, and null
     * otherwise. The fallback branches in setupViews run only when one of those fields is missing,
     * so by then this has been loaded.
     */
    private GlobalOptionsTab globalOptions;
    /**
     * Set from the host activity in onAttach and cleared in onDestroy. It is handed to
     * AdController and to the dialogs.
     */
    private MessageCallback listener;
    /**
     * Assigned in setupViews before any offer load starts. DisplayOffersRunnable fills it on the
     * UI thread.
     */
    LinearLayout appwallContainer;
    /**
     * Written by LoadOffersRunnable on its background thread. DisplayOffersRunnable reads it only
     * after being posted to the UI thread.
     */
    List<Offer> offers;
    private LinearLayout progressLayout;
    /**
     * Created in onCreateView from the listener and root. It shows the start ad, button ads and
     * banners, and it stops the banners in onDestroy.
     */
    AdController appwallManager;
    /**
     * Button rows for this screen in list order. Row i is bound to the view named button_(i+1), so
     * row 0 drives button_1.
     */
    private List<ButtonTab> buttons;
    /**
     * Non-null only after a click on button_1. onDestroy interrupts it.
     */
    private Thread worker;

    /**
     * The first screen row that matches the stored navigation type. It stays null if that query
     * fails, which is why onResume and onDestroy check it.
     */
    ScreenTab screen;
    View root;
    private TabWidgetHelper styler;

    private void loadOffers(String url) {
        // The loader thread is not stored in worker, so onDestroy does not interrupt it.
        // LoadOffersRunnable checks getActivity before posting back.
        LoadOffersRunnable loader = new LoadOffersRunnable(this, url);
        Thread loaderThread = new Thread(loader);
        loaderThread.start();
    }

    /**
     * Needs root, screen, styler and appwallManager to be set first; onCreateView assigns them
     * before calling this.
     */
    private void setupViews() {
        CirclePageIndicator progressPager = (CirclePageIndicator) root.findViewById(R.id.circlePageIndicator);

        // The indicator shows the stored step out of the stored maximum. A colour is parsed only
        // when its preference is non-empty, so an empty value keeps the indicator's own colour. An
        // unparsable colour throws IllegalArgumentException, which the SQLException catch below
        // does not handle, so it reaches the catch in onCreateView.
        if (AppPrefs.isVisibleProgressStep()) {
            progressPager.setMax(AppPrefs.getMaxCountStep());
            progressPager.setCurrentItem(AppPrefs.getNumberStep());

            if (!TextUtils.isEmpty(AppPrefs.getColorActiveProgress())) {
                progressPager.setFillColor(Color.parseColor(AppPrefs.getColorActiveProgress()));
            }

            if (!TextUtils.isEmpty(AppPrefs.getColorInactiveProgress())) {
                progressPager.setPageColor(Color.parseColor(AppPrefs.getColorInactiveProgress()));
            }

            progressPager.setVisibility(View.VISIBLE);
        } else {
            progressPager.setVisibility(View.GONE);
        }

        appwallManager.showStartAd(screen);

        TextView headerText = (TextView) root.findViewById(R.id.title);
        TextView descriptionText = (TextView) root.findViewById(R.id.description);
        TextView titleText = (TextView) root.findViewById(R.id.form_title);
        TextView subtitleText = (TextView) root.findViewById(R.id.form_description);
        progressLayout = (LinearLayout) root.findViewById(R.id.progress_layout);
        LinearLayout colorableContainer = (LinearLayout) root.findViewById(R.id.header);
        TextView titleWallText = (TextView) root.findViewById(R.id.title_appwall);

        try {
            // The global options table is read only when one of these four screen fields is
            // missing. get(0) on an empty table throws IndexOutOfBoundsException, which also
            // passes up to onCreateView.
            if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null) {
                List<GlobalOptionsTab> globalOptionsList = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions();
                this.globalOptions = globalOptionsList.get(0);
            }
            if (screen.isDisplayHeader()) {

                // The header gets a rounded background with a 15 px radius. Its colour is the
                // screen's header colour, or the fixed default when none is stored.
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(15);

                if (!TextUtils.isEmpty(screen.getHeaderColor())) {
                    background.setColor(Color.parseColor(screen.getHeaderColor()));
                } else {
                    background.setColor(Color.parseColor("#01839b"));
                }

                colorableContainer.setBackgroundDrawable(background);

                // Each text view is styled from the first TextOptionsTab row for the id that the
                // screen points to. The global options are used when the screen has no value.
                if (screen.getTitle() != null) {
                    List<TextOptionsTab> elementsList = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId());
                    TextOptionsTab heading = elementsList.get(0);
                    styler.styleText(root.getContext(), headerText, heading);
                } else {
                    List<TextOptionsTab> elementsList = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId());
                    TextOptionsTab heading = elementsList.get(0);
                    styler.styleText(root.getContext(), headerText, heading);
                }

                // Any <<INTERNAL_APP>> placeholder in the header's current text is replaced with
                // the app name string resource.
                headerText.setText(headerText.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

                if (screen.getDescription() != null) {
                    List<TextOptionsTab> elementsList = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId());
                    TextOptionsTab heading = elementsList.get(0);
                    styler.styleText(root.getContext(), descriptionText, heading);
                } else {
                    List<TextOptionsTab> elementsList = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId());
                    TextOptionsTab heading = elementsList.get(0);
                    styler.styleText(root.getContext(), descriptionText, heading);
                }
            } else {
                colorableContainer.setVisibility(View.GONE);
            }

            if (screen.getBackground() != null) {
                root.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                root.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }

            // The form title and form description have no global fallback. When the screen has no
            // value, their views are hidden.
            if (screen.getFormTitle() != null) {
                List<TextOptionsTab> elementsList = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId());
                TextOptionsTab heading = elementsList.get(0);
                styler.styleText(root.getContext(), titleText, heading);
            } else {
                titleText.setVisibility(View.GONE);
            }

            if (screen.getFormDescription() != null) {
                List<TextOptionsTab> elementsList = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId());
                TextOptionsTab heading = elementsList.get(0);
                styler.styleText(root.getContext(), subtitleText, heading);
            } else {
                subtitleText.setVisibility(View.GONE);
            }

            // When the screen has no appwall title, titleWallText is left exactly as the layout
            // defines it.
            if (screen.getTitleAppwall() != null) {
                List<TextOptionsTab> elementsList = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitleAppwall().getId());
                TextOptionsTab heading = elementsList.get(0);
                styler.styleText(root.getContext(), titleWallText, heading);
            }

            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());

            // Buttons are looked up by their resource names button_1, button_2, ...
            for (int buttonInt = 0; buttonInt < buttons.size(); buttonInt++) {
                ButtonTab button = buttons.get(buttonInt);
                // The layout must contain a button_N view for each row. For example, three rows
                // need button_1 to button_3. Every one gets the click listener, but onClick acts
                // only on button_1.
                int buttonId = getResources().getIdentifier("button_" + (buttonInt + 1), "id", root.getContext().getPackageName());
                Button buttonView = (Button) root.findViewById(buttonId);
                buttonView.setOnClickListener(this);
                buttonView.setVisibility(View.VISIBLE);
                styler.applyButtonState(root.getContext(), buttonView, button);
            }

            appwallContainer = (LinearLayout) root.findViewById(R.id.container_appwall);

            // An appwall URL starts the background offer load. Without one, the banner wall shows
            // the screen's banner count, so a count of 3 shows 3 banners and a count of 0 shows 5.
            if (screen.getAppwallUrl() != null) {
                loadOffers(screen.getAppwallUrl() == null ? "" : screen.getAppwallUrl());
            } else {
                if (screen.getCountBanner() != 0) {
                    root.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                    appwallManager.showBanners(screen.getCountBanner());
                } else if (screen.getAppwallUrl() == null && screen.getCountBanner() == 0) {
                    root.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                    appwallManager.showBanners(5);
                }
            }
        } catch (SQLException e) {
            // Only database errors are caught here. The screen then stays partly set up, and
            // onCreateView still returns root.
            Log.w("FinalFragment", e);
        }
    }

    public void trackConversion() {
        // The iconv flag defaults to true and is committed as false before the event is sent. The
        // conversion is therefore sent at most once for as long as the PREFERENCE file keeps that
        // value.
        final SharedPreferences sharedPref = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        if (sharedPref.getBoolean("iconv", true)) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("iconv", false);
            editor.commit();
            Log.d("Interstitial", "conversion...");
            Analytics.getInstance(getActivity()).sendEvent(AnalyticsEvent.CONVERSION, TrackingParams.buildParams(getActivity()));
        }
    }

    @Override
    public void onDone() {
        // Called from onResume when the network is available, and also as the StatusCallback hook.
        String locationProviders = Settings.Secure.getString(root.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        // A pending offer install is counted only once: the stored package name is cleared before
        // the counter goes up, so later calls skip it.
        if (!TextUtils.isEmpty(AppPrefs.getPackagerOffer()) && AppUtils.isPackageInstalled(getActivity(), AppPrefs.getPackagerOffer())) {
            AppPrefs.setPackagerOffer("");
            Analytics.getInstance(getActivity()).sendEvent("INSTALL_OFFER_FINAL_STEEP", TrackingParams.buildParams(getActivity()));
            AppPrefs.setCountDownloadOffer(AppPrefs.getCountDownloadOffer() + 1);
        }

        // A screen dialog for the first stored screen is shown only when the allowed location
        // providers setting is empty, a current screen exists and the geolocation preference is
        // off.
        if (TextUtils.isEmpty(locationProviders)) {
            if (AppUtils.getCurrentScreen() != null) {
                if (!AppPrefs.isGeoLocation()) {
                    try {
                        List<ScreenTab> screenList = HelperFactory.getHelper().getScreenDao().getAllScreens();
                        ScreenTab scrBlock = screenList.get(0);
                        AppUtils.showScreenDialog(getActivity(), scrBlock, listener, null, null);
                    } catch (SQLException e) {
                        Log.w("FinalFragment", e);
                    }
                }
            }
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement MessageCallback.
        // onCreateView passes this listener to AdController, so onAttach has to run before it,
        // which the fragment lifecycle ensures.
        this.listener = ((MessageCallback) activity);
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.button_1:
                // Hiding the button removes it from touch handling, so a second tap cannot start
                // another worker.
                clickedView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);

                if (buttons != null && buttons.size() > 0) {
                    // An ad is shown only when the first button row has advertising attached.
                    if (buttons.get(0).getButtonAdvertising() != null) {
                        appwallManager.showButtonAd(buttons.get(0));
                    }
                }

                trackConversion();
                // Installing and finishing run on a separate thread. The thread is kept in worker
                // so that onDestroy can interrupt it.
                worker = new Thread(new FinishActivityRunnable(this));
                worker.start();

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so no layout params from a container are applied
        // to root.
        root = inflater.inflate(R.layout.final_layout, null);

        // The preferences must be set up before the AppPrefs reads below and in setupViews.
        AppPrefs.initPreferences(getActivity());
        styler = new TabWidgetHelper();
        appwallManager = new AdController(getActivity(), listener, root);
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.addPackage("");

        try {
            // get(0) throws when no screen matches the navigation type. Like any failure in this
            // block, it ends in the catch below.
            List<ScreenTab> screenList = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep());
            screen = screenList.get(0);
            AppPrefs.setStep(screen.getStep());

            // The flag is set before the event is sent, so DISPLAY_SCREEN_FINAL goes out at most
            // once.
            if (!AppPrefs.isPushEventFinal()) {
                AppPrefs.setPushEventFinal(true);
                Analytics.getInstance(getActivity()).sendEvent("DISPLAY_SCREEN_FINAL", TrackingParams.buildParams(getActivity()));
            }

            List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

            // Must run after screen, styler and appwallManager are assigned above.
            setupViews();

            // Only dialogs whose moment is "start" open here, one offer dialog each, after the
            // views have been set up.
            if (dialogs.size() != 0) {
                for (DialogTab dialog : dialogs) {
                    if (dialog.getMoment() != null && dialog.getMoment().equals("start")) {
                        AppUtils.showOfferDialog(getActivity(), null, dialog, this, "OFFER");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while loading or setting up the screen falls back to installing the
            // package and closing the activity, and root is still returned.
            e.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (worker != null) {
            worker.interrupt();
        }

        AppPrefs.setPushEventBannerwall(false);
        this.listener = null;
        AppPrefs.setOfferStart(false);

        // Banners are stopped with the same count setupViews used: the screen's own count, or 5
        // when that count is 0. Nothing is stopped when the screen has an appwall URL.
        if (screen != null && screen.getAppwallUrl() == null && screen.getCountBanner() != 0) {
            appwallManager.stopBanners(screen.getCountBanner());
        } else if (screen != null && screen.getAppwallUrl() == null && screen.getCountBanner() == 0) {
            appwallManager.stopBanners(5);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (screen != null) {
            // The step is stored again on every resume, so it matches this screen after returning
            // from another one.
            AppPrefs.setStep(screen.getStep());
        }

        // Each resume repeats the install and location checks when online. Otherwise it shows the
        // connection dialog with this fragment as its callback.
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
}
