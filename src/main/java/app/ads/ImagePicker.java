package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/**
 * Turns the result of a gallery pick or a camera shot into a Bitmap. A picked item comes back as
 * the result's data URI; a camera shot either as the small "data" bitmap of the result or, when the
 * camera was told to write to getCameraFile, in that file.
 */
public final class ImagePicker {
    /** Longest side a decoded picture is reduced to. */
    public static final int MAX_SIDE = 1280;

    public static Bitmap getImageFromResult(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data != null && data.getData() != null) {
            return decode(activity, data.getData());
        }
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            return (Bitmap) data.getExtras().get("data");
        }
        File file = getCameraFile(activity);
        return file.exists() ? decode(activity, Uri.fromFile(file)) : null;
    }

    public static Bitmap getPickedImage(Activity activity, int resultCode, Intent data) {
        return getImageFromResult(activity, resultCode, data);
    }

    public static Bitmap getBitmap(Activity activity, int resultCode, Intent data) {
        return getImageFromResult(activity, resultCode, data);
    }

    /** The temporary file a camera shot or recording is written to. */
    public static File getCameraFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, "camera_temp");
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
