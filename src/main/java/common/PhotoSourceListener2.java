package common;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import kr.valdera.an.activity.CoinToCashGlobal;

/**
 * The ID-photo source list of the cash-out form: item 0 picks an image from the gallery, item 1 takes
 * one with the camera. Either way the result comes back to CoinToCashGlobal.onActivityResult.
 */
public final class PhotoSourceListener2 implements DialogInterface.OnClickListener {
    public final CoinToCashGlobal activity;

    public PhotoSourceListener2(CoinToCashGlobal activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (which == 0) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        activity.startActivityForResult(intent, CoinToCashGlobal.REQUEST_PHOTO);
    }
}
