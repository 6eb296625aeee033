/*
 * Dialog listing CoinsFragment's loaded offers through AppWallAdapter. It reads the fragment's
 * package-visible offers and buttons directly, so it can be built only after setupViews has filled
 * buttons and the offers have loaded.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.app.Dialog;
import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.adapters.AppWallAdapter;
import android.com.sidheinteractive.sif.DR.db.elements.DialogTab;
import android.com.sidheinteractive.sif.DR.utils.TabWidgetHelper;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.SQLException;

/**
 * The coins step's offers in a dialog, each row with the high button's download badge; a tapped
 * row opens its offer.
 */
public class AppWallDialog extends Dialog {

    public AppWallDialog(final CoinsFragment fragment, Context context, DialogTab dialog) throws SQLException {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.appwall_dialog);
        new TabWidgetHelper().styleText(context, (TextView) findViewById(R.id.title), ScreenViews.textOptions(dialog.getTitle()));

        ListView list = (ListView) findViewById(R.id.list_appwall);
        // Button index 2 is the third coin button; its text, such as "50", is parsed as the coins
        // shown on each row and throws NumberFormatException if it is not a whole number.
        list.setAdapter(new AppWallAdapter(context, fragment.offers, Integer.parseInt(fragment.buttons.get(2).getText())));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes fragment.offers directly, so the list must match the
                // adapter's while the dialog is open. The third button is passed so that an
                // install credits its amount.
                fragment.openOffer(fragment.offers.get(position), fragment.buttons.get(2));
                dismiss();
            }
        });
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
