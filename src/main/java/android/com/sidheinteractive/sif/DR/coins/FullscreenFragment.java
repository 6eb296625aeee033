/*
 * Shows one fullscreen offer screen for the current navigation step, loaded from the local
 * database, with its background colour, a clickable icon or animated GIF, and ad banners through
 * AdController. A close button appears after a delay. onCreateView loads the screen and its
 * dialogs, then setupViews builds the views. Clicking the icon opens the screen's URL, while the
 * close button and the onDone callback count the step in AppPrefs and show the finishing ad. The
 * offer-start flag in AppPrefs is shared by onClick, onDone, showMessage and onDestroy, and it
 * decides whether a step gets counted.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.annotation.TargetApi;
import android.app.Activity;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.callbacks.AdListener;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.callbacks.StatusCallback;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.NetworkUtils;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.felipecsl.gifimageview.library.GifImageView;
import com.somepackage.llibs.analytics.Analytics;

import java.sql.SQLException;
import java.util.List;

public class FullscreenFragment extends Fragment implements AdListener, StatusCallback, View.OnClickListener{

    /**
     * Screen row for the current navigation step; it stays null if loading fails in onCreateView,
     * which is why onResume checks it before use.
     */
    private ScreenTab screen;
    private AdController screenController;
    private View rootView;
    private MessageCallback hostCallback;
    /**
     * Package-private so GifDownloadTask can hand the downloaded bytes to it; it is only looked up
     * when the icon URL ends in .gif.
     */
    GifImageView gifView;

    /**
     * Used for the delayed close-button reveal; onDestroy drops every pending callback on it.
     */
    private Handler handler;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MessageCallback, or this cast throws ClassCastException
        // during attach.
        hostCallback = (MessageCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.fullscreen_layout, null);
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.addPackage("");
        handler = new Handler();
        AppPrefs.initPreferences(getActivity());
        // Built before the try block because setupViews and the later callbacks all go through
        // this controller.
        screenController = new AdController(getActivity(), hostCallback, rootView);

        List<DialogTab> dialogs;
        try {
            // Takes the first screen matching the stored navigation type step; an empty result
            // throws IndexOutOfBoundsException, which lands in the catch below.
            screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
            AppPrefs.setStep(screen.getStep());
            // The fullscreen display event is sent only while the push-event flag is still clear,
            // then the flag blocks repeats.
            if(!AppPrefs.isPushEventFullscreen()){
                AppPrefs.setPushEventFullscreen(true);
                Analytics.getInstance(getActivity()).sendEvent("DISPLAY_SCREEN_FULLSCREEN", TrackingParams.buildParams(getActivity()));
            }

            dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
            setupViews();
            // Only dialogs whose moment is "start" are shown now; dialogs with any other moment or
            // a null moment are skipped here.
            if(dialogs.size() != 0){

                for(DialogTab d:dialogs){
                    if(d.getMoment()!=null) {
                        if (d.getMoment().equals("start"))
                            AppUtils.showOfferDialog(getActivity(), null, d, this, "OFFER");
                    }
                }

            }
        } catch (Exception e) {
            // Any failure while loading the screen or building the views ends here: the package
            // install helper runs and the host activity is closed.
            e.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }
        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupViews() {

        screenController.initBanner(getActivity());
        screenController.showStartAd(screen);
        // A null background keeps the layout's own colour; a string that Color.parseColor cannot
        // read throws IllegalArgumentException up to the catch in onCreateView.
        String color = screen.getBackground();
        if (color != null)
            rootView.setBackgroundColor(Color.parseColor(color));
        String icon = screen.getIcon();
        ImageView imIcon = (ImageView) rootView.findViewById(R.id.icon);

        imIcon.setOnClickListener(this);


        // Only http or https URLs get an image; any other value leaves both image views as the
        // layout sets them.
        if(icon!=null&&(icon.indexOf("http://")==0||icon.indexOf("https://")==0)){
        // The check matches a URL ending in ".gif". For example, a 28-character URL ending in
        // ".gif" has its last ".gif" at index 24, which equals 28 minus 4.
        if(icon.lastIndexOf(".gif")==icon.length()-4){ //проверить на .gif
            //обрабатываем gif

            gifView = (GifImageView) rootView.findViewById(R.id.gifImageView);
            gifView.setVisibility(View.VISIBLE);
            gifView.setOnClickListener(this);

            // Fetches the bytes in the background; the task writes them into gifView when it
            // finishes.
            GifDownloadTask task = new GifDownloadTask(this);
            task.execute(screen.getIcon());

        }else{
            try {
                // Errors from the loader call are only logged, so the close button below still
                // gets its listener and reveal.
                ImageLoader.getInstance().displayImage(screen.getIcon(), imIcon, DISPLAY_OPTIONS);
                imIcon.setVisibility(View.VISIBLE);
                imIcon.setOnClickListener(this);
            } catch (Exception e) {
                Log.w("FullscreenFragment", e);
            }
        }}


        ImageView closeButton = (ImageView)rootView.findViewById(R.id.close_icon);
        closeButton.setOnClickListener(this);
        //через 6 секунд - появляется иконка закрытия
        handler.postDelayed(new ShowViewRunnable(this, closeButton), 6000);
    }

    /**
     * Does nothing when the screen has no request URL; otherwise an ACTION_VIEW intent lets the
     * system pick a handler.
     */
    private void openUrl() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(screen.getUrlRequest()!=null) {
            intent.setData(Uri.parse(screen.getUrlRequest()));
            getActivity().startActivity(intent);
        }
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // Icon and GIF clicks differ only in the analytics event name, and each event is sent only
        // while the offer-start flag is clear.
        switch (v.getId()){
            case R.id.close_icon:
                Analytics.getInstance(getActivity()).sendEvent("CLICK_BUTTON_CLOSE_FULLSCREEN", TrackingParams.buildParams(getActivity()));
                // Closing clears the offer flag and counts the step before the finishing ad is
                // shown.
                AppPrefs.setOfferStart(false);
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                screenController.showFinishAd(screen);
                break;
            case R.id.icon:
                if(!AppPrefs.isOfferStart()){
                    AppPrefs.setOfferStart(true);
                    Analytics.getInstance(getActivity()).sendEvent("CLICK_IMAGE_FULLSCREEN_STEP", TrackingParams.buildParams(getActivity()));
                }
                openUrl();
                break;
            case R.id.gifImageView:
                if(!AppPrefs.isOfferStart()){
                    AppPrefs.setOfferStart(true);
                    Analytics.getInstance(getActivity()).sendEvent("CLICK_IMAGE_BANNER_STEP", TrackingParams.buildParams(getActivity()));
                }
                openUrl();
                break;
        }
    }

    @Override
    public void onDone() {

        // The step is counted when location providers are enabled, no current screen is set, or
        // the geolocation pref is on. Otherwise the first stored screen is shown as a dialog
        // instead.
        if(!TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) || AppUtils.getCurrentScreen() == null || AppPrefs.isGeoLocation()){
            // Only a started offer is counted, and clearing the flag stops a second onDone from
            // counting it again.
            if(AppPrefs.isOfferStart()) {
                AppPrefs.setOfferStart(false);
                AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                screenController.showFinishAd(screen);
            }
        } else {
            try {
                ScreenTab firstScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
                AppUtils.showScreenDialog(getActivity(), firstScreen, hostCallback, null, null);
            } catch (SQLException e) {
                Log.w("FullscreenFragment", e);
            }
        }
    }

    @Override
    public void showMessage(String msg) {

        // Only the "BUTTON" message has an effect; a null msg throws NullPointerException here.
        if(msg.equals("BUTTON"))
        {
            screenController.showFinishAd(screen);
            AppPrefs.setOfferStart(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending close-button reveal so it cannot run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        screenController.hideBanner();
        AppPrefs.setFullscreenActive(false);
        AppPrefs.setOfferStart(false);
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
    public void onResume() {
        super.onResume();
        // Stores this screen's step again on each return, so the saved step matches the visible
        // screen.
        if(screen!=null)
            AppPrefs.setStep(screen.getStep());
        // Each resume checks the offer state again through onDone when online; otherwise the
        // connection dialog gets this fragment as its status callback.
        if(NetworkUtils.isNetworkAvailable(getActivity()))
            onDone();
        else
            AppUtils.showInternetConnectionDialog(getActivity(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}
