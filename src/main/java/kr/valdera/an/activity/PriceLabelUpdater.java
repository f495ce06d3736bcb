package kr.valdera.an.activity;

/**
 * Copies store prices into the coin screen's six price labels, and runs on the UI thread after SKU
 * details arrive. Product indexes 0 to 5 map to priceNote1 to priceNote6. A product without
 * details keeps its current label text.
 */
public final class PriceLabelUpdater implements Runnable {
    public final BillingProductsListener listener;

    public PriceLabelUpdater(final BillingProductsListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        for (int i = 0; i < listener.coins.products.size(); i++) {
            try {
                if (listener.coins.products.get(i).skuDetails != null) {
                    // Products past index 5 have no label. For example, a seventh product at index
                    // 6 matches no branch and is skipped.
                    if (i == 0) {
                        listener.coins.priceNote1.setText(listener.coins.products.get(i).skuDetails.getPrice());
                    } else if (i == 1) {
                        listener.coins.priceNote2.setText(listener.coins.products.get(i).skuDetails.getPrice());
                    } else if (i == 2) {
                        listener.coins.priceNote3.setText(listener.coins.products.get(i).skuDetails.getPrice());
                    } else if (i == 3) {
                        listener.coins.priceNote4.setText(listener.coins.products.get(i).skuDetails.getPrice());
                    } else if (i == 4) {
                        listener.coins.priceNote5.setText(listener.coins.products.get(i).skuDetails.getPrice());
                    } else if (i == 5) {
                        listener.coins.priceNote6.setText(listener.coins.products.get(i).skuDetails.getPrice());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
