/*
 * Runs one coin-collecting step of the app's screen flow. onCreateView loads the ScreenTab for the
 * current navigation step, may show its "start" dialogs, then setupViews styles the header, texts,
 * background, banners and buttons from database rows. The coin total lives in AppPrefs, where -1
 * means the step was never started. addCoins raises it and, once the progress bar reaches its max,
 * restyles and enables the first button. Meanwhile a NetworksTask fetches offer-network keys, and
 * onNetworksLoaded uses them to create the Supersonic controller and connect Tapjoy. The Tapjoy
 * listener chain later stores tapjoyPlacement and credits balances back through addCoins.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.app.Activity;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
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
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AdParamsFactory;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.DeviceInfo;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.somepackage.llibs.analytics.Analytics;
import com.somepackage.llibs.banners.widget.BannerView;
import com.somepackage.llibs.core.NetworksListener;
import com.somepackage.llibs.core.NetworksTask;
import com.somepackage.llibs.core.RequestError;
import com.somepackage.llibs.core.model.AdNetwork;
import com.somepackage.llibs.core.model.NetworksRequest;
import com.somepackage.llibs.core.model.OfferNetwork;
import com.supersonicads.sdk.b_2;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for the networks request, through onNetworksLoaded and onError. It also
 * passes itself to the offer and internet dialogs, which call back into onDone and showMessage.
 */
public class AppWallCoinsStepFragment extends Fragment implements AdListener, StatusCallback, NetworksListener {
    private View rootView;
    private TextView progressText;
    private GlobalOptionsTab globalOptions;
    /**
     * Package-private so ButtonClickListener can read the screen's ad grid type and pass it to
     * showFinishAd.
     */
    ScreenTab screen;
    private List<DialogTab> dialogs;
    /**
     * Holds ButtonTab rows in layout order: index 0 maps to button_1, index 1 to button_2.
     * ButtonClickListener reads index 0 for its transition step.
     */
    List<ButtonTab> buttons;
    private ButtonTab firstButtonTab;
    private ProgressBar coinsProgress;
    private TabWidgetHelper textStyler;
    private ProgressBar loadingMoreCoins;
    /**
     * One listener is shared by every button and dispatches on the clicked view's id.
     */
    private View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    private MessageCallback callback;
    AdController adController;
    /**
     * Set in setupViews, which loads this many banner views; onDestroy walks the same count to
     * destroy them.
     */
    private int bannerCount;
    private Button firstButtonView;
    /**
     * Maps each network name to its key list. It stays null until onNetworksLoaded runs, so both
     * key lookups check for null first.
     */
    private Map<String, List<String>> offerNetworks;
    private b_2 supersonicController;
    /**
     * Assigned on the UI thread by TapjoyConnectRunnable after a successful connect, and null
     * before that.
     */
    TJPlacement tapjoyPlacement;

    /**
     * Needs rootView, screen, textStyler and adController already set, so onCreateView calls it
     * last, after the screen lookup.
     */
    private void setupViews() {
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);

        // Step dots show the AppPrefs step index out of the max step count. Each colour is parsed
        // only when non-empty, because Color.parseColor throws IllegalArgumentException on an
        // empty string.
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

        adController.initBanner(getActivity());
        adController.showStartAd(screen);

        loadingMoreCoins = (ProgressBar) rootView.findViewById(R.id.loading_more_coins);

