/*
 * Reacts to the billing connection finishing setup by loading store details for each coin product
 * and handling purchases the store still reports. On success it collects the product code of every
 * entry in the shared Buy8Coins product list and asks for their in-app SKU details. It matches
 * each returned SKU back onto its product by code, then posts a PriceLabelUpdater to the UI
 * thread. It also queries existing in-app purchases and passes each non-pending one to
 * Buy8Coins.handlePurchase. A failed setup or detail query only closes the shared progress dialog.
 */
package kr.valdera.an.activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class BillingProductsListener implements BillingClientStateListener {
    public final Buy8Coins coins;

    public BillingProductsListener(final Buy8Coins coins) {
        this.coins = coins;
    }

    @Override
    public final void onBillingSetupFinished(final BillingResult billingResponse) {
        // Response code 0 is the billing library's OK result. Any other code ends here, with only
        // the progress dialog closed.
        if (billingResponse.getResponseCode() == 0) {
            List<String> productList = new ArrayList<String>();
            for (Buy8Coins.CoinProduct product : coins.products) {
                productList.add(product.productCode);
            }
            ArrayList<String> skuList = new ArrayList<String>(productList);
            BillingClient client = coins.billingClient;
            SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
                @Override
                public final void onSkuDetailsResponse(final BillingResult billingResult, final List<SkuDetails> skuDetailsList) {
                    // A non-OK code or a null list leaves the products' details unset and only
                    // dismisses the progress dialog.
                    if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            String sku = skuDetails.getSku();
                            // Linear search by product code. The first product whose code equals
                            // the SKU receives the details and the loop stops, so a code listed
                            // twice in products only fills its first entry.
                            for (int i = 0; i < coins.products.size(); i++) {
                                if (coins.products.get(i).productCode.equals(sku)) {
                                    coins.products.get(i).skuDetails = skuDetails;
                                    break;
                                }
                            }
                        }
                        // The price labels are views, so the update is handed to runOnUiThread
                        // instead of touching them inside this callback.
                        coins.runOnUiThread(new PriceLabelUpdater(BillingProductsListener.this));
                    } else {
                        if (coins.progressDialog != null) {
                            coins.progressDialog.dismiss();
                        }
                    }
                }

            };
            // Query SKU details for the in-app products; a failure reaches the listener with a null list
            client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType("inapp").build(), skuDetailsListener);
            if (coins.billingClient != null) {
                // An exception while starting the purchase query is caught and ignored. The SKU
                // details query started above is not affected.
                try {
                    coins.billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                        @Override
                        public final void onQueryPurchasesResponse(final BillingResult billingResult, final List<Purchase> purchases) {
                            for (int i = 0; i < purchases.size(); i++) {
                                int purchaseStatus1;
                                // A pending purchase (state 2) is skipped; any other one is handled.
                                if (((Purchase) purchases.get(i)).getPurchaseState() != 2) {
                                    purchaseStatus1 = 1;
                                } else {
                                    purchaseStatus1 = 2;
                                }
                                // Any state other than 2 gives 1 here. For example, a purchase in
                                // state 0 is also passed to handlePurchase, just like one in state
                                // 1.
                                if (purchaseStatus1 == 1) {
                                    Buy8Coins.handlePurchase(coins, (Purchase) purchases.get(i));
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }

            }
        } else {
            if (coins.progressDialog != null) {
                coins.progressDialog.dismiss();
            }
        }
    }

    /**
     * A lost connection is ignored here, and this listener starts no reconnect.
     */
    @Override
    public final void onBillingServiceDisconnected() {
    }
}
