/*
 * Shows an app-wall step screen. onCreateView reads the ScreenTab for the current navigation type
 * and runs setupViews, which styles the header, the form labels and the background. setupViews
 * then either starts a background AppWallLoader on the screen's feed URL or shows banners through
 * AdController. The loader fills the shared offers list and posts OffersUpdater, BannerFallback
 * and LoadResultReporter to the UI thread; these fill the list, switch to banners, and enable or
 * grey out the step buttons. onInstallCounted keeps a persisted install count and enables the
 * first button when the required count is reached; onStop and onDestroy interrupt the loader.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.app.Activity;
import android.com.sidheinteractive.sif.DR.R;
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
import com.somepackage.llibs.core.ads.AdsManager;
import com.somepackage.llibs.core.errors.AdsException;
import com.somepackage.llibs.core.model.AdCollection;
import com.somepackage.llibs.core.model.AdItem;
import com.somepackage.llibs.core.model.Placement;

import java.sql.SQLException;
import java.util.List;

/**
 * Passes itself as the status callback to the dialogs it opens and as the click listener of its
 * step buttons.
 */
public class AppWallFragment extends Fragment implements StatusCallback, View.OnClickListener {

    /**
     * Inflated layout; the helper runnables look up views through it.
     */
    View root;
    /**
     * Package-private so OffersUpdater can show the counter and add item views; offersContainer is
     * only assigned once setupViews reaches the offer section.
     */
    LinearLayout countContainer, offersContainer;
    /**
     * Loaded only when the screen lacks an icon, title, description or background, and read only
     * in the branches that fall back for those fields.
     */
    private GlobalOptionsTab globalOptions;
    /**
     * Package-private because the loader's runnables read it; set in onCreateView and read again
     * in setupViews.
     */
    ScreenTab screen;
    private TabWidgetHelper buttonStyler;
    private ButtonTab currentButton;
    /**
     * Button rows for this screen, loaded at the end of setupViews; applyButtons walks them in
     * order and index 0 belongs to button_1.
     */
    private List<ButtonTab> buttons;
    private TextView currentInstallText;
    /**
     * Only looked up when the screen requires installs, so it stays null otherwise and
     * OffersUpdater checks for that.
     */
    TextView maxInstallsText;
    private LinearLayout progressLayout;
    AdController wallManager;
    /**
     * Written by the loader thread and read on the UI thread by OffersUpdater once it has been
     * posted.
     */
    List<Offer> offers;
    /**
     * Host activity set in onAttach and cleared in onDestroy.
     */
    private MessageCallback listener;
    private Thread loaderThread;

    /**
     * The thread reference is kept so that onStop and onDestroy can interrupt it.
     */
    private void loadOffers(String url) {
        loaderThread = new Thread(new AppWallLoader(this, url));
        loaderThread.start();
    }

    /**
     * status is the load state string: "true" when the feed or the ads provider succeeded,
     * otherwise "false". Boolean.parseBoolean treats null as false. Buttons are found by the
     * resource names button_1, button_2 and so on, so the layout needs one such view per ButtonTab
     * row.
     */
    void applyButtons(String status) {
        // Runs after either load outcome, so the spinner is hidden in both cases.
        progressLayout.setVisibility(View.GONE);
        for (int i = 0; i < buttons.size(); i++) {
            int id = getResources().getIdentifier("button_" + (i + 1), "id", root.getContext().getPackageName());
            Button btn = (Button) root.findViewById(id);
            btn.setOnClickListener(this);
            btn.setVisibility(View.VISIBLE);
            // After the loop, currentButton holds the last button in the list.
            currentButton = buttons.get(i);
            // Example: the screen requires 3 installs and a source loaded, so each button is
            // disabled with a grey background until onInstallCounted reaches 3; with a count of 0
            // or status "false" the buttons are clickable at once.
            if (screen.getCountDownloadOffer() != 0 && Boolean.parseBoolean(status)) {
                btn.setEnabled(false);
                buttonStyler.styleButton(root.getContext(), btn, currentButton);
                GradientDrawable gradientDrawable = new GradientDrawable();
                // A radius of 0 keeps the drawable's default square corners.
                if (currentButton.getRadius() != 0) {
                    gradientDrawable.setCornerRadius(currentButton.getRadius());
                }
                if (currentButton.getColor() != null) {
                    // The grey fill is set only when the button row has a color; otherwise the new
                    // drawable has no fill.
                    gradientDrawable.setColor(Color.parseColor("#CCCCCC"));
                }
                btn.setBackgroundDrawable(gradientDrawable);
            } else {
                btn.setEnabled(true);
                buttonStyler.applyButtonState(root.getContext(), btn, currentButton);
            }
        }

    }

