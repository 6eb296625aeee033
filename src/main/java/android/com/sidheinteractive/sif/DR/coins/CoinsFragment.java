/*
 * Coins step fragment. setupViews binds the shared header, sizes the coins bar to the screen's
 * maximum and wires the four buttons to one CoinButtonListener, while a TabLoader thread fills the
 * package-visible offers field. Coins come from two paths: the offer wall's completion callback,
 * and an opened offer whose package is found installed when onDone runs on resume. addCoins keeps
 * the running total in AppPrefs, so progress outlives the fragment, and raises the step index once
 * the bar is full.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.app.Activity;
import android.app.AlertDialog;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.callbacks.StatusCallback;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.offers.Offer;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.RedirectResolver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.somepackage.llibs.interstitial.core.InterstitialAd;
import com.somepackage.llibs.offers.wall.OfferWall;
import com.somepackage.llibs.offers.wall.OfferWallCallback;

import java.sql.SQLException;
import java.util.List;

/**
 * Coins step: four buttons earn coins (an offer dialog, an interstitial or offer wall in turn,
 * the offers in a dialog, the offer wall); a full coins bar ends the step.
 */
public class CoinsFragment extends Fragment implements StatusCallback {

    private MessageCallback host;
    private ScreenTab screen;
    private AdController navigator;
    private TextView progressText;
    View rootView;
    List<ButtonTab> buttons;
    List<DialogTab> dialogs;
    List<Offer> offers;
    ProgressBar coinsProgress;
    ProgressBar loadingBar;
    InterstitialAd interstitial;
    AppWallDialog offerDialog;
    /**
     * The medium button shows an interstitial while this is true and the offer wall otherwise.
     */
    boolean showInterstitial = true;
    /**
     * These hold the last offer opened; a later open overwrites them, matching the single package
     * saved in AppPrefs, so only the most recent offer's install is credited.
     */
    private Offer openedOffer;
    private int openedCoins;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (MessageCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.coins_layout, null);
        navigator = new AdController(getActivity(), host, rootView);

