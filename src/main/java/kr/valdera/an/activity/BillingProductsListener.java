package kr.valdera.an.activity;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import billing.BillingLogger;
import billing.BillingRunnable;
import billing.BillingSetupListener;
import billing.PurchasesListener;
import billing.SkuDetailsListener;
import billing.SkuQueryCallable;
import billinglog.LogEvents;

/**
 * When billing setup finishes, loads SKU details for every coin product, then replays the
 * purchases already on record.
 */
public final class BillingProductsListener implements BillingSetupListener {
    public final Buy8Coins coins;

    public BillingProductsListener(final Buy8Coins coins) {
        this.coins = coins;
    }

    @Override
    public final void onBillingSetupFinished(final BillingResult billingResponse) {
        // Any value other than 0 skips both queries and only closes the progress dialog.
        if (billingResponse.a == 0) {
            List<String> productList = new ArrayList<String>();
            for (Buy8Coins.CoinProduct product : coins.products) {
                productList.add(product.productCode);
            }
            ArrayList<String> skuList = new ArrayList<String>(productList);
            com.android.billingclient.api.a_2 client = coins.billingClient;
            SkuDetailsListener skuDetailsListener = new SkuDetailsListener() {
                @Override
                public final void onSkuDetailsResponse(final BillingResult billingResult, final ArrayList skuDetailsList) {
                    if (billingResult.a == 0 && skuDetailsList != null) {
                        for (SkuDetails skuDetails : (ArrayList<SkuDetails>) skuDetailsList) {
                            // Each returned SKU is matched by its "productId" to the first product
                            // with that code; SKUs with no match are ignored.
                            String sku = skuDetails.b.optString("productId");
                            for (int i = 0; i < coins.products.size(); i++) {
                                if (coins.products.get(i).productCode.equals(sku)) {
                                    coins.products.get(i).skuDetails = skuDetails;
                                    break;
                                }
                            }
                        }
                        // Label updates go through runOnUiThread because views may only be changed
                        // on the main thread.
                        coins.runOnUiThread(new PriceLabelUpdater(BillingProductsListener.this));
                    } else {
                        // On failure the progress dialog is closed and the price labels stay
                        // unchanged.
                        if (coins.progressDialog != null) {
                            coins.progressDialog.dismiss();
                        }
                    }
                }

            };
            // Query SKU details for the in-app products; failures are logged and reported to the listener
            BillingLogger logger;
            BillingResult result;
            int reason;
            // Each branch that cannot start the query logs the failure and calls the listener with
            // a null list, so it takes the progress-dialog path.
            if (!client.d()) {
                logger = client.f;
                result = com.android.billingclient.api.d_2.i;
                reason = 2;
                logger.logFailure(LogEvents.newFailure(reason, 8, result));
                skuDetailsListener.onSkuDetailsResponse(result, null);
            } else if (TextUtils.isEmpty("inapp")) {
                com.google.android.gms.internal.play_billing.u_2.e("BillingClient",
                        "Please fix the input params. SKU type can't be empty.");
                logger = client.f;
                result = com.android.billingclient.api.d_2.d;
                reason = 49;
                logger.logFailure(LogEvents.newFailure(reason, 8, result));
                skuDetailsListener.onSkuDetailsResponse(result, null);
            } else if (client.i(new SkuQueryCallable(client, "inapp", skuList, skuDetailsListener), 30000L,
                    new BillingRunnable(0, client, skuDetailsListener), client.f()) == null) {
                // A null return from submitting the query is also reported to the listener as a
                // failure.
                result = client.g();
                logger = client.f;
                reason = 25;
                logger.logFailure(LogEvents.newFailure(reason, 8, result));
                skuDetailsListener.onSkuDetailsResponse(result, null);
            }
            // Purchases are checked without waiting for the SKU query to finish; any exception
            // thrown here is ignored.
            if (coins.billingClient != null) {
                try {
                    coins.billingClient.e(new PurchasesListener() {
                        @Override
                        public final void onPurchasesResponse(final List purchases) {
                            for (int i = 0; i < purchases.size(); i++) {
                                int purchaseStatus1;
                                // A purchaseState of 4 skips the purchase; any other value, or a
                                // missing field (default 1), is handled.
                                if (((Purchase) purchases.get(i)).c.optInt("purchaseState", 1) != 4) {
                                    purchaseStatus1 = 1;
                                } else {
                                    purchaseStatus1 = 2;
                                }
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
}
