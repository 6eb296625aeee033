package android.com.sidheinteractive.sif.DR.coins;

import android.app.Activity;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.callbacks.AdListener;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.callbacks.StatusCallback;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.db.elements.FaultTab;
import android.com.sidheinteractive.sif.DR.db.elements.GlobalOptionsTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextOptionsTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextsTab;
import android.com.sidheinteractive.sif.DR.db.elements.TimerTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.ConfigStore;
import android.com.sidheinteractive.sif.DR.utils.NetworkUtils;
import android.com.sidheinteractive.sif.DR.utils.RedirectResolver;
import android.com.sidheinteractive.sif.DR.utils.ServerUrlBuilder;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.com.sidheinteractive.sif.DR.vies.CirclePageIndicator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.somepackage.llibs.analytics.Analytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class CheckFragment extends Fragment implements AdListener, StatusCallback,  View.OnClickListener {
    private View rootView;
    private List<ButtonTab> buttons;
    private List<FaultTab> faults;
    private List<FaultTab> failedFaults;
    private GlobalOptionsTab globalOptions;
    private MessageCallback listener;
    ScreenTab screen;
    private TabWidgetHelper textStyler;
    AdController screenController;
    private List<DialogTab> dialogs;
    boolean resumed = true;
    private Thread loadThread;
    private boolean buttonStateApplied = false;
    Runnable timerRunnable;
    Handler handler;
    boolean skipTimer = false;
    boolean responseLoaded = false;


    private void bindScreen() throws SQLException {
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
        if (AppPrefs.isVisibleProgressStep() && this.screen.isProgressStepVisible()) {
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
        screenController.initBanner(getActivity());
        screenController.showStartAd(this.screen);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.icon);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        ImageView line = (ImageView) rootView.findViewById(R.id.icon_line);
        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);

        if (this.screen.getIcon() == null || this.screen.getTitle() == null || this.screen.getDescription() == null || this.screen.getBackground() == null) {
            this.globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(15);
        if(!TextUtils.isEmpty(this.screen.getHeaderColor())){
            gd.setColor(Color.parseColor(this.screen.getHeaderColor()));
        }else{
            gd.setColor(Color.parseColor("#01839b"));
        }
        header.setBackgroundDrawable(gd);

        if (this.screen.getBackground() != null) {
            rootView.setBackgroundColor(Color.parseColor(this.screen.getBackground()));
        } else {
            rootView.setBackgroundColor(Color.parseColor(this.globalOptions.getBackground()));
        }
        if (this.screen.getIcon() != null) {
            if (this.screen.getIcon().indexOf("http://") == 0 || this.screen.getIcon().indexOf("https://") == 0) {
                try {
                    ImageLoader.getInstance().displayImage(this.screen.getIcon(), imageView, DISPLAY_OPTIONS);
                } catch (Exception ex) {
                    imageView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(this.screen.getIcon(), "drawable", this.rootView.getContext().getPackageName())));
                }
            } else {
                imageView.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(this.screen.getIcon(), "drawable", this.rootView.getContext().getPackageName())));
            }
        }
        if (this.screen.getIconLine() != null){
            if (this.screen.getIconLine().indexOf("http://") == 0 ||this.screen.getIconLine().indexOf("https://") == 0){
                try {
                    ImageLoader.getInstance().displayImage(screen.getIconLine(), line, DISPLAY_OPTIONS);
                } catch (Exception ex) {
                    line.setImageDrawable(getResources().getDrawable(R.drawable.poloska));
                }
            } else {
                line.setImageDrawable(getResources().getDrawable(R.drawable.poloska));
            }
        }

        if (this.screen.getTitle() != null) {
            List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.screen.getTitle().getId());
            this.textStyler.styleText(this.rootView.getContext(), title, textOptionsTabs.get(0));
        } else {
            List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.globalOptions.getTitle().getId());
            this.textStyler.styleText(this.rootView.getContext(), title, textOptionsTabs.get(0));
        }
        if (this.screen.getDescription() != null) {
            List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.screen.getDescription().getId());
            this.textStyler.styleText(this.rootView.getContext(), description, textOptionsTabs.get(0));
        } else {
            List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.globalOptions.getDescription().getId());
            this.textStyler.styleText(this.rootView.getContext(), description, textOptionsTabs.get(0));
        }
        description.setText(description.getText().toString().replace("<<INSERT DEVICE>>", ServerUrlBuilder.getDeviceName().toUpperCase()));
        this.dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(this.screen.getId());
    }

    private void showFaultButton(final int i, ImageView imageView, Button button, final FaultTab faultTab) {
        AppPrefs.setCountNotInstalledOfferCheck(AppPrefs.getCountNotInstalledOfferCheck() + 1);
        failedFaults.add(faults.get(i));
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.warning));
        button.setVisibility(View.VISIBLE);
        if (faultTab.getTextButton() != null && !TextUtils.isEmpty(faultTab.getTextButton())) {
            button.setText(faultTab.getTextButton());
        }
        if (faultTab.getIconButton() != null && !faultTab.getIconButton().contains("#")) {
            button.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier(faultTab.getIconButton(), "drawable", this.rootView.getContext().getPackageName())));
            button.setText("");
        } else if (faultTab.getIconButton() != null && faultTab.getIconButton().contains("#")) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(5.0f);
            gradientDrawable.setColor(Color.parseColor(faultTab.getIconButton()));
            button.setBackgroundDrawable(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(5.0f);
            gradientDrawable.setColor(Color.parseColor("#ffc61a"));
            button.setBackgroundDrawable(gradientDrawable);
        }
        button.setOnClickListener(new OfferClickListener(this, faultTab));

    }


    private void startTimer(TimerTab timerTab) throws SQLException {
        this.rootView.findViewById(R.id.container_timer).setVisibility(View.VISIBLE);
        List<TextsTab> textTimer = HelperFactory.getHelper().getTextsDao().getTextTimer(timerTab.getId());
        TextView timerTitle = (TextView) this.rootView.findViewById(R.id.TitleProgressBr);
        timerTitle.setText(timerTab.getTitleTimer());
        timerTitle.setTextSize(timerTab.getTextSizeTitle());
        TextView timerDescription = (TextView) this.rootView.findViewById(R.id.DescriptionProgressBr);
        timerDescription.setTextSize(timerTab.getTextsSizeTimer());
        TextView progressText = (TextView) this.rootView.findViewById(R.id.text_progress);
        ProgressBar progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress);
        progressBar.setMax(timerTab.getSecond());
        if (timerTab.getTextColor() != null) {
            timerTitle.setTextColor(Color.parseColor(timerTab.getTextColor()));
            timerDescription.setTextColor(Color.parseColor(timerTab.getTextColor()));
            progressText.setTextColor(Color.parseColor(timerTab.getTextColor()));
        }
        this.handler = new Handler();
        this.timerRunnable = new ProgressUpdater(this, progressBar, progressText, textTimer, Math.max(1, timerTab.getSecond() / Math.max(1, textTimer.size())), timerDescription);
        this.handler.postDelayed(this.timerRunnable, 10);

    }

    private void showTimerOrContent() throws SQLException {
        if (this.screen.getTimer() != null) {
            List<TimerTab> timers = HelperFactory.getHelper().getTimerDAO().getTimerID(this.screen.getTimer().getId());
            if (timers != null && timers.size() > 0) {
                this.resumed = true;
                startTimer(timers.get(0));
                return;
            }
            bindButtonsAndFaults();
            return;
        }
        bindButtonsAndFaults();
    }


    final void bindButtonsAndFaults() throws SQLException {
        this.buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(this.screen.getId());
        Button button;
        for (int i = 0; i < this.buttons.size(); i++) {
            button = (Button) this.rootView.findViewById(getResources().getIdentifier("button_" + (i + 1), "id", this.rootView.getContext().getPackageName()));
            button.setOnClickListener(this);
            if (this.buttons.get(i).getState() != null && !this.buttonStateApplied) {
                this.textStyler.applyButtonState(this.rootView.getContext(), button, this.buttons.get(i));
                this.buttonStateApplied = true;
            } else {
                button.setVisibility(View.VISIBLE);
                this.textStyler.styleButton(this.rootView.getContext(), button, this.buttons.get(i));
            }
        }
        this.rootView.findViewById(R.id.container_timer).setVisibility(View.GONE);
        this.failedFaults = new ArrayList<>();
        this.faults = HelperFactory.getHelper().getFaultDao().getFailScreen(this.screen.getId());

        for (int i = 0; i < faults.size(); i++) {
            FaultTab faultTab = faults.get(i);
            ((LinearLayout) rootView.findViewById(getResources().getIdentifier("fault_container_" + (i + 1), "id", rootView.getContext().getPackageName()))).setVisibility(View.VISIBLE);
            TextView failText = (TextView) rootView.findViewById(getResources().getIdentifier("fail_text_" + (i + 1), "id", rootView.getContext().getPackageName()));
            if(screen.getStyleTitleOffer() != null){
                List<TextOptionsTab> textOptionsTabList=HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getStyleTitleOffer().getId());
                textStyler.styleText(getActivity(),failText,textOptionsTabList.get(0));
                failText.setText(faultTab.getTitle());
            }
            if (screen.getTypeFault().equals("FAULT_TEXT")) {
                failText.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) failText.getLayoutParams();
                params.gravity = Gravity.CENTER;
                failText.setLayoutParams(params);
            }
            if (faultTab.getDescription() != null) {
                TextView failDescription = (TextView) rootView.findViewById(getResources().getIdentifier("fail_description_" + (i + 1), "id", rootView.getContext().getPackageName()));
                failDescription.setVisibility(View.VISIBLE);
                if(screen.getStyleDescriptionOffer() != null)
                {
                    List<TextOptionsTab> textOptionsTabList=HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getStyleDescriptionOffer().getId());
                    textStyler.showFault(getActivity(),failDescription, faultTab,textOptionsTabList.get(0));
                    if (screen.getTypeFault().equals("FAULT_TEXT")) {
                        failDescription.setGravity(Gravity.CENTER);
                    }
                }
                if (screen.getTypeFault().equals("FAULT")) {
                    failDescription.setLines(3);
                    failDescription.setMaxLines(3);
                } else if (screen.getTypeFault().equals("FAULT_TEXT")) {
                    failDescription.setGravity(Gravity.CENTER);
                }
            }
            if (screen.getIconRating() != null) {
                ImageView rating = (ImageView) rootView.findViewById(getResources().getIdentifier("fail_rating_" + (i + 1), "id", rootView.getContext().getPackageName()));
                rating.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(screen.getIconRating(), "drawable", rootView.getContext().getPackageName())));
                if (screen.getTypeFault().equals("FAULT")) {
                    rating.setVisibility(View.VISIBLE);
                }
            }
            ImageView icon = (ImageView) rootView.findViewById(getResources().getIdentifier("fail_icon_" + (i + 1), "id", rootView.getContext().getPackageName()));

            if (faultTab.getIcon() != null && (faultTab.getIcon().indexOf("http://") == 0 || faultTab.getIcon().indexOf("https://") == 0)) {
                try {
                    ImageLoader.getInstance().displayImage(faultTab.getIcon(), icon, DISPLAY_OPTIONS);
                } catch (Exception exception) {
                    Log.w("CheckFragment", exception);
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.valid_icon));
                }
            } else {
                icon.setImageDrawable(getResources().getDrawable(R.drawable.valid_icon));
            }
            Button failButton = (Button) rootView.findViewById(getResources().getIdentifier("fail_button_" + (i + 1), "id", rootView.getContext().getPackageName()));
            if (screen.getTypeFault().equals("FAULT_TEXT")) {
                failedFaults.add(faults.get(i));
                icon.setVisibility(View.GONE);
                failButton.setVisibility(View.GONE);
                continue;
            }else {
                if (!(faultTab.getOfferPackage() == null || faultTab.isCheck() || AppUtils.isPackageInstalled(getActivity(), faultTab.getOfferPackage()))) {
                    showFaultButton(i, icon, failButton, faultTab);
                }
            }
        }
    }

    private void startLoadingThread() {
        this.loadThread = new Thread(new UrlLoaderTask(this));
        this.loadThread.start();
    }

    protected void handleOffersResponse(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                this.screenController.showFinishAd(this.screen);
                return;
            }
            ConfigStore.save(new JSONArray(response), this.screen);
            this.responseLoaded = true;
            if (this.screen.getTimer() == null || this.skipTimer) {
                bindButtonsAndFaults();
            }
        } catch (Exception ex) {
            Log.w("CheckFragment", ex);
            AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
            this.screenController.showFinishAd(this.screen);
        }
    }


    @Override
    public void onDone() {
        if (!TextUtils.isEmpty(Settings.Secure.getString(this.rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) || AppUtils.getCurrentScreen() == null || AppPrefs.isGeoLocation()) {
            if (timerRunnable != null && handler != null) {
                resumed=true;
                timerRunnable.run();
            }
            if (!TextUtils.isEmpty(AppPrefs.getPackagerOffer()) && AppUtils.isPackageInstalled(getActivity(), AppPrefs.getPackagerOffer())) {
                Analytics.getInstance(getActivity()).sendEvent("INSTALL_OFFER_CHECK_STEEP", TrackingParams.buildParams(getActivity()));
                AppPrefs.setCurrentCountInstalledOfferCheck(AppPrefs.getCurrentCountInstalledOfferCheck() + 1);
                AppPrefs.setPackagerOffer("");
            }
            if (AppPrefs.isOfferStart()) {
                AppPrefs.setOfferStart(false);
                this.screenController.showFinishAd(this.screen);
            }
            return;
        }
        try {
            AppUtils.showScreenDialog(getActivity(), HelperFactory.getHelper().getScreenDao().getAllScreens().get(0), this.listener, null, null);
        } catch (SQLException ex) {
            Log.w("CheckFragment", ex);
        }
    }

    @Override
    public void showMessage(String message) {
        try {
            if (message.equals("CLOSED")) {
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                this.screenController.showFinishAd(this.screen);
            } else if (!message.equals("OFFERS")) {
                if (message.equals("BUTTON")) {
                    screenController.showFinishAd(this.screen);
                } else {
                    showTimerOrContent();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.listener = (MessageCallback) activity;
    }

    @Override
    public void onClick(View view) {
        String packages = "";
        switch (view.getId()) {
            case R.id.button_1:

                Analytics.getInstance(getActivity()).sendEvent("CLICK_BUTTON_FIX_ALL_CHECK_STEP", TrackingParams.buildParams(getActivity()));

                if (screen.getTypeFault().equals("FAULT")){
                    for (int i = this.failedFaults.size() - 1; i >= 0; i--) {
                        packages = packages + "package:" + this.failedFaults.get(i).getOfferPackage() + "    ";
                        String mode;
                        if (i == this.failedFaults.size() - 1) {
                            mode = "CLOSED";
                        } else {
                            mode = "OFFERS";
                        }
                        if (!(TextUtils.isEmpty(this.failedFaults.get(i).getOfferDialogTitle()) || TextUtils.isEmpty(this.failedFaults.get(i).getOfferDialogText()) || (TextUtils.isEmpty(this.failedFaults.get(i).getOfferDialogYes()) && TextUtils.isEmpty(this.failedFaults.get(i).getOfferDialogNo())))) {
                            AppUtils.showFaultFragment(getActivity(), this.failedFaults.get(i), this, mode);
                        }
                    }
                    AppPrefs.setListPackageNameCheckList(packages);
                }else if (screen.getTypeFault().equals("FAULT_TEXT")) {
                    for (int i=0; i<faults.size();i++)
                    {
                        if(faults.get(i).getOfferUrl()!=null){
                            packages = "package:" + this.faults.get(i).getOfferPackage() + "    ";
                            Log.d("CW333","2   "+faults.get(i).getOfferUrl());
                            new RedirectResolver(getActivity(),-1,"").execute(faults.get(i).getOfferUrl());
                            showMessage("CLOSED");
                            break;
                        }
                    }
                    AppPrefs.setListPackageNameCheckList(packages);
                }
                break;
            case R.id.button_2:
                Analytics.getInstance(getActivity()).sendEvent("CLICK_BUTTON_SKIP_CHECK_STEP", TrackingParams.buildParams(getActivity()));
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                view.setEnabled(false);
                AppUtils.showButtonDialogs(getActivity(), this.listener, buttons.get(1), this.screen, this);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreate(bundle);
        this.rootView = layoutInflater.inflate(R.layout.check_layout, null);
        AppPrefs.initPreferences(getActivity());
        this.textStyler = new TabWidgetHelper();
        this.screenController = new AdController(getActivity(), this.listener, this.rootView);
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.addPackage("");
        this.skipTimer = false;
        this.responseLoaded = false;
        try {
            this.screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
            AppPrefs.setStep(this.screen.getStep());
            if (!AppPrefs.isPushEventCheck()) {
                AppPrefs.setPushEventCheck(true);
                Analytics.getInstance(getActivity()).sendEvent("DISPLAY_SCREEN_CHECK", TrackingParams.buildParams(getActivity()));
            }
            this.dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
            bindScreen();
            startLoadingThread();
            if (this.dialogs.size() == 0) {
                showTimerOrContent();
            } else {
                Iterator<DialogTab> dit = this.dialogs.iterator();
                while (dit.hasNext()) {
                    DialogTab dialogTab = dit.next();
                    if (dialogTab.getMoment() != null && dialogTab.getMoment().equals("start")) {
                        AppUtils.showOfferDialog(getActivity(), null, dialogTab, this, "OFFER");
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.loadThread != null) {
            this.loadThread.interrupt();
        }
        AppPrefs.setPushEventBannerwall(false);
        this.screenController.hideBanner();
        AppPrefs.setOfferStart(false);
        this.listener = null;
        this.resumed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.screen != null) {
            AppPrefs.setStep(this.screen.getStep());
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            onDone();
        } else {
            AppUtils.showInternetConnectionDialog(getActivity(), this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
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
