/*
 * Dialog button handler that opens the coin purchase screen from the album upload flow. The
 * intent's context is the static Album8Manager.instance, but the activity is started from the
 * task's host.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;
import android.content.Intent;

public final class BuyCoinsAlbumClickListener implements DialogInterface.OnClickListener {
    public final Album8Manager.UploadPhotoTask host;

    public BuyCoinsAlbumClickListener(final Album8Manager.UploadPhotoTask host) {
        this.host = host;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        Intent intent8 = new Intent(Album8Manager.instance, Buy8Coins.class);
        host.host.startActivity(intent8);
    }
}
