/*
 * Shows the app's dialogs and reports their outcome back to the screens through StatusCallback.
 * Configured dialogs are built from database rows, and when one closes, MessageOnClose sends a
 * mode string through showMessage. DialogChain walks a button's dialogs one at a time by acting as
 * each dialog's dismiss listener. The no-connection dialog reports through onDone instead. The
 * location dialog keeps its screen in the static currentScreen, readable through getCurrentScreen
 * until the settings button is pressed. The class also checks whether a package is installed and
 * opens the installer on the app.apk asset.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.callbacks.MessageCallback;
import android.com.sidheinteractive.sif.DR.callbacks.StatusCallback;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.db.elements.FaultTab;
import android.com.sidheinteractive.sif.DR.db.elements.ScreenTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextOptionsTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

/**
 * The screens' shared dialogs (configured, fault, no connection, location), the install of the
 * bundled app and the installed-package check.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /** The screen whose location dialog is up and not yet answered; null when none. */
    private static ScreenTab currentScreen;

    /**
     * Asks the PackageManager for the package's info with no flags, and a NameNotFoundException
     * means it is not installed. An empty or null name returns false without any lookup.
     */
    public static boolean isPackageInstalled(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(name, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Copies the bundled app.apk once and opens the package installer on it.
     */
    public static void installPackage(Activity activity) {
        // AssetCopier supplies the copied file, and the installer intent points at it through a
        // file URI with the package-archive MIME type.
        File file = new AssetCopier(activity, "app.apk", "app.apk").getFile();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Shows the configured dialog; when it closes, statusCallback gets showMessage(mode).
     */
    public static void showOfferDialog(Activity activity, MessageCallback messageCallback, DialogTab dialog,
                                       StatusCallback statusCallback, String mode) {
        // MessageOnClose runs on dismiss, so the mode is reported whether a button, a cancel or a
        // programmatic dismiss closed the dialog.
        showDialog(activity, dialog, new MessageOnClose(statusCallback, mode));
    }

    /**
     * Shows the button's dialogs one after another, then statusCallback gets showMessage("BUTTON").
     */
    public static void showButtonDialogs(Activity activity, MessageCallback messageCallback, ButtonTab button,
                                         ScreenTab screen, StatusCallback statusCallback) {
        try {
            // The chain starts by calling its own onDismiss with null, which shows the first
            // dialog. With an empty list, "BUTTON" is sent at once. If the query fails, it is only
            // logged and no message is sent.
            List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsButton(button.getId());
            new DialogChain(activity, dialogs, statusCallback).onDismiss(null);
        } catch (SQLException e) {
            Log.e(TAG, "Dialogs of button " + button.getId(), e);
        }
    }

    /**
     * Offers the fault's app: yes opens its offer URL and remembers its package. When the dialog
     * closes, statusCallback gets showMessage(mode).
     */
    public static void showFaultFragment(final Activity activity, final FaultTab fault, StatusCallback statusCallback,
                                         String mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(fault.getOfferDialogTitle())
                .setMessage(fault.getOfferDialogText());
        // Each button is added only when its label is non-empty, so a fault with neither label
        // gives a dialog that only a cancel (back or an outside touch) can close.
        if (!TextUtils.isEmpty(fault.getOfferDialogYes())) {
            builder.setPositiveButton(fault.getOfferDialogYes(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With position -1 and an empty mode, RedirectResolver sends no analytics
                    // event and just opens the resolved URL. The package is recorded right away,
                    // before the redirects finish.
                    new RedirectResolver(activity, -1, "").execute(fault.getOfferUrl());
                    AppPrefs.setPackagerOffer(fault.getOfferPackage());
                }
            });
        }
        if (!TextUtils.isEmpty(fault.getOfferDialogNo())) {
            builder.setNegativeButton(fault.getOfferDialogNo(), null);
        }
        AlertDialog alert = builder.create();
        // Dismiss also fires after yes or no, so the mode is reported however the dialog closes.
        alert.setOnDismissListener(new MessageOnClose(statusCallback, mode));
        alert.show();
    }

    /**
     * Stays up until retry finds the network back, then calls callback.onDone().
     */
    public static void showInternetConnectionDialog(final Activity activity, final StatusCallback callback) {
        // Not cancelable, so back and outside touches are ignored and only a successful retry
        // closes it.
        final AlertDialog alert = new AlertDialog.Builder(activity)
                .setTitle(R.string.no_connection_title)
                .setMessage(R.string.no_connection_message)
                .setPositiveButton(R.string.retry, null)
                .setCancelable(false)
                .create();
        alert.show();
        // Set after show() so a retry while still offline leaves the dialog up.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press while offline does nothing. onDone runs only once, after the dismiss
                // of the first press that finds a network.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    alert.dismiss();
                    callback.onDone();
                }
            }
        });
    }

    /**
     * Offers the location settings. The screen stays current until the settings button is
     * pressed, so closing the dialog leaves it pending.
     */
    public static void showScreenDialog(final Activity activity, ScreenTab screen, MessageCallback messageCallback,
                                        StatusCallback statusCallback, String mode) {
        // Set before the dialog shows and cleared only by the settings button. A close or cancel
        // keeps this screen in currentScreen, and a later call replaces it.
        currentScreen = screen;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.location_title)
                .setMessage(R.string.location_message)
                .setPositiveButton(R.string.location_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The preference and the cleared screen are both set before the settings
                        // screen opens.
                        AppPrefs.setGeoLocation(true);
                        currentScreen = null;
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.close, null)
                .show();
    }

    /**
     * Null before any location dialog and after its settings button is pressed.
     */
    public static ScreenTab getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Builds and shows a configured dialog: title and description texts, and its buttons, each of
     * which closes it. Not cancelable unless it has no buttons.
     */
    private static void showDialog(Activity activity, DialogTab dialog, DialogInterface.OnDismissListener onClose) {
        // Title and description are foreign rows, so each is read through textOf, and a null one
        // leaves that part of the dialog off.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (dialog.getTitle() != null) {
                builder.setTitle(textOf(dialog.getTitle()));
            }
            if (dialog.getDescription() != null) {
                builder.setMessage(textOf(dialog.getDescription()));
            }
            // Buttons get null listeners: AlertDialog closes itself on any button press, and
            // onClose then runs. Any type other than POSITIVE or NEGATIVE, null included, becomes
            // neutral. Two rows of one type leave the later label, since the builder holds one
            // button per slot.
            List<ButtonTab> buttons = HelperFactory.getHelper().getButtonDao().getButtonsDialog(dialog.getId());
            for (ButtonTab button : buttons) {
                if ("POSITIVE".equals(button.getTypeButton())) {
                    builder.setPositiveButton(button.getText(), null);
                } else if ("NEGATIVE".equals(button.getTypeButton())) {
                    builder.setNegativeButton(button.getText(), null);
                } else {
                    builder.setNeutralButton(button.getText(), null);
                }
            }
            // Example: no button rows make it cancelable, so back closes it; one or more rows make
            // the buttons the only way out.
            builder.setCancelable(buttons.isEmpty());
            AlertDialog alert = builder.create();
            alert.setOnDismissListener(onClose);
            alert.show();
        } catch (SQLException e) {
            // When this path is taken, nothing is shown and onClose never fires, so a DialogChain
            // stops here and its callback gets no message.
            Log.e(TAG, "Dialog " + dialog.getId(), e);
        }
    }

    // A foreign TextOptionsTab holds only its id, so the row is read for its text.
    private static String textOf(TextOptionsTab options) throws SQLException {
        // Only the first matching row's text is used.
        return HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(options.getId()).get(0).getText();
    }

    /**
     * Sends the message to the callback when a dialog closes.
     */
    private static class MessageOnClose implements DialogInterface.OnDismissListener {
        private final StatusCallback callback;
        private final String message;

        MessageOnClose(StatusCallback callback, String message) {
            this.callback = callback;
            this.message = message;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // A null callback makes the close silent.
            if (callback != null) {
                callback.showMessage(message);
            }
        }
    }

    /**
     * Shows the next dialog each time one closes; after the last, sends "BUTTON".
     */
    private static class DialogChain implements DialogInterface.OnDismissListener {
        private final Activity activity;
        private final List<DialogTab> dialogs;
        private final StatusCallback callback;
        /**
         * Index of the dialog to show on the next dismiss. It only grows, so each dialog shows
         * once.
         */
        private int next;

        DialogChain(Activity activity, List<DialogTab> dialogs, StatusCallback callback) {
            this.activity = activity;
            this.dialogs = dialogs;
            this.callback = callback;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Example with two dialogs: the first call (null) shows index 0, closing it shows
            // index 1, and closing that sends "BUTTON".
            if (next < dialogs.size()) {
                // The chain passes itself as the listener, so the next dismiss comes back here.
                showDialog(activity, dialogs.get(next++), this);
            } else {
                callback.showMessage("BUTTON");
            }
        }
    }
}
