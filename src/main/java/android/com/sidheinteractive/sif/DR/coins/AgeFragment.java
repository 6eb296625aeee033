/*
 * Shows the age-and-gender step of a multi-screen flow, driven by screen, text, button and dialog
 * records from the local database. onCreateView loads the screen for the current navigation step,
 * records its step, sends a one-time display event, styles the views through setupViews and opens
 * any dialogs marked "start". The user picks a gender and a birth year, and then button_1 saves
 * both to AppPrefs, advances the step counter, sends an analytics event and shows the button's
 * dialogs with this fragment as the callback. Each onResume rechecks the network and, when online,
 * runs onDone. onDone either shows the first stored screen as a dialog when no location providers
 * are enabled, or finishes a started offer by advancing the step and showing the finish ad.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.annotation.TargetApi;
import android.app.Activity;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.callbacks.AdListener;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.callbacks.StatusCallback;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.db.elements.GlobalOptionsTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextOptionsTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.NetworkUtils;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.com.sidheinteractive.sif.DR.utils.YearPickerDialog;
import android.com.sidheinteractive.sif.DR.vies.CirclePageIndicator;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.Toast;

import com.somepackage.llibs.analytics.Analytics;

import java.sql.SQLException;
import java.util.List;

public class AgeFragment extends Fragment implements AdListener, StatusCallback, View.OnClickListener {

    /**
     * Set in onAttach by casting the activity, so the hosting activity must implement
     * MessageCallback. It is passed on to AdController and to the dialog helpers.
     */
    private MessageCallback host;
    /**
     * First screen row that matches the current navigation step type. It stays null if
     * onCreateView fails before the lookup, which is why onResume checks it.
     */
    private ScreenTab screen;
    private View rootView;
    private AdController screenLoader;
    /**
     * Assigned only when setupViews finds one of the screen's optional fields null; otherwise it
     * stays null.
     */
    private GlobalOptionsTab globalOptions;
    private TabWidgetHelper textStyler;
    /**
     * Button rows for this screen. Row 0 supplies the font for the gender and year buttons and is
     * the row whose dialogs button_1 opens.
     */
    private List<ButtonTab> buttons;
    /**
     * Three states: null until a gender button is tapped, then true for male or false for female.
     * button_1 refuses to continue while it is null.
     */
    private Boolean male = null;
    /**
     * Year chooser bound to the year button. A selected year of 0 means no year has been picked.
     */
    private YearPickerDialog yearPicker;

    /**
     * Expects rootView, screen and screenLoader to be set, which onCreateView does first. Only
     * SQLException is caught here; any other failure, such as an empty result list, reaches the
     * catch-all in onCreateView.
     */
    @TargetApi(11)
    private void setupViews() {

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        // The step dots show the configured maximum and the current step number. Colors are parsed
        // only when a non-empty string is stored, so otherwise the indicator's own defaults stay
        // in place.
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

        // The banner is set up before the start ad is requested for this screen.
        screenLoader.initBanner(getActivity());
        screenLoader.showStartAd(screen);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);

        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);

        try {
            // Global options are loaded only when one of these fields is null, which is when
            // the title, description and background fallbacks below read them.
            if (screen.getIcon() == null || screen.getTitle() == null ||
                    screen.getDescription() == null || screen.getBackground() == null)
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            if (screen.isDisplayHeader()) {

                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(15);


                if (!TextUtils.isEmpty(screen.getHeaderColor())) {
                    shape.setColor(Color.parseColor(screen.getHeaderColor()));
                } else {
                    // Used when the screen defines no header color.
                    shape.setColor(Color.parseColor("#01839b"));
                }
                header.setBackgroundDrawable(shape);


                if (screen.getTitle() != null) {
                    TextOptionsTab textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
                    textStyler.styleText(rootView.getContext(), title, textOptionsTab);
                } else {
                    TextOptionsTab textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                    textStyler.styleText(rootView.getContext(), title, textOptionsTab);
                }
                // The placeholder is replaced after styling, so it acts on whatever text the title
                // holds at that point.
                title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

                // As with the title, the screen's own text options win, and the global options are
                // used as the fallback.
                if (screen.getDescription() != null) {
                    TextOptionsTab textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0);
                    textStyler.styleText(rootView.getContext(), description, textOptionsTab);

                } else {
                    TextOptionsTab textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                    textStyler.styleText(rootView.getContext(), description, textOptionsTab);
                }
            } else {
                header.setVisibility(View.GONE);
            }


            // The background must be a string that Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            if (screen.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }

            TabWidgetHelper styler = new TabWidgetHelper();

            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());

            // Buttons are looked up by their resource names button_1, button_2, ...
            for (int i = 0; i < buttons.size(); i++) {
                // The layout must contain a view with id button_N for each button row. For
                // example, three rows need button_1, button_2 and button_3, or findViewById
                // returns null.
                int id = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
                Button button = (Button) rootView.findViewById(id);
                button.setOnClickListener(this);
                styler.applyButtonState(getActivity(), button, buttons.get(i));

            }

            Button maleButton = (Button) rootView.findViewById(R.id.button_male);
            maleButton.setOnClickListener(this);
            // Reading buttons.get(0) requires the screen to have at least one button row.
            maleButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + buttons.get(0).getFont()));
            Button femaleButton = (Button) rootView.findViewById(R.id.button_female);
            femaleButton.setOnClickListener(this);
            femaleButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + buttons.get(0).getFont()));

            Button yearButton = (Button) rootView.findViewById(R.id.year_button);
            yearButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + buttons.get(0).getFont()));
            yearButton.setOnClickListener(this);

            // Created last, after yearButton has its listener, so a year_button click always finds
            // a picker.
            yearPicker = new YearPickerDialog(getActivity(), yearButton);

        } catch (SQLException e) {
            Log.w("AgeFragment", e);
        }
    }

    /**
     * Runs from onResume when the network is up. The fragment is also handed as a callback to the
     * internet-connection dialog, and an empty or null LOCATION_PROVIDERS_ALLOWED setting counts
     * as all location providers being blocked.
     */
    @Override
    public void onDone() {
        boolean blockedLocationProviders = TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        // Only when a current screen exists and geolocation has not already been handled is the
        // first stored screen shown as a dialog. In that case the offer branch does not run.
        if (blockedLocationProviders && AppUtils.getCurrentScreen() != null && !AppPrefs.isGeoLocation()) {
            try {
                ScreenTab screenTab = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                AppUtils.showScreenDialog(getActivity(), screenTab, host, null, null);
            } catch (SQLException e) {
                Log.w("AgeFragment", e);
            }
        } else if (AppPrefs.isOfferStart()) {
            // The flag is cleared before the step is advanced, so a later resume does not advance
            // the step a second time.
            AppPrefs.setOfferStart(false);

            AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);

            screenLoader.showFinishAd(screen);
        }
    }

    /**
     * Only the "BUTTON" message acts; any other message is ignored. The message must not be null.
     */
    @Override
    public void showMessage(String message) {
        if (message.equals("BUTTON")) {
            screenLoader.showFinishAd(screen);
            AppPrefs.setOfferStart(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (MessageCallback) activity;
    }


    @TargetApi(11)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_male:
                // The tapped gender button gets the selected drawable and the other one gets the
                // unselected drawable, so only one ever looks selected.
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_click));
                rootView.findViewById(R.id.button_female).setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_on_click));
                male = true;
                break;
            case R.id.button_female:
                v.setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_click));
                rootView.findViewById(R.id.button_male).setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_on_click));
                male = false;
                break;
            case R.id.year_button:
                yearPicker.show();
                break;
            // Gender is checked before year, so with neither chosen the user sees only the gender
            // prompt.
            case R.id.button_1:

                if (male == null) {
                    Toast.makeText(getActivity(), getString(R.string.select_gender), Toast.LENGTH_LONG).show();
                } else if(yearPicker.getSelectedYear() != 0) {
                    // Birth year and gender are saved before buildParams runs, so ENTERED_DATA_AGE
                    // carries age and gender.
                    AppPrefs.setDateBirth(Integer.toString(yearPicker.getSelectedYear()));
                    AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                    if (!male){
                        AppPrefs.setGender("female");
                    } else {
                        AppPrefs.setGender("male");
                    }
                    // Disabled so repeated taps cannot advance the step or send the event again.
                    v.setEnabled(false);
                    Analytics.getInstance(getActivity()).sendEvent("ENTERED_DATA_AGE", TrackingParams.buildParams(getActivity()));
                    // This fragment is passed as the callback, so the dialogs can later reach
                    // showMessage or onDone.
                    AppUtils.showButtonDialogs(getActivity(), host, buttons.get(0), screen, this);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.incorrect_date), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        rootView = inflater.inflate(R.layout.age_layout, null);

        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.addPackage("");
        // Preferences are initialised before any of the AppPrefs reads and writes that follow.
        AppPrefs.initPreferences(getActivity());

        // Uses host, which onAttach has already set because attachment comes before view creation.
        screenLoader = new AdController(getActivity(), host, rootView);
        textStyler = new TabWidgetHelper();

        try {
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);

            // The step is stored here and again in onResume, so events built by TrackingParams
            // report this screen's step.
            AppPrefs.setStep(screen.getStep());

            // The preference flag makes DISPLAY_SCREEN_AGE go out only once, not on every view
            // creation.
            if (!AppPrefs.isPushEventAge()) {
                AppPrefs.setPushEventAge(true);
                Analytics.getInstance(getActivity()).sendEvent("DISPLAY_SCREEN_AGE", TrackingParams.buildParams(getActivity()));
            }

            // Dialogs are fetched before setupViews but shown only after the views are styled.
            List<DialogTab> dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

            setupViews();

            if(dialogTabs.size() != 0) {
                for (DialogTab dialogTab : dialogTabs) {
                    // Only dialogs whose moment is exactly "start" are shown here; null moments
                    // are skipped.
                    if (dialogTab.getMoment() != null && dialogTab.getMoment().equals("start")) {
                        AppUtils.showOfferDialog(getActivity(), null, dialogTab, this, "OFFER");
                    }
                }
            }


        } catch (Exception e) {
            // Any failure here, such as a missing screen row, installs the package and finishes
            // the activity, while the inflated root view is still returned.
            e.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also resets the banner-wall and offer flags, so a later screen starts without a pending
        // offer.
        screenLoader.hideBanner();
        AppPrefs.setPushEventBannerwall(false);
        AppPrefs.setOfferStart(false);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies this screen's step, since other screens may have changed it while this one
        // was paused.
        if (screen != null)
            AppPrefs.setStep(screen.getStep());

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            onDone();
        } else {
            // When offline, the connection dialog gets this fragment as its status callback
            // instead of onDone running.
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
