/*
 * Opens the point history screen through the static Buy8Coins.instance, so the purchase screen
 * must have been created first.
 */
package kr.valdera.an.activity;

import android.content.Intent;
import android.view.View;

public final class HistoryClickListener implements View.OnClickListener {
    public HistoryClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(Buy8Coins.instance, (Class<?>) Point8HistoryActivity.class);
        Buy8Coins.instance.startActivity(intent);
    }
}
