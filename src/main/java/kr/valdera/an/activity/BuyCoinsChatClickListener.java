/*
 * Dialog button handler that opens the coin purchase screen from a chat media payment prompt. It
 * builds and starts the intent with the PayMediaTask's outer activity.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.content.Intent;

public final class BuyCoinsChatClickListener implements DialogInterface.OnClickListener {
    public final Chat8Activity.PayMediaTask host;

    public BuyCoinsChatClickListener(final Chat8Activity.PayMediaTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        Intent intent8 = new Intent(host.outer, Buy8Coins.class);
        host.outer.startActivity(intent8);
    }
}
