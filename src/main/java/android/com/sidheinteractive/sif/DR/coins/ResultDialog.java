/*
 * Shows the outcome of a spin, reading the texts of the fragment's dialogTab and its buttons from
 * the database. The static FortuneFragment.spinCount chooses the texts: after the first spin, the
 * stored title, description and first button's text; after the second, the dialogTab's no-dialog
 * title, text and positive-button text; any other count leaves them unset. The dialog cannot be
 * cancelled, and ResultDialogClickListener handles its button.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.app.AlertDialog;
import android.app.Dialog;
import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.TextOptionsTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import java.sql.SQLException;
import java.util.List;

public class ResultDialog extends DialogFragment {

    /**
     * Spin that produced this result; through it the dialog reaches the fragment's dialogTab and
     * views.
     */
    final SpinTimer timer;

    /** Used when the dialog is restored: the step is shown anew, so there is no result to show. */
    public ResultDialog() {
        this(null);
    }

    ResultDialog(SpinTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (timer == null) {
            // Turning off the dialog keeps onCreateDialog, which reads timer, from running, and
            // dismiss removes the restored fragment.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AppPrefs.initPreferences(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Stays null if the lookup fails, and the first-spin title is then null.
        TextOptionsTab title = null;

        if (timer.fragment.dialogTab.getTitle() != null) {

            try {
                title =
                        HelperFactory.getHelper()
                                     .getTextOptionsDao()
                                     .getTextOptionsID(timer.fragment.dialogTab.getTitle().getId())
                                     .get(0);
            } catch (SQLException e) {
                Log.w("ResultDialog", e);
            }

            if (FortuneFragment.spinCount == 1) {
                builder.setTitle(title != null ? title.getText() : null);
            } else if (FortuneFragment.spinCount == 2) {
                builder.setTitle(timer.fragment.dialogTab.getNoDialogTitle());
            }

        }
        if (timer.fragment.dialogTab.getDescription() != null) {

            // Starts as the title row, so a failed lookup shows the title's text as the message.
            TextOptionsTab description = title;

            try {
                description =
                        HelperFactory.getHelper()
                                     .getTextOptionsDao()
                                     .getTextOptionsID(
                                             timer.fragment.dialogTab.getDescription().getId())
                                     .get(0);
            } catch (SQLException e) {
                Log.w("ResultDialog", e);
            }

            if (FortuneFragment.spinCount == 1) {
                builder.setMessage(description != null ? description.getText() : null);
            } else if (FortuneFragment.spinCount == 2) {
                builder.setMessage(timer.fragment.dialogTab.getNoDialogText());
            }

        }
        builder.setCancelable(false);


        List<ButtonTab> buttons = null;

        try {
            buttons =
                    HelperFactory.getHelper().getButtonDao().getButtonsDialog(timer.fragment.dialogTab.getId());
        } catch (SQLException e) {
            Log.w("ResultDialog", e);
        }

        // Without button rows no positive button is added.
        if (buttons != null && buttons.size() > 0) {

            String textButton = "";

            if (FortuneFragment.spinCount == 1) {
                textButton = buttons.get(0)
                                    .getText();
            } else if (FortuneFragment.spinCount == 2) {
                textButton = timer.fragment.dialogTab.getNoDialogButtonPositive();
            }

            builder.setPositiveButton(textButton, new ResultDialogClickListener(this));
        }

        return builder.create();
    }
}