        try {
            screen = ScreenViews.load(this);
            setupViews();
            // Buttons 1 and 3 stay disabled until the offers have loaded.
            new Thread(new TabLoader(this, screen.getAppwallUrl())).start();

            ScreenViews.showStartDialogs(this, this, screen);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.installPackage(getActivity());
            getActivity().finish();
        }
        return rootView;
    }

    private void setupViews() throws SQLException {
        ScreenViews.bind(this, rootView, screen, navigator);

        coinsProgress = (ProgressBar) rootView.findViewById(R.id.progress);
        progressText = (TextView) rootView.findViewById(R.id.text_progress);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading_bar);
        // The maximum comes from the screen row; with 100, a first run reads 0 / 100.
        coinsProgress.setMax(screen.getMaxCoins());
        // -1 means no coins counted yet.
        if (AppPrefs.getLifeCurrentCoins() == -1) {
            AppPrefs.setLifeCurrentCoins(0);
        }
        showCoins();

        // The loop below needs at least four button rows for the screen. Their order sets each
        // button's amount: index 0 is the default for openOffer, index 2 feeds the offers dialog
        // and index 3 the offer wall.
        buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
        dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
        int[] ids = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4};
        CoinButtonListener listener = new CoinButtonListener(this);
        for (int i = 0; i < ids.length; i++) {
            Button button = (Button) rootView.findViewById(ids[i]);
            // The row's text is the coin amount, shown with a plus sign such as "+25"; the same
            // text is parsed as an integer when crediting.
            button.setText("+" + buttons.get(i).getText());
            button.setOnClickListener(listener);
        }
    }

    private void showCoins() {
        // ProgressBar clamps progress to its maximum, so the text shows the clamped value, not the
        // stored total.
        coinsProgress.setProgress(AppPrefs.getLifeCurrentCoins());
        progressText.setText(getString(R.string.message_coins) + coinsProgress.getProgress() + " / " + coinsProgress.getMax());
    }

    /**
     * Credits coins; a full bar ends the step.
     */
    void addCoins(int coins) {
        // The stored total is not capped: 90 + 25 stores 115 while the bar shows 100 / 100.
        AppPrefs.setLifeCurrentCoins(AppPrefs.getLifeCurrentCoins() + coins);
        showCoins();
        // Compared with the clamped progress, any total at or above the maximum counts as full.
        if (coinsProgress.getProgress() == coinsProgress.getMax()) {
            // The index is raised before the finish ad, so the next showStep in MainActivity shows
            // the following step.
            AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
            navigator.showFinishAd(screen);
        }
    }

    /**
     * Offers the first loaded offer with the dialog's texts and its two buttons.
     */
    void showOfferDialog(DialogTab dialog) throws SQLException {
        // offers.get(0) needs a loaded, non-empty list; a null or empty list makes it throw.
        Offer offer = offers.get(0);
        // The dialog's own button rows give the positive and negative labels, in row order.
        List<ButtonTab> dialogButtons = HelperFactory.getHelper().getButtonDao().getButtonsDialog(dialog.getId());
        new AlertDialog.Builder(getActivity())
                .setTitle(ScreenViews.textOptions(dialog.getTitle()).getText())
                .setMessage(ScreenViews.textOptions(dialog.getDescription()).getText())
                .setPositiveButton(dialogButtons.get(0).getText(), new DialogButtonOneListener(this, dialogButtons, offer))
                .setNegativeButton(dialogButtons.get(1).getText(), new DialogButtonTwoListener(this, dialogButtons, offer))
                .show();
    }

    void openOffer(Offer offer) {
        // Without a button, the first coin button's amount is the one credited.
        openOffer(offer, buttons.get(0));
    }

    /**
     * Opens the offer; its install is credited in onDone with the amount of the button that offered it.
     */
    void openOffer(Offer offer, ButtonTab button) {
        openedOffer = offer;
        // Parsed now, so a non-numeric button text fails here before anything is opened.
        openedCoins = Integer.parseInt(button.getText());
        // onDone checks this saved package after the user returns, while RedirectResolver follows
        // the offer URL.
        AppPrefs.setPackagerOffer(offer.getPackageName());
        new RedirectResolver(getActivity(), -1, "").execute(offer.getUrl());
    }

    void declineOffer(DialogInterface dialog) {
        // cancel, unlike dismiss, also fires any cancel listener set on the dialog before
        // dismissing it.
        dialog.cancel();
    }

    void openOfferWall() {
        OfferWall.getInstance().setListener(new OfferWallCallback() {
            @Override
            public void onCompleted() {
                // Completion credits the fourth button's amount and then closes the wall.
                addCoins(Integer.parseInt(buttons.get(3).getText()));
                OfferWall.getInstance().close();
            }

            @Override
            public void onClosed() {
                // Closing and failing only hide the loading bar; neither credits coins.
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(String error) {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onOpened() {
            }
        });
        OfferWall.getInstance().show();
    }

    /**
     * An installed opened offer is credited once, then dropped from the loaded offers.
     */
    @Override
    public void onDone() {
        // For example, opening an offer through a button reading "+25" and installing it adds 25
        // on the next resume with a network. An offer that is not installed yet stays saved in
        // AppPrefs for a later resume.
        if (!TextUtils.isEmpty(AppPrefs.getPackagerOffer()) && AppUtils.isPackageInstalled(getActivity(), AppPrefs.getPackagerOffer())) {
            // The package is cleared before crediting, so the empty check stops the same install
            // from being credited on a later resume.
            AppPrefs.setPackagerOffer("");
            // Removing the offer keeps it out of offers.get(0) and out of the offers dialog.
            offers.remove(openedOffer);
            addCoins(openedCoins);
        }
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume stores the step again and, with a network, calls onDone, which is where installs
        // are credited.
        ScreenViews.resume(this, this, screen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides this step's banner and clears the banner wall flag before the next step.
        navigator.hideBanner();
        AppPrefs.setPushEventBannerwall(false);
    }
}
