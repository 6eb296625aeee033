/*
 * Shows a full-screen wall of banner ads sized to the device. onCreate applies an optional
 * background color from preferences, records step 51 and sends a display event, and creates an
 * AdController. It then hides the close icon and schedules ShowViewRunnable for it after 6
 * seconds. Finally it loads ads into the first N banner views, where N depends on the screen size
 * class. onDestroy walks the same N views by resource name to destroy them, clears pending handler
 * work and tells the controller to hide its banner and cancel ads.
 */
package android.com.sidheinteractive.sif.DR.activities;

import android.app.Activity;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.callbacks.AdListener;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.coins.ShowViewRunnable;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AdParamsFactory;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.CrashHandler;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.somepackage.llibs.analytics.Analytics;
import com.somepackage.llibs.banners.widget.BannerView;

public class BannerWallListActivity extends Activity implements AdListener,
		MessageCallback {
	private Handler handler;
	private AdController adManager;
	private BannerView bannerView;

	/**
	 * Stays 0 when no size class matches, so onDestroy then destroys no banners.
	 */
	private int bannerCount;

	/**
	 * Views are found by the generated ids banner1 through bannerN, so the layout must define at
	 * least that many. For example, a normal screen passes 10 and uses banner1 through banner10.
	 * The field ends up pointing at the last one.
	 */
	private void showBanners(int bannerCount) {
		this.bannerCount = bannerCount;

		for (int i = 0; i < bannerCount; i++) {
			bannerView = (BannerView) findViewById(getResources()
					.getIdentifier("banner" + (i + 1), "id", getPackageName()));
			bannerView.setVisibility(View.VISIBLE);
			bannerView
					.loadAd(AdParamsFactory.createParams(this, getString(R.string.placement)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashHandler.install(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.banner_wall_list);

		View view = findViewById(R.id.root);
		// Color.parseColor throws IllegalArgumentException on a malformed string, so a non-empty
		// preference must hold a parsable color such as #RRGGBB.
		if (!TextUtils.isEmpty(AppPrefs.getBackgroundAppwall())) {
			view.setBackgroundColor(Color.parseColor(AppPrefs
					.getBackgroundAppwall()));
		}
		AppPrefs.initPreferences(this);
		AppPrefs.setStep(51);
		Analytics.getInstance(this).sendEvent(
				"DISPLAY_SCREEN_BANNER_WALL",
				TrackingParams.buildParams(this));
		adManager = new AdController(this, this, null);
		adManager.initBanner(this);
		handler = new Handler();
		ImageView back = (ImageView) findViewById(R.id.close_icon);
		back.setOnClickListener(new FinishClickListener(this));
		back.setVisibility(View.INVISIBLE);
		// If the activity is destroyed within the 6000 ms, the removeCallbacksAndMessages call in
		// onDestroy drops this runnable.
		handler.postDelayed(new ShowViewRunnable(this, back), 6000);

		// Masking screenLayout isolates the size class, so at most one of these four checks
		// matches: small gives 8 banners, normal 10, large 11 and xlarge 14.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			showBanners(8);
		}

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			showBanners(10);
		}

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			showBanners(11);
		}

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			showBanners(14);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Reuses the count stored by showBanners so it destroys exactly the views that were
		// loaded.
		for (int i = 0; i < bannerCount; i++) {
			bannerView = (BannerView) findViewById(getResources()
					.getIdentifier("banner" + (i + 1), "id", getPackageName()));
			bannerView.destroy();
		}

		// Passing null removes every pending callback and message, including the delayed
		// close-icon runnable.
		handler.removeCallbacksAndMessages(null);
		adManager.hideBanner();
		adManager.cancelAds();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onInfo(String message) {

	}

	@Override
	public void onWarning(String message) {

	}
}
