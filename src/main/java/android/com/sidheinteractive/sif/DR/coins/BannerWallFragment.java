/*
 * Builds a banner-wall step screen from database rows and shared preferences. It loads a
 * configured number of banner ads and enables the first button only once enough offer installs
 * have been counted. onCreateView finds the screen row for the current navigation step and records
 * a display event when a preference flag is unset. It then calls populateScreen to style the views
 * and load the banners, and opens any dialogs whose moment is "start". onInstallCompleted raises
 * the persisted install count and enables button_1 when the count reaches the screen's target.
 * onResume goes through onDone, or a no-connection dialog, and onDestroy resets the offer state
 * and destroys the banners.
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
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AdParamsFactory;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.NetworkUtils;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.com.sidheinteractive.sif.DR.vies.CirclePageIndicator;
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
import com.somepackage.llibs.banners.widget.BannerView;

import java.sql.SQLException;
import java.util.List;

public class BannerWallFragment extends Fragment implements AdListener,
        StatusCallback, View.OnClickListener {

    /**
     * The row for the current navigation step; it is set in onCreateView and fetched again by the
     * same query in populateScreen. onInstallCompleted, onDone and onResume check it for null
     * first.
     */
    private ScreenTab screen;
    /**
     * Loaded only when the screen lacks an icon, title, description or background, and used here
     * only as the background fallback.
     */
    private GlobalOptionsTab globalOptions;
    private View rootView;
    /**
     * The host activity, cast in onAttach; onAttach runs before onCreateView, so the AdController
     * built there already gets a non-null callback.
     */
    private MessageCallback callback;
    private List<ButtonTab> buttons;
    private TextView installCountView;
    private TabWidgetHelper styler;
    private AdController offerController;
    /**
     * The number of banner views loaded by populateScreen; onDestroy destroys the same
     * banner1..bannerN views. It stays 0 if populateScreen failed before setting it.
     */
    private int bannerCount;
    private ButtonTab currentButton;

    /**
     * Requires rootView, styler and offerController to be set, which onCreateView does before
     * calling this.
     */
    private void populateScreen() {
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        if (AppPrefs.isVisibleProgressStep()) {
            circlePageIndicator.setMax(AppPrefs.getMaxCountStep());
            circlePageIndicator.setCurrentItem(AppPrefs.getNumberStep());
            // Color.parseColor throws IllegalArgumentException on a malformed string; that is not
            // a SQLException, so it reaches the catch in onCreateView.
            if (!TextUtils.isEmpty(AppPrefs.getColorActiveProgress()))
                circlePageIndicator.setFillColor(Color.parseColor(AppPrefs.getColorActiveProgress()));
            if (!TextUtils.isEmpty(AppPrefs.getColorInactiveProgress()))
                circlePageIndicator.setPageColor(Color.parseColor(AppPrefs.getColorInactiveProgress()));
            circlePageIndicator.setVisibility(View.VISIBLE);
        } else {
            circlePageIndicator.setVisibility(View.GONE);
        }
        // The ads start before the database query below, so showStartAd receives the screen that
        // onCreateView loaded.
        offerController.initBanner(getActivity());
        offerController.showStartAd(screen);
        TextView titleText = (TextView) rootView.findViewById(R.id.form_title);
        TextView descriptionText = (TextView) rootView.findViewById(R.id.form_description);
        try {
            // get(0) throws IndexOutOfBoundsException on an empty result, which escapes the
            // SQLException catch here.
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
            if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null) {
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }
            // If the background is null, globalOptions was loaded by the check above, so the
            // fallback has a value to read.
            if (screen.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }
            if (screen.getFormTitle() != null) {
                TextOptionsTab textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId()).get(0);
                styler.styleText(rootView.getContext(), titleText, textOptions);
            } else {
                titleText.setVisibility(View.GONE);
            }
            if (screen.getFormDescription() != null) {
                TextOptionsTab textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId()).get(0);
                styler.styleText(rootView.getContext(), descriptionText, textOptions);
            } else {
                descriptionText.setVisibility(View.GONE);
            }
            // A banner count of 0 means 5. For example, a count of 3 loads banner1, banner2 and
            // banner3; the layout must define every banner id up to the count for findViewById to
            // return a view.
            bannerCount = screen.getCountBanner() == 0 ? 5 : screen.getCountBanner();
            for (int i = 0; i < bannerCount; i++) {
                int bannerId = getResources().getIdentifier("banner" + (i + 1), "id",
                        rootView.getContext().getPackageName());
                BannerView bannerView = (BannerView) rootView.findViewById(bannerId);
                bannerView.setVisibility(View.VISIBLE);
                bannerView.loadAd(AdParamsFactory.createParams(getActivity(), getActivity().getString(R.string.placement)));
            }
            LinearLayout installCountContainer = (LinearLayout) rootView.findViewById(R.id.count_appwall_container);
            // The counter shows only when it is enabled and the target is non-zero;
            // onInstallCompleted writes to installCountView even when it is hidden.
            installCountView = (TextView) rootView.findViewById(R.id.current_install_appwall);
            if (screen.isVisibleCounterOffer() && screen.getCountDownloadOffer() != 0) {
                installCountContainer.setVisibility(View.VISIBLE);
                TextView maxInstallCountTV = (TextView) rootView.findViewById(R.id.max_install_appwall);
                maxInstallCountTV.setText(Integer.toString(screen.getCountDownloadOffer()));
                installCountView.setText("0");
            }
            // Buttons are matched to layout ids by their position in this list, so the layout
            // needs button_1 through button_N for N rows.
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
            // Button i is bound to layout id button_(i+1) and starts disabled. After the loop
            // currentButton holds the last button.
            for (int i = 0; i < buttons.size(); i++) {
                currentButton = buttons.get(i);
                int btnId = getResources().getIdentifier("button_" + (i + 1),
                        "id", rootView.getContext().getPackageName());
                Button btn = (Button) rootView.findViewById(btnId);
                btn.setEnabled(false);
                btn.setOnClickListener(this);
                btn.setVisibility(View.VISIBLE);
                ButtonTab button = buttons.get(i);
                // A screen with no install target gets applyButtonState; a screen with a target
                // gets styleButton, and onInstallCompleted restyles button_1 the same way once the
                // target is met.
                if (screen != null && screen.getCountDownloadOffer() == 0)
                    styler.applyButtonState(rootView.getContext(), btn, button);
                else
                    styler.styleButton(rootView.getContext(), btn, button);
                // Each button gets a new rounded background, and the corner radius is set only
                // when the row has a non-zero radius.
                GradientDrawable shape = new GradientDrawable();
                if (button.getRadius() != 0.0f) shape.setCornerRadius(button.getRadius());
                if (button.getColor() != null)
                    shape.setColor(Color.parseColor("#CCCCCC"));
                if (shape != null)
                    btn.setBackgroundDrawable(shape);
            }

        } catch (SQLException e) {
            Log.w("BannerWallFragment", e);
        }

    }

    /**
     * Raises the persisted install count by one, shows it and clears the stored offer package. The
     * button unlocks only on exact equality: with a target of 3, the third call takes the count
     * from 2 to 3 and enables button_1. Later calls leave it as it is.
     */
    public void onInstallCompleted() {
        Analytics.getInstance(getActivity()).sendEvent("INSTALL_OFFER_BANNER_WALL_STEEP", TrackingParams.buildParams(getActivity()));
        AppPrefs.setCountDownloadOffer(AppPrefs.getCountDownloadOffer() + 1);
        installCountView.setText(Integer.toString(AppPrefs.getCountDownloadOffer()));
        AppPrefs.setPackagerOffer("");
        if (screen != null && AppPrefs.getCountDownloadOffer() == screen.getCountDownloadOffer()) {
            int btnId = getResources().getIdentifier("button_1", "id", rootView.getContext().getPackageName());
            Button btn = (Button) rootView.findViewById(btnId);
            btn.setOnClickListener(this);
            btn.setEnabled(true);
            styler.styleButton(rootView.getContext(), btn, buttons.get(0));

        }
    }

    /**
     * Reached from onResume when the network is available. The local screen declared in the first
     * branch hides the field, so the dialog uses the first row of all screens, not the current
     * one.
     */
    @Override
    public void onDone() {
        // Location services are switched off
        if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) && AppUtils.getCurrentScreen() != null && !AppPrefs.isGeoLocation()) {
            try {
                ScreenTab screen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                AppUtils.showScreenDialog(getActivity(), screen, callback, null, null);
            } catch (SQLException e) {
                Log.w("BannerWallFragment", e);
            }
        } else {
            // The offer-start flag makes the finish ad and the step advance happen once per
            // started offer, because the flag is cleared before either runs.
            if (AppPrefs.isOfferStart()) {
                AppPrefs.setOfferStart(false);
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                offerController.showFinishAd(screen);
            }
            // When there is no install target, button_1 is wired again here, but it stays in
            // whatever enabled state populateScreen left it.
            if (screen != null && screen.getCountDownloadOffer() == 0) {
                int btnId = getResources().getIdentifier("button_1", "id", rootView.getContext().getPackageName());
                Button btn = (Button) rootView.findViewById(btnId);
                btn.setOnClickListener(this);
            }
        }
    }

    /**
     * Only the literal "BUTTON" triggers the finish ad and clears the offer-start flag; a null msg
     * throws NullPointerException.
     */
    @Override
    public void showMessage(String msg) {
        if (msg.equals("BUTTON")) {
            offerController.showFinishAd(screen);
            AppPrefs.setOfferStart(false);
        }
    }

    /**
     * Throws ClassCastException if the host activity does not implement MessageCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (MessageCallback) activity;
    }

    /**
     * Every shown button uses this listener, but only button_1 has a case; clicks on the others do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_1:
                // The event name carries the display count, so the third display sends
                // CLICK_BUTTON_BANNER_WALL_3.
                Analytics.getInstance(getActivity()).sendEvent("CLICK_BUTTON_BANNER_WALL_" + AppPrefs.getDisplayCount(), TrackingParams.buildParams(getActivity()));
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                AppUtils.showButtonDialogs(getActivity(), callback, buttons.get(0), screen, this);
                // Detaches this fragment from the receiver and resets its package before the
                // dialog flow continues.
                AppInstallingReceiver.setFragment(null);
                AppInstallingReceiver.addPackage("");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the layout's root layout parameters are not applied from
        // the container.
        rootView = inflater.inflate(R.layout.banner_wall, null);
        // Preferences must be initialised before any other AppPrefs call in this method or in
        // populateScreen.
        AppPrefs.initPreferences(getActivity());
        styler = new TabWidgetHelper();
        offerController = new AdController(getActivity(), callback, rootView);
        try {
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
            AppPrefs.setStep(screen.getStep());
            // Registers this fragment with the receiver; onClick and onDestroy later undo or reset
            // parts of this state.
            AppInstallingReceiver.setFragment(this);
            AppInstallingReceiver.addPackage("");
            // The display counter is raised once while the flag is false. For example, a count of
            // 2 becomes 3 and sends DISPLAY_SCREEN_BANNER_WALL_3; later creations send nothing
            // until the flag is cleared.
            if (!AppPrefs.isPushEventBannerwall()) {
                AppPrefs.setDisplayCount(AppPrefs.getDisplayCount() + 1);
                AppPrefs.setPushEventBannerwall(true);
                Analytics.getInstance(getActivity()).sendEvent("DISPLAY_SCREEN_BANNER_WALL_" + AppPrefs.getDisplayCount(), TrackingParams.buildParams(getActivity()));
            }
            List<DialogTab> dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
            // The screen is filled before the start dialogs open, so they appear over a populated
            // view.
            populateScreen();
            if (dialogTabs.size() != 0) {
                for (DialogTab dialog : dialogTabs) {
                    if (dialog.getMoment() != null && dialog.getMoment().equals("start"))
                        AppUtils.showOfferDialog(getActivity(), null, dialog, this, "OFFER");

                }
            }
        } catch (Exception e) {
            // Any failure in setup, such as an empty query or a bad color, ends here: the activity
            // is finished after installPackage runs.
            e.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppPrefs.setOfferStart(false);
        offerController.hideBanner();
        AppPrefs.setCountDownloadOffer(0);
        for (int i = 0; i < bannerCount; i++) {
            int bannerId = getResources().getIdentifier("banner" + (i + 1), "id",
                    rootView.getContext().getPackageName());
            BannerView bannerView = (BannerView) rootView.findViewById(bannerId);
            bannerView.destroy();
        }
    }

    /**
     * This override and the ones for state saving, start and stop only call the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the step every time the fragment becomes visible, so a step changed by another
        // screen is set back to this one.
        if (screen != null)
            AppPrefs.setStep(screen.getStep());
        // With no connection, onDone is skipped and this fragment is passed to the dialog instead.
        if (NetworkUtils.isNetworkAvailable(getActivity())) onDone();
        else AppUtils.showInternetConnectionDialog(getActivity(), this);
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
