/*
 * Dialog button handler for the chat screen's video check: it opens Buy8Coins with the static
 * activeInstance as the Intent context, then finishes the chat activity so the purchase screen
 * replaces it.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog OK: opens Buy8Coins and closes the chat screen.
 */
public final class BuyCoinsChatListener implements DialogInterface.OnClickListener {

    public final Chat8Activity.VideoCheckTask host;

    public BuyCoinsChatListener(Chat8Activity.VideoCheckTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intentBuy = new Intent(Chat8Activity.activeInstance, Buy8Coins.class);
        host.outer.startActivity(intentBuy);
        host.outer.finish();
    }
}
