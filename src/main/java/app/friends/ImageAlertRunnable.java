/*
 * Runnable that shows an information alert with HTML text, then records when it was shown. The
 * positive button opens Album8Manager from the parent task's fragment, and the negative button
 * only closes the alert. After show() returns, the current time is saved as "image_alert" in the
 * "valdera_pcheck" preferences.
 */
package app.friends;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;

import java.util.Date;

import kr.valdera.an.R;
import kr.valdera.an.activity.Album8Manager;

public final class ImageAlertRunnable implements Runnable {
    public final BangFragment.BangListTask parent;
    public final String message;

    public ImageAlertRunnable(BangFragment.BangListTask bangListTask, String message) {
        this.parent = bangListTask;
        this.message = message;
    }

    @Override
    public final void run() {
        // The dialog is built on the static BangFragment.activity, while the preference write
        // below goes through parent.fragment's activity. Both must be available when this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(BangFragment.activity);
        builder.setTitle(R.string.infor);
        // The message is parsed as HTML, so tags in it are rendered as formatting rather than
        // shown as text.
        builder.setMessage(Html.fromHtml(this.message));
        builder.setPositiveButton(R.string.album_reg, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent(BangFragment.activity, Album8Manager.class);
                ImageAlertRunnable.this.parent.fragment.startActivity(intent);
            }
        }).setNegativeButton(R.string.cancel, new CancelDialogListener());
        builder.show();
        // Remember when the alert was last shown
        long currentTimeMillis = System.currentTimeMillis();
        // Date(currentTimeMillis).getTime() gives back the same millisecond value, so the stored
        // long equals currentTimeMillis.
        Date date = new Date(currentTimeMillis);
        SharedPreferences.Editor edit = this.parent.fragment.getActivity().getSharedPreferences("valdera_pcheck", Context.MODE_PRIVATE).edit();
        edit.putLong("image_alert", date.getTime());
        // commit writes synchronously on the calling thread and returns only after the value is
        // stored.
        edit.commit();
    }
}
