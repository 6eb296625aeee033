/*
 * Shows one configurable step screen: onCreateView loads the first screen record for the current
 * navigation step type from the database, and renderScreen styles its progress indicator, header
 * texts, form texts, background, icon and buttons. Clicks on the icon, GIF view or first button
 * set a shared offer-start flag in AppPrefs, send an analytics event and open the screen's URL.
 * The second button advances the step and calls the controller's showFinishAd at once. onResume
 * checks the network and calls onDone, which advances the step only if that offer-start flag is
 * still set.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.annotation.TargetApi;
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
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.analytics.TrackingParams;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.NetworkUtils;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.com.sidheinteractive.sif.DR.vies.CirclePageIndicator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.felipecsl.gifimageview.library.GifImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.somepackage.llibs.analytics.Analytics;

import java.sql.SQLException;
import java.util.List;

public class BannerFragment extends Fragment implements AdListener, StatusCallback, View.OnClickListener {

	private View rootView;
	/**
	 * Set in onAttach by casting the activity, so it is in place before onCreateView passes it to
	 * the AdController and to the screen dialogs.
	 */
	private MessageCallback host;
	/**
	 * First screen row for the current navigation step type, loaded in onCreateView; renderScreen
	 * and every click path read it, and it stays null if that load failed.
	 */
	private ScreenTab screen;
	/**
	 * Loaded only when the screen lacks an icon, title, description or background; the fallback
	 * branches in renderScreen read their values from it.
	 */
	private GlobalOptionsTab globalOptions;
	/**
	 * Caches images in memory and on disk; RGB_565 uses 2 bytes per pixel instead of the 4 of
	 * ARGB_8888, at the cost of transparency.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private TabWidgetHelper textStyler;
	/**
	 * Button rows for this screen; row i is bound to the view whose id name is button_(i+1).
	 */
	private List<ButtonTab> buttonTabs;
	private AdController screenController;
	/**
	 * Package-visible so BannerGifDownloadTask can hand it the downloaded bytes.
	 */
	GifImageView gifView;

	/**
	 * Needs rootView, screen, screenController and textStyler to be set first, which onCreateView
	 * does before calling it.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void renderScreen(){
		CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
		// The indicator shows the stored step number out of the stored maximum; when the
		// preference is off it takes no layout space.
		if(AppPrefs.isVisibleProgressStep()){
			circlePageIndicator.setMax(AppPrefs.getMaxCountStep());
			circlePageIndicator.setCurrentItem(AppPrefs.getNumberStep());
			// An empty colour string keeps the indicator's default colour.
			if(!TextUtils.isEmpty(AppPrefs.getColorActiveProgress())){
				circlePageIndicator.setFillColor(Color.parseColor(AppPrefs.getColorActiveProgress()));
			}
			if(!TextUtils.isEmpty(AppPrefs.getColorInactiveProgress())){
				circlePageIndicator.setPageColor(Color.parseColor(AppPrefs.getColorInactiveProgress()));
			}
			circlePageIndicator.setVisibility(View.VISIBLE);
		}else{
			circlePageIndicator.setVisibility(View.GONE);
		}

		// The banner is initialised before the start ad is requested for this screen.
		screenController.initBanner(getActivity());
		screenController.showStartAd(screen);

		TextView title = (TextView) rootView.findViewById(R.id.title);
		TextView description = (TextView) rootView.findViewById(R.id.description);
		TextView formTitle = (TextView) rootView.findViewById(R.id.form_title);
		TextView formDescription = (TextView) rootView.findViewById(R.id.form_description);
		ImageView imageIconURL = (ImageView) rootView.findViewById(R.id.icon_container);
		LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);

		// A SQLException from any lookup is logged and skips the rest of the rendering, so later
		// views keep their layout defaults.
		try {
			if (screen.getIcon() == null || screen.getTitle() == null
					|| screen.getDescription() == null
					|| screen.getBackground() == null) {
				globalOptions = HelperFactory.getHelper()
						.getGlobalOptionsDao().getAllGlobalOptions()
						.get(0);
			}
			if (screen.isDisplayHeader()) {
				GradientDrawable gd = new GradientDrawable();
				// The header background is a rounded rectangle with a 15-pixel corner radius,
				// filled with the screen's colour or the fixed default.
				gd.setCornerRadius(15);
				if(!TextUtils.isEmpty(screen.getHeaderColor()))
					gd.setColor(Color.parseColor(screen.getHeaderColor()));
				else
					gd.setColor(Color.parseColor("#01839b"));
				header.setBackgroundDrawable(gd);
				// The screen's own title text option wins; otherwise the global options' title is
				// used, and in both cases only the first matching text option row applies.
				if (screen.getTitle() != null) {
					List<TextOptionsTab> textOptionsTabs = HelperFactory
							.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(
									screen.getTitle().getId());
					TextOptionsTab textOption = textOptionsTabs.get(0);
					textStyler.styleText(rootView.getContext(), title,
							textOption);
				} else {
					List<TextOptionsTab> textOptionsTabs = HelperFactory
							.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(
									globalOptions.getTitle().getId());
					TextOptionsTab textOption = textOptionsTabs.get(0);
					textStyler.styleText(rootView.getContext(), title,
							textOption);
				}

				// Runs after styling, so the placeholder is replaced in whatever text the view
				// holds by then.
				title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

				if (screen.getDescription() != null) {
					List<TextOptionsTab> textOptionsTabs = HelperFactory
							.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(
									screen.getDescription().getId());
					TextOptionsTab textOption = textOptionsTabs.get(0);
					textStyler.styleText(rootView.getContext(), description,
							textOption);
				} else {
					List<TextOptionsTab> textOptionsTabs = HelperFactory
							.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(
									globalOptions.getDescription()
											.getId());
					TextOptionsTab textOption = textOptionsTabs.get(0);
					textStyler.styleText(rootView.getContext(), description,
							textOption);
				}

			} else {
				// With the header hidden, the title and description are not styled at all.
				header.setVisibility(View.GONE);
			}
			// Form title and description are each hidden when the screen has none; they have no
			// global fallback.
			if (screen.getFormTitle() != null) {
				List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormTitle().getId());
				TextOptionsTab textOption = textOptionsTabs.get(0);
				textStyler.styleText(rootView.getContext(), formTitle, textOption);

			} else {
				formTitle.setVisibility(View.GONE);
			}
			if (screen.getFormDescription() != null) {
				List<TextOptionsTab> textOptionsTabs = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screen.getFormDescription().getId());
				TextOptionsTab textOption = textOptionsTabs.get(0);
				textStyler.styleText(rootView.getContext(), formDescription, textOption);
			} else {
				formDescription.setVisibility(View.GONE);
			}

			if (screen.getBackground() != null) {
				rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
			} else {
				rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
			}

			// Remote GIF icons are downloaded and animated; other remote images go through the image loader
			if (screen.getIcon() != null && (screen.getIcon().indexOf("http://") == 0 || screen.getIcon().indexOf("https://") == 0)) {
				if (screen.getIcon().lastIndexOf(".gif") == screen.getIcon().length() - 4) {
					gifView = (GifImageView) rootView.findViewById(R.id.gifImageView);
					gifView.setVisibility(View.VISIBLE);
					gifView.setOnClickListener(this);
					// The task is given this fragment so it can hand the downloaded bytes to
					// gifView.
					BannerGifDownloadTask gifDownloader = new BannerGifDownloadTask(this);
					gifDownloader.execute(screen.getIcon());
				} else {
					try {
						ImageLoader.getInstance().displayImage(screen.getIcon(), imageIconURL, displayOptions);
						imageIconURL.setVisibility(View.VISIBLE);
						imageIconURL.setOnClickListener(this);
					} catch (Exception e) {
						// A loader failure is only logged; the icon container is left as the
						// layout has it.
						Log.w("BannerFragment", e);
					}
				}
			}

			// A separate helper from textStyler, used only to apply each button row's state.
			TabWidgetHelper tabWidgetHelper = new TabWidgetHelper();
			buttonTabs = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
			// Views are found by resource name, so the third row binds the view named button_3;
			// every bound button routes its clicks to onClick.
			for (int i = 0; i < buttonTabs.size(); i++) {
				int id = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
				Button button = (Button) rootView.findViewById(id);
				button.setOnClickListener(this);
				tabWidgetHelper.applyButtonState(getActivity(), button, buttonTabs.get(i));
			}
		} catch (SQLException e) {
			Log.w("BannerFragment", e);
		}
	}

	/**
	 * With no request URL, nothing is started.
	 */
	private void openUrlRequest(){
		Intent openLinkOnIntent = new Intent(Intent.ACTION_VIEW);
		if (screen.getUrlRequest() != null) {
			openLinkOnIntent.setData(Uri.parse(screen.getUrlRequest()));
			getActivity().startActivity(openLinkOnIntent);
		}
	}

	@Override
	public void onDone() {
		if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) && AppUtils.getCurrentScreen() != null
				&& !AppPrefs.isGeoLocation()) {
			try {
				ScreenTab screenTab = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				AppUtils.showScreenDialog(getActivity(), screenTab, host, null, null);
			} catch (SQLException e) {
				Log.w("BannerFragment", e);
			}
		}else {
			if (AppPrefs.isOfferStart()) {
				AppPrefs.setOfferStart(false);
				AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
				screenController.showFinishAd(screen);
			}
		}
	}

	@Override
	public void showMessage(String messageCurrent) {
		switch (messageCurrent){
			case "BUTTON":
				screenController.showFinishAd(screen);
				AppPrefs.setOfferStart(false);
				break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement MessageCallback, or this cast throws
		// ClassCastException.
		host = (MessageCallback) activity;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View view) {
		// The first button, icon container and GIF view share one path: the first click sets the
		// offer-start flag and sends the event once, and later clicks only reopen the URL. The
		// second button clears the flag, advances the step and shows the finish ad at once.
		switch (view.getId()){
			case R.id.button_1:
				if(!AppPrefs.isOfferStart()){
					AppPrefs.setOfferStart(true);
					Analytics.getInstance(getActivity()).sendEvent("CLICK_IMAGE_BANNER_STEP", TrackingParams.buildParams(getActivity()));
				}
				openUrlRequest();
				break;
			case R.id.button_2:
				Analytics.getInstance(getActivity()).sendEvent("CLICK_NEGATIVE_BUTTON_BANNER_STEP", TrackingParams.buildParams(getActivity()));
				AppPrefs.setOfferStart(false);
				AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
				screenController.showFinishAd(screen);
				break;
			case R.id.icon_container:
				if(!AppPrefs.isOfferStart()){
					AppPrefs.setOfferStart(true);
					Analytics.getInstance(getActivity()).sendEvent("CLICK_IMAGE_BANNER_STEP", TrackingParams.buildParams(getActivity()));
				}
				openUrlRequest();
				break;
			case R.id.gifImageView:
				if(!AppPrefs.isOfferStart()){
					AppPrefs.setOfferStart(true);
					Analytics.getInstance(getActivity()).sendEvent("CLICK_IMAGE_BANNER_STEP", TrackingParams.buildParams(getActivity()));
				}
				openUrlRequest();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.banner_layout,null);
		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.addPackage("");

		AppPrefs.initPreferences(getActivity());

		screenController = new AdController(getActivity(), host, rootView);

		textStyler = new TabWidgetHelper();

		try {
			// An empty result makes get(0) throw, which the catch below turns into installPackage
			// and finishing the activity.
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
			AppPrefs.setStep(screen.getStep());
			// The display event is sent only while its preference flag is false, and the flag is
			// set before sending.
			if(!AppPrefs.isPushEventBannerStep()){
				AppPrefs.setPushEventBannerStep(true);
				Analytics.getInstance(getActivity()).sendEvent("DISPLAY_SCREEN_BANNER", TrackingParams.buildParams(getActivity()));
			}
			// Dialogs are read before rendering but shown after it; only those whose moment is
			// "start" open, and those with a null moment are skipped.
			List<DialogTab> dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
			renderScreen();
			if(dialogTabs.size() != 0){
				for(DialogTab currentDialog : dialogTabs){
					if(currentDialog.getMoment() != null) {
						if (currentDialog.getMoment().equals("start")) {
							AppUtils.showOfferDialog(getActivity(), null, currentDialog, this, "OFFER");
						}
					}
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
			AppUtils.installPackage(getActivity());
			getActivity().finish();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		screenController.hideBanner();
		AppPrefs.setPushEventBannerwall(false);
		AppPrefs.setOfferStart(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(screen != null)
			AppPrefs.setStep(screen.getStep());
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			onDone();
		}else{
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
