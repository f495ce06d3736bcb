package base;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import app.ads.ImagePicker;

import kr.valdera.an.activity.Album8Manager;

/**
 * The album's "add photo" list: item 0 picks an image from the gallery, item 1 takes one with the
 * camera (into ImagePicker's camera file). Either way the result comes back to
 * Album8Manager.onActivityResult with request code 23.
 */
public final class PhotoSourceListener implements DialogInterface.OnClickListener {
    public final Album8Manager album;

    public PhotoSourceListener(Album8Manager album) {
        this.album = album;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (which == 0) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        } else {
            // The camera writes the full picture to ImagePicker's camera file; an old one is
            // removed first so that a cancelled shot is not taken for a new one.
            File file = ImagePicker.getCameraFile(album);
            file.delete();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(album, album.getPackageName() + ".fileprovider", file));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        album.startActivityForResult(intent, 23);
    }
}
