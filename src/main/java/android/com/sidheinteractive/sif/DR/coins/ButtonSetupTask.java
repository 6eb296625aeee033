/*
 * Runs on the UI thread once the wheel image has loaded. It reads the current screen's buttons
 * from the database into the fragment, reveals the wheel image and its pointer arrow, and binds
 * each button view in turn: it looks the view up by name, styles it from its row and makes the
 * fragment its click listener. Finally it loads the dialog row tied to the first button.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.db.elements.ButtonTab;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.db.factory.HelperFactory;
import android.view.View;
import android.widget.Button;

import java.sql.SQLException;

class ButtonSetupTask implements Runnable {

    final ImageLoadCallback listener;

    ButtonSetupTask(ImageLoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        try {
            listener.fragment.buttons =
                    HelperFactory.getHelper().getButtonDao().getButtonsScreen(listener.fragment.screen.getId());
            listener.fragment.arrowDown.setVisibility(View.VISIBLE);
            listener.fragment.fortuneImage.setVisibility(View.VISIBLE);

            for (int i = 0; i < listener.fragment.buttons.size(); i++) {
                // Row i maps to the view id named button_(i+1), so index 0 drives button_1, the
                // spin button that FortuneFragment.onClick handles.
                int id = listener.fragment.getResources()
                                 .getIdentifier("button_" + (i + 1), "id",
                                         listener.fragment.rootView.getContext().getPackageName());
                Button b = (Button) listener.fragment.rootView.findViewById(id);
                b.setOnClickListener(listener.fragment);
                listener.fragment.textStyler.styleButton(listener.fragment.rootView.getContext(), b,
                        listener.fragment.buttons.get(i));
                // Buttons 2 and 3 start hidden; ResultDialogClickListener reveals them once the
                // second spin's result is acknowledged.
                if ((i + 1) == 2 || (i + 1) == 3) {
                    b.setVisibility(View.GONE);
                } else {
                    b.setVisibility(View.VISIBLE);
                }
            }

            // Result dialog of the spin button. Without buttons or such a row it stays null, and
            // SpinTimer shows no result.
            listener.fragment.dialogTab =
                    HelperFactory.getHelper()
                                 .getDialogDao()
                                 .getDialogsButton(listener.fragment.buttons.get(0).getId())
                                 .get(0);

        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }
}
