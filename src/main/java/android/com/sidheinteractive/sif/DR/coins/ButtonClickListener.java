/*
 * Dispatches clicks for the buttons bound in setupViews. For button_1, the first ButtonTab's
 * transition step decides: "NEXT" advances the step and shows the finish ad, and "DOWNLOAD"
 * installs the package. For button_2, the screen's ad grid type opens the Supersonic or Tapjoy
 * offer wall. Any other value does nothing.
 */
package android.com.sidheinteractive.sif.DR.coins;

import android.com.sidheinteractive.sif.DR.R;
import android.com.sidheinteractive.sif.DR.utils.AppPrefs;
import android.com.sidheinteractive.sif.DR.utils.AppUtils;
import android.text.TextUtils;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final AppWallCoinsStepFragment fragment;

    ButtonClickListener(AppWallCoinsStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_1:
                // Only the first ButtonTab decides the transition, since button_1 is bound to row
                // 0.
                if (fragment.buttons.size() > 0 && fragment.buttons.get(0) != null && fragment.buttons.get(0).getTransitionStep().equals("NEXT")) {
                    AppPrefs.setNumberStep(AppPrefs.getNumberStep() + 1);
                    fragment.adController.showFinishAd(fragment.screen);
                } else if (fragment.buttons.size() > 0 && fragment.buttons.get(0) != null && fragment.buttons.get(0).getTransitionStep().equals("DOWNLOAD")) {
                    AppUtils.installPackage(fragment.getActivity());
                }
                break;
            case R.id.button_2:
                // TextUtils.isEmpty rules out null before equals is called.
                if (!TextUtils.isEmpty(fragment.screen.getTypeAdGrid()) && fragment.screen.getTypeAdGrid().equals("SUPERSONIC")) {
                    fragment.startSupersonic();
                } else if (!TextUtils.isEmpty(fragment.screen.getTypeAdGrid()) && fragment.screen.getTypeAdGrid().equals("TAPJOY")) {
                    fragment.showTapjoy();
                }
                break;
        }

    }
}
