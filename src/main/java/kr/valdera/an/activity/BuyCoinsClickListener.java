/*
 * Dialog button handler used by the room-creation task: it starts Buy8Coins with the video
 * activity's self field as context, then finishes that activity so it leaves the back stack.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog OK: opens Buy8Coins and closes the video screen.
 */
public final class BuyCoinsClickListener implements DialogInterface.OnClickListener {

    public final Video8Activity.MakeRoomTask host;

    public BuyCoinsClickListener(Video8Activity.MakeRoomTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Video8Activity outerA = host.outer;
        Intent intentBuy = new Intent(outerA.self, Buy8Coins.class);
        outerA.startActivity(intentBuy);
        outerA.finish();
    }
}
