package ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

import app.ads.ImagePicker;
import kr.valdera.an.activity.Chat8Activity;

/**
 * The chat's "add media" list. From API 21 the items are: photo from the gallery, video recorded
 * with the camera, video from the gallery, photo taken with the camera; before that only the two
 * gallery items. Photos come back with request code 58944, camera videos with 58945 and picked
 * videos with 301 (Chat8Activity.onActivityResult).
 */
public final class LanguagePickListener implements DialogInterface.OnClickListener {
    public final Chat8Activity chat;

    public LanguagePickListener(Chat8Activity chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int item = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? which : (which == 0 ? 0 : 2);
        if (item == 0) {
            Chat8Activity.openGallery(chat);
        } else if (item == 2) {
            Chat8Activity.openVideoPicker(chat);
        } else {
            File file = ImagePicker.getCameraFile(chat);
            file.delete();
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(chat, chat.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
            Intent intent = new Intent(item == 1 ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chat.startActivityForResult(intent, item == 1 ? 58945 : 58944);
        }
    }
}