        TextView title_view = (TextView) rootView.findViewById(R.id.title);
        TextView description_view = (TextView) rootView.findViewById(R.id.description);
        TextView form_title_view = (TextView) rootView.findViewById(R.id.form_title);
        TextView form_description_view = (TextView) rootView.findViewById(R.id.form_description);
        coinsProgress = (ProgressBar) rootView.findViewById(R.id.progress_coins);
        progressText = (TextView) rootView.findViewById(R.id.textProgress);

        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);

        // An SQLException from any DAO lookup ends the setup early and is only logged, so the
        // remaining views keep their layout defaults.
        try {
            if (screen.getIcon() != null && screen.getTitle() != null && screen.getDescription() != null && screen.getBackground() != null) {
            } else {
                // The first global options row supplies the title, description and background
                // whenever the screen lacks any of the four checked fields.
                globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
            }
            if (screen.isDisplayHeader()) {

                GradientDrawable draw_header = new GradientDrawable();
                // Gives the header background rounded corners of 15 pixels.
                draw_header.setCornerRadius(15f);
                if (!TextUtils.isEmpty(screen.getHeaderColor())) {
                    draw_header.setColor(Color.parseColor(screen.getHeaderColor()));
                } else {
                    draw_header.setColor(Color.parseColor("#01839b"));
                }
                header.setBackgroundDrawable(draw_header);

                if (screen.getTitle() != null) {
                    TextOptionsTab titleOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getTitle().getId()).get(0);
                    textStyler.styleText(rootView.getContext(), title_view, titleOptions);
                } else {
                    TextOptionsTab titleOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getTitle().getId()).get(0);
                    textStyler.styleText(rootView.getContext(), title_view, titleOptions);
                }

                // Reads the view's current text, so it must run after styleText has filled the
                // view. Every <<INTERNAL_APP>> marker is replaced with the name_internal_app
                // string.
                title_view.setText(title_view.getText().toString().replace("<<INTERNAL_APP>>", this.getResources().getString(R.string.name_internal_app)));

                if (screen.getDescription() != null) {
                    TextOptionsTab descriptionOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getDescription().getId()).get(0);
                    textStyler.styleText(rootView.getContext(), description_view, descriptionOptions);
                } else {
                    TextOptionsTab descriptionOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalOptions.getDescription().getId()).get(0);
                    textStyler.styleText(rootView.getContext(), description_view, descriptionOptions);
                }
            } else {
                header.setVisibility(View.GONE);
            }

            if (screen.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
            } else {
                rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
            }

            if (screen.getFormTitle() != null) {
                TextOptionsTab formTitleOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId()).get(0);
                textStyler.styleText(rootView.getContext(), form_title_view, formTitleOptions);
            } else {
                form_title_view.setVisibility(View.GONE);
            }

            if (screen.getFormDescription() != null) {
                TextOptionsTab formDescriptionOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId()).get(0);
                textStyler.styleText(rootView.getContext(), form_description_view, formDescriptionOptions);
            } else {
                form_description_view.setVisibility(View.GONE);
            }


            // The coin bar is only set up when the screen defines a max. For example, with a max
            // of 100 and 30 stored coins, the bar shows 30 and the text reads message_coins
            // followed by "30 / 100".
            if (screen.getMaxCoins() != 0) {
                coinsProgress.setMax(screen.getMaxCoins());
                // -1 marks a step that was never started; it is turned into 0 so the bar and the
                // addCoins sums start from zero.
                if (AppPrefs.getLifeCurrentCoins() == -1) {
                    AppPrefs.setLifeCurrentCoins(0);
                }
                coinsProgress.setProgress(AppPrefs.getLifeCurrentCoins());
                progressText.setText(getString(R.string.message_coins) + AppPrefs.getLifeCurrentCoins() + " / " + coinsProgress.getMax());
            }

            dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

            // A count of 0 on the screen falls back to 4 banners.
            bannerCount = screen.getCountBanner() != 0 ? screen.getCountBanner() : 4;

            for (int i = 0; i < bannerCount; i++) {
                // View ids are looked up by resource name, so i = 0 finds banner1 and i = 3 finds
                // banner4.
                int code = getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
                BannerView bv = (BannerView) rootView.findViewById(code);
                bv.setVisibility(View.VISIBLE);
                bv.loadAd(AdParamsFactory.createParams(getActivity(), getActivity().getString(R.string.placement)));
            }

            buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());

            for (int i = 0; i < buttons.size(); i++) {
                ButtonTab button = buttons.get(i);
                // Button rows bind to views by position: the first row binds to button_1, the
                // second to button_2.
                int id_button = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
                Button buttonView = (Button) rootView.findViewById(id_button);
                buttonView.setOnClickListener(buttonClickListener);

                this.textStyler.applyButtonState(getActivity(), buttonView, buttons.get(i));


                // The first button is kept so addCoins can restyle and enable it once the coins
                // are full. It is disabled and drawn grey while coins are required.
                if (i == 0) {
                    // first button
                    firstButtonTab = button;
                    firstButtonView = buttonView;

                    GradientDrawable shape = new GradientDrawable();
                    // While coins are required, the configured colour is swapped for grey and the
                    // button stays disabled. The radius is still applied in both branches.
                    if (screen.getMaxCoins() > 0) {
                        buttonView.setEnabled(false);
                        if (button.getRadius() != 0) {
                            shape.setCornerRadius(button.getRadius());
                        }
                        if (button.getColor() != null) {
                            shape.setColor(Color.parseColor("#CCCCCC"));
                        }
                    } else {
                        if (button.getRadius() != 0) {
                            shape.setCornerRadius(button.getRadius());
                        }
                        if (button.getColor() != null) {
                            shape.setColor(Color.parseColor(button.getColor()));
                        }
                    }
                    buttonView.setVisibility(View.VISIBLE);
                    // Re-applies the enabled rule after the branch: enabled only when the screen
                    // sets no positive max.
                    buttonView.setEnabled(screen.getMaxCoins() <= 0);
                    buttonView.setBackgroundDrawable(shape);
                }
            }

        } catch (SQLException e) {
            Log.w("AppWallCoinsStepFragment", e);
        }
    }

    /**
     * Called from the button_2 click. It relies on supersonicController having been created in
     * onNetworksLoaded. It also registers this fragment with AppInstallingReceiver before handing
     * the key and device id to the controller.
     */
    final void startSupersonic() {
        final String userId = DeviceInfo.getDeviceId(getActivity());

        com.supersonicads.sdk.b.c callbackSupersonic = new SupersonicListener(this);

        String applicationKey;
        // Uses the first "supersonic" key when the map has a non-empty list for it. Otherwise the
        // literal key string is passed.
        if (offerNetworks != null && offerNetworks.containsKey("supersonic") && offerNetworks.get("supersonic") != null && offerNetworks.get("supersonic").size() >= 1) {
            applicationKey = offerNetworks.get("supersonic").get(0);
        } else {
            applicationKey = "YOUR_SUPERSONIC_APP_KEY";
        }
        AppInstallingReceiver.setFragment(this);
        supersonicController.a(applicationKey, userId, null, callbackSupersonic);

    }

    /**
     * Does nothing unless the SDK is connected and the placement has ready content. Content is
     * requested after connect and again after each dismiss.
     */
    final void showTapjoy() {

        //display Offerwall
        if (Tapjoy.isConnected()) {
            if (tapjoyPlacement != null && tapjoyPlacement.isContentReady()) {
                tapjoyPlacement.showContent();
            }

        }
    }


    /**
     * Logs an install-offer event and credits the screen's point amount. It does nothing while no
     * screen has been loaded.
     */
    public void claimOffer() {
        if (screen != null) {
            Map<String, String> params = TrackingParams.buildParams(getActivity());
            Analytics.getInstance(getActivity()).sendEvent("LITE_INSTALL_OFFER", params);
            addCoins(screen.getManyPoints());
        }

    }

    /**
     * The stored total can exceed the max, but ProgressBar clamps progress to its max. For
     * example, with a max of 100, 90 stored and 20 added, prefs hold 110, the bar shows 100, the
     * text reads "100 / 100" and the button is enabled.
     */
    public void addCoins(int coins) {
        AppPrefs.setLifeCurrentCoins(AppPrefs.getLifeCurrentCoins() + coins);
        coinsProgress.setProgress(AppPrefs.getLifeCurrentCoins());
        progressText.setText(getString(R.string.message_coins) + coinsProgress.getProgress() + " / " + coinsProgress.getMax());

        // Compares the clamped progress, so every call that leaves the bar full sends the collect
        // event again and re-enables the button.
        if (coinsProgress.getProgress() == coinsProgress.getMax()) {
            Map<String, String> params = TrackingParams.buildParams(getActivity());
            Analytics.getInstance(getActivity()).sendEvent("LITE_COLLECT_ALL_COINS", params);
            // Restores the first button's configured style, replacing the grey set while coins
            // were required.
            textStyler.applyButtonState(getActivity(), firstButtonView, firstButtonTab);
            firstButtonView.setEnabled(true);
        }
    }

    @Override
    public void onError(RequestError error) {
        // A failed networks request only logs. offerNetworks stays null, and no Supersonic
        // controller or Tapjoy connect is created.
        Log.d("CW3", "2");
    }

    @Override
    public void onNetworksLoaded(List<OfferNetwork> networks) {
        // A later network with the same name overwrites the keys of an earlier one.
        this.offerNetworks = new HashMap<>();
        for (AdNetwork network : networks) {
            this.offerNetworks.put(network.getName(), network.getKeys());
        }
        this.supersonicController = com.supersonicads.sdk.a_2.a(this.getActivity());
        // Tapjoy.connect
        TJConnectListener listener = new TapjoyConnectListener(this);

        Hashtable<String, Object> connectFlags = new Hashtable<>();

        // Connects with the first "tapjoy" key when one exists, otherwise with the literal key
        // string. An empty flags table is passed in both cases.
        if (offerNetworks != null && offerNetworks.containsKey("tapjoy") && offerNetworks.get("tapjoy") != null && offerNetworks.get("tapjoy").size() >= 1) {
            Tapjoy.connect(getActivity().getApplicationContext(), offerNetworks.get("tapjoy").get(0), connectFlags, listener);
        } else {
            Tapjoy.connect(getActivity().getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", connectFlags, listener);
        }
    }

    @Override
    public void onDone() {
        // Reveals the offer-wall button and hides the loading spinner whenever this runs,
        // whichever branch follows.
        rootView.findViewById(R.id.button_2).setVisibility(View.VISIBLE);
        loadingMoreCoins.setVisibility(View.GONE);
        // An empty LOCATION_PROVIDERS_ALLOWED value means no location provider is enabled. If a
        // current screen exists and the geo flag is unset, the first screen is shown as a dialog
        // and pending coins are left in prefs.
        if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) && AppUtils.getCurrentScreen() != null && !AppPrefs.isGeoLocation()) {
            try {
                ScreenTab screen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                AppUtils.showScreenDialog(getActivity(), screen, callback, null, null);
            } catch (SQLException e) {
                Log.w("AppWallCoinsStepFragment", e);
            }
        } else if (AppPrefs.getOfferWallPreferencesCoins() > 0) {
            // Pending offer-wall coins are credited, then zeroed, so later onResume calls do not
            // credit them twice.
            addCoins(AppPrefs.getOfferWallPreferencesCoins());
            AppPrefs.setOfferWallPreferencesCoins(0);
        }
    }

    @Override
    public void showMessage(String message) {
        // Only the "BUTTON" message is handled: it advances the step, shows the finish ad and
        // clears the offer-start flag. Any other message is ignored.
        if (message.equals("BUTTON")) {
            AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
            adController.showFinishAd(screen);
            AppPrefs.setOfferStart(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MessageCallback, or this cast throws
        // ClassCastException.
        callback = (MessageCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.lite_coins_layout, null);

        // Must run before any other AppPrefs call in this method.
        AppPrefs.initPreferences(getActivity());

        textStyler = new TabWidgetHelper();

        // Built before setupViews, which starts the banner and the start ad through it.
        adController = new AdController(getActivity(), callback, rootView);

        AppInstallingReceiver.setFragment(null);
        // Resets the receiver's fragment reference; startSupersonic sets it again once the offer
        // wall is opened.
        AppInstallingReceiver.addPackage("");

        // Starts the networks request asynchronously; its result arrives in onNetworksLoaded or
        // onError.
        NetworksTask networksTask = new NetworksTask(getActivity(), NetworksRequest.createTypicalBuilder(getActivity()).setPlacementKey("nr_game").setAppKey("cw3-coins").build());
        networksTask.setListener(this).start();

        try {
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
            AppPrefs.setStep(screen.getStep());
            // The display event is sent only once, while the push flag is still unset.
            if (!AppPrefs.isPushEventStepCoins()) {
                AppPrefs.setPushEventStepCoins(true);
                Map<String, String> params = TrackingParams.buildParams(getActivity());
                Analytics.getInstance(getActivity()).sendEvent("DISPLAY_SCREEN_LITE_COINS", params);
            }

            // "start" dialogs show only on the first visit, when coins are still -1. Each one gets
            // this fragment as its callback and the "OFFER" tag.
            if (AppPrefs.getLifeCurrentCoins() == -1) {
                dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
                if (dialogs.size() != 0) {
                    for (DialogTab dialog : dialogs) {
                        if (dialog.getMoment() != null && dialog.getMoment().equals("start")) {
                            AppUtils.showOfferDialog(getActivity(), null, dialog, this, "OFFER");
                        }
                    }
                }
            }
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.supersonicController != null) {
            this.supersonicController.a(this.getActivity());
        }
        // Clears the offer and banner-wall flags and any pending offer-wall coins, so the next
        // visit starts without them.
        AppPrefs.setStartMoreCoinsOffer(false);
        AppPrefs.setPushEventBannerwall(false);
        adController.hideBanner();
        AppPrefs.setOfferStart(false);
        // Uses the same banner count and resource-name pattern as setupViews.
        for (int i = 0; i < bannerCount; i++) {
            int id = getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
            BannerView bv = (BannerView) rootView.findViewById(id);
            bv.destroy();
        }
        AppPrefs.setOfferWallPreferencesCoins(0);
        // Drops the activity callback that was cast in onAttach.
        callback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.supersonicController != null) {
            this.supersonicController.a(this.getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the receiver's fragment reference each time the fragment resumes.
        AppInstallingReceiver.setFragment(null);

        if (this.supersonicController != null) {
            this.supersonicController.a(this.getActivity());
        }

        if (screen != null) {
            AppPrefs.setStep(screen.getStep());
        }
        // Each resume reruns onDone while a network is available. Otherwise it shows the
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
