/*
 * Final download step fragment. setupViews binds the shared header, shows the screen's target
 * download count beside the count saved in AppPrefs, and styles the single Next button from the
 * screen's first button row. A FinalDownloadLoader thread fills offers, and the container and
 * counter views are left package-visible for it and its runnables. Downloads are counted in
 * onDone, which runs on each resume with a network, by checking the package of the last opened
 * offer.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.app.Activity;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.callbacks.StatusCallback;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.List;

/**
 * Final download step: the offers of the screen's feed with a download counter, or banners when
 * the feed fails; Next installs the bundled app.
 */
public class FinalDownloadFragment extends Fragment implements StatusCallback, View.OnClickListener {

    private MessageCallback host;
    private TextView currentCount;
    View root;
    ScreenTab screen;
    AdController bannerManager;
    ButtonTab buttonOptions;
    List<Offer> offers;
    LinearLayout appwallContainer;
    View counterLayout;
    TextView counterText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (MessageCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.final_download_layout, null);
        bannerManager = new AdController(getActivity(), host, root);

        try {
            screen = ScreenViews.load(this);
            setupViews();
            // Shows the offers, or the banners when the feed fails or is empty.
            new Thread(new FinalDownloadLoader(this, screen.getAppwallUrl())).start();

            ScreenViews.showStartDialogs(this, this, screen);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }
        return root;
    }

    private void setupViews() throws SQLException {
        ScreenViews.bind(this, root, screen, bannerManager);

        appwallContainer = (LinearLayout) root.findViewById(R.id.container_appwall);
        counterLayout = root.findViewById(R.id.count_appwall_container);
        counterText = (TextView) root.findViewById(R.id.max_install_appwall);
        // The target comes from the screen row, such as 3. The current count is read from
        // AppPrefs, so it keeps its value when the step is left and reopened.
        counterText.setText(Integer.toString(screen.getCountDownloadOffer()));
        currentCount = (TextView) root.findViewById(R.id.current_install_appwall);
        currentCount.setText(Integer.toString(AppPrefs.getCountDownloadOffer()));

        // Only the first button row is used. A screen without button rows throws here, and
        // onCreateView then starts the bundled app's install and finishes.
        buttonOptions = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId()).get(0);
        Button next = (Button) root.findViewById(R.id.button_1);
        new TabWidgetHelper().applyButtonState(getActivity(), next, buttonOptions);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Next does not advance the navigation; whatever the download count, it only starts the
        // install.
        AppUtils.installPackage(getActivity());
    }

    /**
     * An opened offer whose app is now installed counts as one download, once.
     */
    @Override
    public void onDone() {
        // With target 3 and count 1, opening an offer saves its package, and the first resume
        // after that app is installed shows 2. The cleared package stops later resumes from
        // counting it again.
        if (!TextUtils.isEmpty(AppPrefs.getPackagerOffer()) && AppUtils.isPackageInstalled(getActivity(), AppPrefs.getPackagerOffer())) {
            AppPrefs.setPackagerOffer("");
            AppPrefs.setCountDownloadOffer(AppPrefs.getCountDownloadOffer() + 1);
            // The count is only displayed here and is not compared with the target.
            currentCount.setText(Integer.toString(AppPrefs.getCountDownloadOffer()));
        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume stores the step again and, with a network, calls onDone to count a finished
        // install.
        ScreenViews.resume(this, this, screen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides this step's banner and clears the banner wall flag before the next step.
        bannerManager.hideBanner();
        AppPrefs.setPushEventBannerwall(false);
    }
}
