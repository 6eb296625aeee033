/*
 * Runnable posted with a delay that makes the given image view visible; it keeps owner but only
 * touches the view.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.view.View;
import android.widget.ImageView;

public class ShowViewRunnable implements Runnable{


    final Object owner;
    final ImageView view;

    public ShowViewRunnable(Object owner, ImageView view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {

        view.setVisibility(View.VISIBLE);
    }
}
