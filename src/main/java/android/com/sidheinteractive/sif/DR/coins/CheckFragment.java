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
        TextView textView = (TextView) rootView.findViewById(R.id.title);
        TextView textView2 = (TextView) rootView.findViewById(R.id.description);
        ImageView line = (ImageView) rootView.findViewById(R.id.icon_line);
        LinearLayout line_Text= (LinearLayout) rootView.findViewById(R.id.header);

        if (this.screen.getIcon() == null || this.screen.getTitle() == null || this.screen.getDescription() == null || this.screen.getBackground() == null) {
            List<GlobalOptionsTab> globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions();
            this.globalOptions = globalOptions.get(0);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(15);
        if(!TextUtils.isEmpty(this.screen.getHeaderColor())){
            gd.setColor(Color.parseColor(this.screen.getHeaderColor()));
        }else{
            gd.setColor(Color.parseColor("#01839b"));
        }
        line_Text.setBackgroundDrawable(gd);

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
            this.textStyler.styleText(this.rootView.getContext(), textView, textOptionsTabs.get(0));
        } else {
            List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.globalOptions.getTitle().getId());
            this.textStyler.styleText(this.rootView.getContext(), textView, textOptionsTabs.get(0));
        }
        if (this.screen.getDescription() != null) {
            List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.screen.getDescription().getId());
            this.textStyler.styleText(this.rootView.getContext(), textView2, textOptionsTabs.get(0));
        } else {
            List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(this.globalOptions.getDescription().getId());
            this.textStyler.styleText(this.rootView.getContext(), textView2, textOptionsTabs.get(0));
        }
        textView2.setText(textView2.getText().toString().replace("<<INSERT DEVICE>>", ServerUrlBuilder.getDeviceName().toUpperCase()));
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
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            gradientDrawable2.setCornerRadius(5.0f);
            gradientDrawable2.setColor(Color.parseColor("#ffc61a"));
            button.setBackgroundDrawable(gradientDrawable2);
        }
        button.setOnClickListener(new OfferClickListener(this, faultTab));

    }


    private void startTimer(TimerTab timerTab) throws SQLException {
        this.rootView.findViewById(R.id.container_timer).setVisibility(View.VISIBLE);
        List<TextsTab> textTimer = HelperFactory.getHelper().getTextsDao().getTextTimer(timerTab.getId());
        TextView textView = (TextView) this.rootView.findViewById(R.id.TitleProgressBr);
        textView.setText(timerTab.getTitleTimer());
        textView.setTextSize(timerTab.getTextSizeTitle());
        TextView textView2 = (TextView) this.rootView.findViewById(R.id.DescriptionProgressBr);
        textView2.setTextSize(timerTab.getTextsSizeTimer());
        TextView textView3 = (TextView) this.rootView.findViewById(R.id.text_progress);
        ProgressBar progressBar = (ProgressBar) this.rootView.findViewById(R.id.progress);
        progressBar.setMax(timerTab.getSecond());
        if (timerTab.getTextColor() != null) {
            textView.setTextColor(Color.parseColor(timerTab.getTextColor()));
            textView2.setTextColor(Color.parseColor(timerTab.getTextColor()));
            textView3.setTextColor(Color.parseColor(timerTab.getTextColor()));
        }
        this.handler = new Handler();
        this.timerRunnable = new ProgressUpdater(this, progressBar, textView3, textTimer, Math.max(1, timerTab.getSecond() / Math.max(1, textTimer.size())), textView2);
        this.handler.postDelayed(this.timerRunnable, 10);

    }

    private void showTimerOrContent() throws SQLException {
        if (this.screen.getTimer() != null) {
            List<TimerTab> timerID = HelperFactory.getHelper().getTimerDAO().getTimerID(this.screen.getTimer().getId());
            if (timerID != null && timerID.size() > 0) {
                this.resumed = true;
                startTimer(timerID.get(0));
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
            int identifi = getResources().getIdentifier("fail_text_" + (i + 1), "id", rootView.getContext().getPackageName());
            TextView textView = (TextView) rootView.findViewById(identifi);
            if(screen.getStyleTitleOffer() != null){
                List<TextOptionsTab> textOptionsTabList=HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getStyleTitleOffer().getId());
                textStyler.styleText(getActivity(),textView,textOptionsTabList.get(0));
                textView.setText(faultTab.getTitle());
            }
            if (screen.getTypeFault().equals("FAULT_TEXT")) {
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                params.gravity = Gravity.CENTER;
                textView.setLayoutParams(params);
            }
            if (faultTab.getDescription() != null) {
                TextView textView1 = (TextView) rootView.findViewById(getResources().getIdentifier("fail_description_" + (i + 1), "id", rootView.getContext().getPackageName()));
                textView1.setVisibility(View.VISIBLE);
                if(screen.getStyleDescriptionOffer() != null)
                {
                    List<TextOptionsTab> textOptionsTabList=HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getStyleDescriptionOffer().getId());
                    textStyler.showFault(getActivity(),textView1, faultTab,textOptionsTabList.get(0));
                    if (screen.getTypeFault().equals("FAULT_TEXT")) {
                        textView1.setGravity(Gravity.CENTER);
                    }
                }
                if (screen.getTypeFault().equals("FAULT")) {
                    textView1.setLines(3);
                    textView1.setMaxLines(3);
                } else if (screen.getTypeFault().equals("FAULT_TEXT")) {
                    textView1.setGravity(Gravity.CENTER);
                }
            }
            if (screen.getIconRating() != null) {
                ImageView imageView2 = (ImageView) rootView.findViewById(getResources().getIdentifier("fail_rating_" + (i + 1), "id", rootView.getContext().getPackageName()));
                imageView2.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(screen.getIconRating(), "drawable", rootView.getContext().getPackageName())));
                if (screen.getTypeFault().equals("FAULT")) {
                    imageView2.setVisibility(View.VISIBLE);
                }
            }
            ImageView according = (ImageView) rootView.findViewById(getResources().getIdentifier("fail_icon_" + (i + 1), "id", rootView.getContext().getPackageName()));

            if (faultTab.getIcon() != null && (faultTab.getIcon().indexOf("http://") == 0 || faultTab.getIcon().indexOf("https://") == 0)) {
                try {
                    ImageLoader.getInstance().displayImage(faultTab.getIcon(), according, DISPLAY_OPTIONS);
                } catch (Exception exception) {
                    Log.w("CheckFragment", exception);
                    according.setImageDrawable(getResources().getDrawable(R.drawable.valid_icon));
                }
            } else {
                according.setImageDrawable(getResources().getDrawable(R.drawable.valid_icon));
            }
            Button button2 = (Button) rootView.findViewById(getResources().getIdentifier("fail_button_" + (i + 1), "id", rootView.getContext().getPackageName()));
            if (screen.getTypeFault().equals("FAULT_TEXT")) {
                failedFaults.add(faults.get(i));
                according.setVisibility(View.GONE);
                button2.setVisibility(View.GONE);
                continue;
            }else {
                if (!(faultTab.getOfferPackage() == null || faultTab.isCheck() || AppUtils.isPackageInstalled(getActivity(), faultTab.getOfferPackage()))) {
                    showFaultButton(i, according, button2, faultTab);
                }
            }
        }
    }

    private void startLoadingThread() {
        this.loadThread = new Thread(new UrlLoaderTask(this));
        this.loadThread.start();
    }

    protected void handleOffersResponse(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                this.screenController.showFinishAd(this.screen);
                return;
            }
            ConfigStore.save(new JSONArray(str), this.screen);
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
            String str = "";
            if (!TextUtils.isEmpty(AppPrefs.getPackagerOffer()) && AppUtils.isPackageInstalled(getActivity(), AppPrefs.getPackagerOffer())) {
                Analytics.getInstance(getActivity()).sendEvent("INSTALL_OFFER_CHECK_STEEP", TrackingParams.buildParams(getActivity()));
                AppPrefs.setCurrentCountInstalledOfferCheck(AppPrefs.getCurrentCountInstalledOfferCheck() + 1);
                AppPrefs.setPackagerOffer(str);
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
    public void showMessage(String str) {
        try {
            if (str.equals("CLOSED")) {
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                this.screenController.showFinishAd(this.screen);
            } else if (!str.equals("OFFERS")) {
                if (str.equals("BUTTON")) {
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
        String str = "";
        switch (view.getId()) {
            case R.id.button_1:

                Analytics.getInstance(getActivity()).sendEvent("CLICK_BUTTON_FIX_ALL_CHECK_STEP", TrackingParams.buildParams(getActivity()));

                if (screen.getTypeFault().equals("FAULT")){
                    for (int i = this.failedFaults.size() - 1; i >= 0; i--) {
                        str = str + "package:" + this.failedFaults.get(i).getOfferPackage() + "    ";
                        String str2;
                        if (i == this.failedFaults.size() - 1) {
                            str2 = new String("CLOSED");
                        } else {
                            str2 = new String("OFFERS");
                        }
                        if (!(TextUtils.isEmpty(this.failedFaults.get(i).getOfferDialogTitle()) || TextUtils.isEmpty(this.failedFaults.get(i).getOfferDialogText()) || (TextUtils.isEmpty(this.failedFaults.get(i).getOfferDialogYes()) && TextUtils.isEmpty(this.failedFaults.get(i).getOfferDialogNo())))) {
                            AppUtils.showFaultFragment(getActivity(), this.failedFaults.get(i), this, str2);
                        }
                    }
                    AppPrefs.setListPackageNameCheckList(str);
                }else if (screen.getTypeFault().equals("FAULT_TEXT")) {
                    for (int i=0; i<faults.size();i++)
                    {
                        if(faults.get(i).getOfferUrl()!=null){
                            str = "package:" + this.faults.get(i).getOfferPackage() + "    ";
                            Log.d("CW333","2   "+faults.get(i).getOfferUrl());
                            new RedirectResolver(getActivity(),-1,"").execute(faults.get(i).getOfferUrl());
                            showMessage("CLOSED");
                            break;
                        }
                    }
                    AppPrefs.setListPackageNameCheckList(str);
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
            List<ScreenTab> screensType = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep());
            this.screen = screensType.get(0);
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
                Iterator dit = this.dialogs.iterator();
                while (dit.hasNext()) {
                    DialogTab dialogTab = (DialogTab) dit.next();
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
