/*
 * Reacts to the Tapjoy offer-wall placement. When content shows, it queries the balance with
 * SpendBalanceListener, which spends all of it. On dismiss, it queries the balance again with
 * UiBalanceListener, which credits it to the fragment as coins. It also sets an earned-currency
 * listener and requests fresh content, so the next showTapjoy has something ready. The remaining
 * callbacks do nothing.
 */
package android.com.sidheinteractive.sif.DR.coins;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

class TapjoyPlacementListener implements TJPlacementListener {
    final TapjoyConnectRunnable connectRunnable;

    TapjoyPlacementListener(TapjoyConnectRunnable connectRunnable) {
        this.connectRunnable = connectRunnable;
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {

        // The balance returned here reaches addCoins on the UI thread through UiBalanceListener
        // and BalanceUpdateRunnable.
        Tapjoy.getCurrencyBalance(new UiBalanceListener(this));

        Tapjoy.setEarnedCurrencyListener(new CurrencyListener(this));


        // Re-requests content after each dismiss; without it, isContentReady stays false and
        // showTapjoy shows nothing.
        if (Tapjoy.isConnected()) {
            if (connectRunnable.connectListener.fragment.tapjoyPlacement != null) {
                connectRunnable.connectListener.fragment.tapjoyPlacement.requestContent();
            }

        }
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        // content showed
        Tapjoy.getCurrencyBalance(new SpendBalanceListener(this));
    }

    @Override
    public void onContentReady(TJPlacement placement) {
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        // request failed
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // request succeeded
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
    }

    @Override

    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

    }
}