    private void setupViews() {
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) root.findViewById(R.id.circlePageIndicator);
        // The step indicator uses the persisted maximum and current step; an empty color string
        // keeps the indicator's own color.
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
        progressLayout = (LinearLayout) root.findViewById(R.id.progress_layout);
        // The banner and the start ad use the screen value that onCreateView loaded, because the
        // screen is only read again below.
        wallManager.initBanner(getActivity());
        wallManager.showStartAd(screen);
        countContainer = (LinearLayout) root.findViewById(R.id.count_appwall_container);
        TextView title = (TextView) root.findViewById(R.id.title);
        TextView description = (TextView) root.findViewById(R.id.description);
        TextView formLabel = (TextView) root.findViewById(R.id.form_title);
        TextView formDescription = (TextView) root.findViewById(R.id.form_description);
        LinearLayout header = (LinearLayout) root.findViewById(R.id.header);
        try {
            // Takes the first screen of the navigation type; an empty list throws
            // IndexOutOfBoundsException, which is not caught here and reaches the catch in
            // onCreateView.
            screen = HelperFactory.getHelper().getScreenDao()
                    .getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
            // The fallback branches below dereference globalOptions, so they depend on this load
            // having happened for the same missing field.
            if (screen.getIcon() == null || screen.getTitle() == null ||
                    screen.getDescription() == null || screen.getBackground() == null) {
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }
            if (screen.isDisplayHeader()) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(15);
                if (!TextUtils.isEmpty(screen.getHeaderColor())) {
                    gradientDrawable.setColor(Color.parseColor(screen.getHeaderColor()));
                } else {
                    // Default header color when the screen gives none.
                    gradientDrawable.setColor(Color.parseColor("#01839b"));
                }
                header.setBackgroundDrawable(gradientDrawable);

                if (screen.getTitle() != null) {
                    // Each text reference is resolved by its id to the first TextOptionsTab row,
                    // which styleText applies to the view.
                    TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
                    buttonStyler.styleText(root.getContext(), title, tab);
                } else {
                    TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                    buttonStyler.styleText(root.getContext(), title, tab);
                }
                // The placeholder is replaced after styleText, so it is substituted in whatever
                // text the view holds at that point.
                title.setText((title.getText().toString()).replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));
                if (screen.getDescription() != null) {
                    TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0);
                    buttonStyler.styleText(root.getContext(), description, tab);
                } else {
                    TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                    buttonStyler.styleText(root.getContext(), description, tab);
                }
            } else {
                header.setVisibility(View.GONE);
            }
            if (screen.getBackground() != null) {
                root.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                root.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }
            if (screen.getFormTitle() != null) {
                TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId()).get(0);
                buttonStyler.styleText(root.getContext(), formLabel, tab);
            } else {
                formLabel.setVisibility(View.GONE);
            }
            if (screen.getFormDescription() != null) {
                TextOptionsTab tab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId()).get(0);
                buttonStyler.styleText(root.getContext(), formDescription, tab);
            } else {
                formDescription.setVisibility(View.GONE);
            }
            offersContainer = (LinearLayout) root.findViewById(R.id.container_appwall);
            // Three cases: a feed URL starts the loader; with no URL, a non-zero banner count
            // shows that many banners; with neither, 5 banners are shown.
            if (screen.getAppwallUrl() != null) {
                if (screen.getCountDownloadOffer() != 0) {
                    maxInstallsText = (TextView) root.findViewById(R.id.max_install_appwall);
                    maxInstallsText.setText(Integer.toString(screen.getCountDownloadOffer()));
                }
                currentInstallText = (TextView) root.findViewById(R.id.current_install_appwall);
                // The visible counter starts at "0" on each view creation, whatever the persisted
                // count is.
                currentInstallText.setText("0");
                loadOffers(screen.getAppwallUrl() == null ? "" : screen.getAppwallUrl());
            } else if (screen.getCountBanner() != 0) {
                root.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                wallManager.showBanners(screen.getCountBanner());
            } else if (screen.getAppwallUrl() == null && screen.getCountBanner() == 0) {
                root.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
                wallManager.showBanners(5);
            }
            // Loaded last, so a SQLException earlier in this block leaves buttons unset.
            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
        } catch (SQLException e) {
            // Database failures are only logged, so the view keeps whatever was styled before the
            // failure.
            Log.w("AppWallFragment", e);
        }
    }

    // Fills the offer list from the ads provider instead of the app wall feed
    final void loadOffersFromAds() throws AdsException {
        // Loads ads for the "or_game" placement synchronously, so it must be called off the UI
        // thread. A missing extra leaves ads null and throws, which the loader treats as a
        // failure.
        AdCollection ads = (AdCollection) AdsManager.getInstance(getActivity())
                .loadAds(Placement.createTypicalBuilder(getActivity()).setPlacementKey("or_game").build(), false)
                .getExtras().get("AdsProvider.EXTRA_AD");
        // Each ad item becomes one Offer appended to offers, which the loader has just replaced
        // with an empty list.
        for (AdItem item : ads.getItems()) {
            Offer offer = new Offer();
            offer.setTitle(item.getTitle());
            offer.setDescription(item.getDescription());
            offer.setPayout(item.getPayout());
            offer.setPackageName(item.getPackageName());
            offer.setType(item.getType());
            offer.setIcon(item.getIcon());
            // When the item has no icon, its first image is used instead, if it has any.
            if (offer.getIcon() == null && item.getImages().length > 0) {
                offer.setIcon(item.getImages()[0]);
            }
            offer.setUrl(item.getIcon());
            offers.add(offer);
        }
    }

    final void updateOffersView() {
        // Called from the loader thread; getActivity() is null once the fragment is detached, and
        // then nothing is posted.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new OffersUpdater(this));
        }
    }

    /**
     * Example: with 2 installs required, the second call makes the persisted count 2, equal to the
     * screen count, so button_1 is enabled and restyled. Because the check is an equality, only
     * that exact count enables it. The stored offer package is cleared on each call.
     */
    public void onInstallCounted() {
        Analytics.getInstance(getActivity()).sendEvent("INSTALL_OFFER_APPWALL_STEEP",
                TrackingParams.buildParams(getActivity()));
        AppPrefs.setCountDownloadOffer(AppPrefs.getCountDownloadOffer() + 1);
        currentInstallText.setText(Integer.toString(AppPrefs.getCountDownloadOffer()));
        AppPrefs.setPackagerOffer("");
        // The counter and label are already updated before this check, so they change even without
        // a screen.
        if (screen == null) {
            return;
        }
        if (AppPrefs.getCountDownloadOffer() == screen.getCountDownloadOffer()) {
            int id = getResources().getIdentifier("button_1", "id", root.getContext().getPackageName());
            Button btn = (Button) root.findViewById(id);
            btn.setOnClickListener(this);
            btn.setEnabled(true);
            buttonStyler.styleButton(root.getContext(), btn, buttons.get(0));
        }
    }

    @Override
    public void onDone() {
        // An empty location-providers setting, a current screen and an unset geolocation flag open
        // a dialog for the first stored screen; otherwise a pending offer start advances the step
        // and shows the finish ad.
        if (TextUtils.isEmpty(Settings.Secure.getString(root.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
                && AppUtils.getCurrentScreen() != null && !AppPrefs.isGeoLocation()) {
            try {
                // This local shadows the screen field and is used only for the dialog.
                ScreenTab screen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                AppUtils.showScreenDialog(getActivity(), screen, listener, null, null);
            } catch (SQLException e) {
                Log.w("AppWallFragment", e);
            }
        } else if (AppPrefs.isOfferStart()) {
            AppPrefs.setOfferStart(false);
            AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
            wallManager.showFinishAd(screen);
        }
    }

    @Override
    public void showMessage(String type) {
        // Only the "BUTTON" type acts: it shows the finish ad and clears the offer-start flag;
        // other types are ignored.
        if (type.equals("BUTTON")) {
            wallManager.showFinishAd(screen);
            AppPrefs.setOfferStart(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MessageCallback, otherwise this cast throws
        // ClassCastException.
        listener = (MessageCallback) activity;
    }

    @Override
    public void onClick(View view) {
        // Only button_1 is handled; it is disabled before the step is advanced, so further taps do
        // nothing while its dialogs open.
        switch (view.getId()) {
            case R.id.button_1:
                view.setEnabled(false);
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                AppUtils.showButtonDialogs(getActivity(), listener, buttons.get(0), screen, this);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = inflater.inflate(R.layout.appwall_layout, null);
        // Preferences are initialized before any AppPrefs read below.
        AppPrefs.initPreferences(getActivity());
        buttonStyler = new TabWidgetHelper();
        // listener is already set here because onAttach runs before onCreateView.
        wallManager = new AdController(getActivity(), listener, root);
        AppPrefs.setNameFragment("APPWALL_STEP");
        AppInstallingReceiver.setFragment(this);
        AppInstallingReceiver.addPackage("");
        try {
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
            AppPrefs.setStep(screen.getStep());
            // The display event is sent once, guarded by a persisted flag.
            if (!AppPrefs.isPushEventAppwall()) {
                AppPrefs.setPushEventAppwall(true);
                Analytics.getInstance(getActivity()).sendEvent("DISPLAY_SCREEN_APPWALL", TrackingParams.buildParams(getActivity()));
            }
            List<DialogTab> dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
            setupViews();
            // Only dialogs whose moment is "start" are shown here; those with another or a null
            // moment are skipped.
            if (dialogTabs.size() != 0) {
                for (DialogTab tab : dialogTabs) {
                    if (tab.getMoment() != null) {
                        if (tab.getMoment().equals("start")) {
                            AppUtils.showOfferDialog(getActivity(), null, tab, this, "OFFER");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        if (loaderThread != null) {
            loaderThread.interrupt();
        }
        listener = null;
        AppPrefs.setPushEventBannerwall(false);
        wallManager.hideBanner();
        wallManager.cancelAds();
        // Resets the persisted install count so the next visit starts from zero.
        AppPrefs.setCountDownloadOffer(0);
        // Banners are stopped with the same count setupViews used when there is no feed URL: the
        // screen's banner count, or 5 when that is 0.
        if ((screen != null) && (screen.getAppwallUrl() == null) && (screen.getCountBanner() != 0)) {
            wallManager.stopBanners(screen.getCountBanner());
        } else if ((screen != null) && (screen.getAppwallUrl() == null) && (screen.getCountBanner() == 0)) {
            wallManager.stopBanners(5);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the persisted step to this screen's step each time the fragment resumes.
        if (screen != null) {
            AppPrefs.setStep(screen.getStep());
        }
        // Online it runs onDone directly; offline it shows the connection dialog with this
        // fragment as its callback.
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
        // Interrupts the loader when the fragment stops.
        if (loaderThread != null) {
            loaderThread.interrupt();
        }
    }
}
