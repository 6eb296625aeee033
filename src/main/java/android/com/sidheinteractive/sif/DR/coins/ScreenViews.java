/*
 * Static helpers that every step fragment calls in a fixed order: load in onCreateView before
 * anything reads the screen, then bind and showStartDialogs, and resume from onResume. State
 * passes through AppPrefs (the navigation type, the step and the indicator values) and through the
 * database helper. resume hands control back through the fragment's StatusCallback.onDone.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.callbacks.StatusCallback;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextOptionsTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.receivers.AppInstallingReceiver;
import android.com.sidheinteractive.sif.DR.utils.AdController;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.com.sidheinteractive.sif.DR.utils.NetworkUtils;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.com.sidheinteractive.sif.DR.vies.CirclePageIndicator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.sql.SQLException;

/**
 * The parts the answer, coins and final download steps share with their siblings: loading the
 * step's screen, the step indicator, the start ad, the header with its title and description, the background, the start
 * dialogs, and the network check on resume.
 */
class ScreenViews {

    /**
     * Starts a step: no screen hears installs, and the screen of the current navigation type is
     * read and its step stored.
     */
    static ScreenTab load(Fragment fragment) throws SQLException {
        AppPrefs.initPreferences(fragment.getActivity());
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.addPackage("");
        // get(0) takes the first screen of the type MainActivity stored. If no screen has that
        // type, this throws, and the caller starts the bundled app's install and finishes.
        ScreenTab screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getNavigationTypeStep()).get(0);
        AppPrefs.setStep(screen.getStep());
        return screen;
    }

    static void bind(Fragment fragment, View root, ScreenTab screen, AdController controller) throws SQLException {
        CirclePageIndicator indicator = (CirclePageIndicator) root.findViewById(R.id.circlePageIndicator);
        // With the indicator shown, 5 steps and index 2 set a maximum of 5 and a current item of
        // 2.
        if (AppPrefs.isVisibleProgressStep()) {
            indicator.setMax(AppPrefs.getMaxCountStep());
            indicator.setCurrentItem(AppPrefs.getNumberStep());
        } else {
            indicator.setVisibility(View.GONE);
        }
        controller.initBanner(fragment.getActivity());
        // The banner is initialised before the start ad for this screen is shown.
        controller.showStartAd(screen);

        View header = root.findViewById(R.id.header);
        if (screen.isDisplayHeader()) {
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(15);
            // An empty header colour falls back to the fixed colour; a non-empty value that
            // Color.parseColor cannot read throws IllegalArgumentException.
            shape.setColor(Color.parseColor(TextUtils.isEmpty(screen.getHeaderColor()) ? "#01839b" : screen.getHeaderColor()));
            header.setBackgroundDrawable(shape);
            TextView title = (TextView) root.findViewById(R.id.title);
            styleText(fragment, title, screen.getTitle());
            // The replacement reads whatever text the view holds after styling, so it must come
            // after styleText.
            title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", fragment.getString(R.string.name_internal_app)));
            styleText(fragment, (TextView) root.findViewById(R.id.description), screen.getDescription());
        } else {
            header.setVisibility(View.GONE);
        }
        // Without a background, the layout keeps its own; a given value must be a colour string
        // that Color.parseColor accepts, such as "#ffffff".
        if (screen.getBackground() != null) {
            root.setBackgroundColor(Color.parseColor(screen.getBackground()));
        }
    }

    /**
     * Shows the screen's dialogs whose moment is "start".
     */
    static void showStartDialogs(Fragment fragment, StatusCallback callback, ScreenTab screen) throws SQLException {
        for (DialogTab dialog : HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId())) {
            // Any other moment value, or null, is skipped; calling equals on the literal avoids a
            // null check.
            if ("start".equals(dialog.getMoment())) {
                AppUtils.showOfferDialog(fragment.getActivity(), null, dialog, callback, "OFFER");
            }
        }
    }

    /**
     * On resume: the screen's step is stored again (a banner wall may have set its own), and the
     * step goes on with a network, else the connection dialog waits for it.
     */
    static void resume(Fragment fragment, StatusCallback callback, ScreenTab screen) {
        if (screen != null) {
            // A null screen, left when load failed in onCreateView, skips this but still checks
            // the network.
            AppPrefs.setStep(screen.getStep());
        }
        if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // onDone is each fragment's hook for resuming work, such as posting the countdown or
            // crediting an installed offer.
            callback.onDone();
        } else {
            // Without a network the step waits on the dialog, which is given the same callback.
            AppUtils.showInternetConnectionDialog(fragment.getActivity(), callback);
        }
    }

    /**
     * Entities hold only the id of their text options; the row itself is read here.
     */
    static TextOptionsTab textOptions(TextOptionsTab options) throws SQLException {
        // get(0) needs a row for that id; a missing row throws IndexOutOfBoundsException.
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(options.getId()).get(0);
    }

    private static void styleText(Fragment fragment, TextView view, TextOptionsTab options) throws SQLException {
        // Null options leave the view as laid out.
        if (options != null) {
            new TabWidgetHelper().styleText(fragment.getActivity(), view, textOptions(options));
        }
    }
}
