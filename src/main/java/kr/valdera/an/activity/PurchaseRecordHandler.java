/*
 * Connects the billing library's consume callback to Buy8Coins. onConsumeResponse forwards the
 * result to onPurchaseResponse, which either starts a PurchaseResultTask or closes the shared
 * progress dialog. All fields are set once in the constructor and are final.
 */
package kr.valdera.an.activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

/**
 * Holds one purchase's fields until the billing call returns, then passes them to PurchaseResultTask.
 */
public final class PurchaseRecordHandler implements ConsumeResponseListener {

    public final Buy8Coins coins;

    /**
     * The coin product the purchase belongs to. It is passed to the PurchaseResultTask constructor
     * rather than among its string arguments.
     */
    public final Buy8Coins.CoinProduct purchase;

    public final String productId;

    public final String orderId;

    public final String packageName;

    public final String purchaseToken;

    public final String developerPayload;

    public final String signature;

    /**
     * Each argument is stored unchanged in its matching field. None is checked for null here, so a
     * null value is passed on to PurchaseResultTask as it is.
     */
    public PurchaseRecordHandler(final Buy8Coins coins1,
                                 final Buy8Coins.CoinProduct purchase1,
                                 final String productId1,
                                 final String orderId1,
                                 final String packageName1,
                                 final String purchaseToken1,
                                 final String developerPayload1,
                                 final String signature1) {
        this.coins = coins1;
        this.purchase = purchase1;
        this.productId = productId1;
        this.orderId = orderId1;
        this.packageName = packageName1;
        this.purchaseToken = purchaseToken1;
        this.developerPayload = developerPayload1;
        this.signature = signature1;
    }

    @Override
    public final void onConsumeResponse(final BillingResult responseCode, final String purchaseToken) {
        onPurchaseResponse(responseCode);
    }

    public final void onPurchaseResponse(final BillingResult responseCode) {
        // Only 0 starts PurchaseResultTask, with the six fields in order plus an empty seventh; any
        // other value just closes the progress dialog.
        if (responseCode.getResponseCode() == 0) {
            coins.new PurchaseResultTask(purchase).execute(new String[]{productId, orderId, packageName, purchaseToken,
                developerPayload, signature, ""});
        } else {
            if (coins.progressDialog != null) {
                coins.progressDialog.dismiss();
            }
        }
    }
}
