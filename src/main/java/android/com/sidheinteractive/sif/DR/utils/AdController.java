/*
 * Runs the app's ads and maps step names to fragments. showStartAd and showFinishAd filter a
 * ScreenTab by its location value and pass it to showAdForTab. showAdForTab builds a fresh
 * interstitial and either loads it at once or starts the VAST path, with a 10-second interstitial
 * fallback. showButtonAd does the same for a ButtonTab but has no fallback. The listener and
 * delay-task classes read and write the package-private adFinished and interstitialAd fields, and
 * cancelAds clears the previous interstitial and any pending delay before each new attempt.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.app.Activity;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.activities.BannerWallListActivity;
import android.com.sidheinteractive.sif.DR.coins.AgeFragment;
import android.com.sidheinteractive.sif.DR.coins.AnswerFragment;
import android.com.sidheinteractive.sif.DR.coins.AppWallCoinsStepFragment;
import android.com.sidheinteractive.sif.DR.coins.AppWallFragment;
import android.com.sidheinteractive.sif.DR.coins.BannerFragment;
import android.com.sidheinteractive.sif.DR.coins.BannerWallFragment;
import android.com.sidheinteractive.sif.DR.coins.CheckFragment;
import android.com.sidheinteractive.sif.DR.coins.CoinsFragment;
import android.com.sidheinteractive.sif.DR.coins.FinalDownloadFragment;
import android.com.sidheinteractive.sif.DR.coins.FinalFragment;
import android.com.sidheinteractive.sif.DR.coins.FortuneFragment;
import android.com.sidheinteractive.sif.DR.coins.FullscreenFragment;
import android.com.sidheinteractive.sif.DR.coins.TimerStepFragment;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.callbacks.AdListener;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.somepackage.llibs.b.b.b;
import com.somepackage.llibs.banners.widget.BannerView;
import com.somepackage.llibs.interstitial.core.InterstitialAd;

public class AdController implements AdListener {

    /**
     * Set false when a tab ad starts, and true by stopBanners or any VastAdListener callback;
     * InterstitialDelayTask loads the interstitial only while it is still false.
     */
    boolean adFinished;
    private Context context;
    private MessageCallback callback;
    /**
     * Replaced on each showAdForTab or showButtonAd call after the old one is destroyed;
     * InterstitialDelayTask and both VAST listeners call load() on whatever instance is stored
     * here at the time.
     */
    InterstitialAd interstitialAd;
    /**
     * Created only on the VAST path of showAdForTab; cancelAds uses it to drop a pending
     * InterstitialDelayTask.
     */
    private Handler handler;

    private View rootView;

    /**
     * Static, so it outlives a single controller; initBanner sets it and hideBanner destroys it,
     * while showBanners and stopBanners use a local variable of the same name instead.
     */
    private static BannerView bannerView;


    public AdController(Context context, MessageCallback callback, View root) {
        this.context = context;
        this.callback = callback;
        this.rootView = root;
    }

    /**
     * Upper-cases step and maps it to a Step, so "timerStep" yields a TimerStepFragment. Every
     * Step constant has a case, so a valid name never returns null; an unknown name makes valueOf
     * throw IllegalArgumentException, and a null step throws NullPointerException.
     */
    public static Fragment createFragment(String step) {
        Fragment fragment = null;
        switch (Step.valueOf(step.toUpperCase())) {
            case AGESTEP:
                fragment = new AgeFragment();
                break;
            case ANSWERSTEP:
                fragment = new AnswerFragment();
                break;
            case APPWALLSTEP:
                fragment = new AppWallFragment();
                break;
            case FINALSTEP:
                fragment = new FinalFragment();
                break;
            case CHECKSTEP:
                fragment = new CheckFragment();
                break;
            case FORTUNESTEP:
                fragment = new FortuneFragment();
                break;
            case FINALDOWNLOADSTEP:
                fragment = new FinalDownloadFragment();
                break;
            case TIMERSTEP:
                fragment = new TimerStepFragment();
                break;
            case LASTSTEP:
                fragment = new CoinsFragment();
                break;
            case APPWALLCOINSSTEP:
                fragment = new AppWallCoinsStepFragment();
                break;
            case BANNERWALLONE:
                fragment = new BannerWallFragment();
                break;
            case BANNERWALLTWO:
                fragment = new BannerWallFragment();
                break;
            case BANNERWALLTHREE:
                fragment = new BannerWallFragment();
                break;
            case BANNERWALLFOUR:
                fragment = new BannerWallFragment();
                break;
            case FULLSCREENSTEP:
                fragment = new FullscreenFragment();
                break;
            case BANNERSTEP:
                fragment = new BannerFragment();
                break;

        }

        return fragment;
    }

    /**
     * Starts BannerWallListActivity only when both AppPrefs flags are true; isBanner becomes true
     * once BannerAdListener's a() runs. InterstitialAdListener calls this when an interstitial
     * fails to load or show.
     */
    final void openBannerWallIfReady() {
        if (AppPrefs.isBanner() && AppPrefs.isVisibleAppwall()) {
            Intent intent = new Intent(context, BannerWallListActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * The new interstitial gets InterstitialAdListener, which shows it once it has loaded. A null
     * tab, or a typeAdvertising other than VAST or INTERSTITIAL, builds the interstitial but loads
     * nothing. context must be an Activity, or the cast throws ClassCastException.
     */
    private void showAdForTab(ScreenTab tab) {
        cancelAds();
        adFinished = false;
        interstitialAd = new InterstitialAd((Activity) context, AdParamsFactory.createParams(context, context.getString(R.string.placement_i)));
        interstitialAd.setListener(new InterstitialAdListener(this));
        if (tab != null && tab.getTypeAdvertising() != null && tab.getTypeAdvertising().equals("VAST")) {
            // Falls back to the interstitial if the VAST ad has not finished within 10 seconds
            handler = new Handler();
            handler.postDelayed(new InterstitialDelayTask(this), 10000L);
            // The listener is registered before b.a().d() runs; each VastAdListener callback sets
            // adFinished, which turns the pending delay task into a no-op.
            b.a().a(new VastAdListener(this));
            b.a().d();

        } else if (tab != null && tab.getTypeAdvertising() != null && tab.getTypeAdvertising().equals("INTERSTITIAL")) {
            interstitialAd.load();
        }
    }

    public void hideBanner() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }


    /**
     * count is the number of banners to show, found by id name. For example, 3 gives banner1,
     * banner2 and banner3. Zero or less does nothing. Each id must exist in rootView.
     */
    public void showBanners(int count) {
        for (int i = 0; i < count; i++) {
            // For i = 0 the looked-up name is banner1, so a count of 3 covers banner1 to banner3.
            int resId = context.getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
            BannerView bannerView = (BannerView) rootView.findViewById(resId);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.loadAd(AdParamsFactory.createParams(context, context.getString(R.string.placement)));
        }
    }


    /**
     * Unlike showAdForTab, this attaches no InterstitialAdListener, leaves adFinished unchanged
     * and posts no delay task; on the VAST path, VastAdRewardListener's b and d callbacks load the
     * interstitial built here.
     */
    public void showButtonAd(ButtonTab tab) {
        cancelAds();
        interstitialAd = new InterstitialAd((Activity) context, AdParamsFactory.createParams(context, context.getString(R.string.placement_i)));
        if (tab != null && tab.getButtonAdvertising() != null && tab.getButtonAdvertising().equals("VAST")) {
            b.a().a(new VastAdRewardListener(this));
            b.a().d();
        } else if (tab != null && tab.getButtonAdvertising() != null && tab.getButtonAdvertising().equals("INTERSTITIAL")) {
            interstitialAd.load();
        }
    }

    /**
     * Runs the tab ad only for START or ALL; for any other value, or a null tab, any ad already
     * running is left alone.
     */
    public void showStartAd(ScreenTab tab) {
        if (tab != null && tab.getLocationAdvertising() != null && (tab.getLocationAdvertising().equals("START") || tab.getLocationAdvertising().equals("ALL"))) {
            showAdForTab(tab);
        }
    }

    /**
     * BannerAdListener's a() sets the AppPrefs banner flag that openBannerWallIfReady requires.
     */
    public void initBanner(Context context) {
        bannerView = new BannerView(context);
        bannerView.setListener(new BannerAdListener(this));
        bannerView.loadAd(AdParamsFactory.createParams(context, context.getString(R.string.placement)));
    }

    public void cancelAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Setting adFinished first stops a pending InterstitialDelayTask from loading. The views are
     * then found by the same names showBanners uses, so an id missing from rootView gives a null
     * view and a NullPointerException.
     */
    public void stopBanners(int count) {
        adFinished = true;
        for (int i = 0; i < count; i++) {
            int resId = context.getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
            BannerView bannerView = (BannerView) rootView.findViewById(resId);
            bannerView.destroy();
        }
    }

    /**
     * callback.onWarning runs on every call, right after showAdForTab returns, not when the ad
     * ends.
     */
    public void showFinishAd(ScreenTab tab) {
        if (tab != null && tab.getLocationAdvertising() != null && (tab.getLocationAdvertising().equals("FINISH") || tab.getLocationAdvertising().equals("ALL"))) {
            showAdForTab(tab);
        }
        callback.onWarning("");
    }
}
