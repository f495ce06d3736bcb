package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Click listener for a video activity dialog button
 * Finishes activity when the button is clicked
 */
public final class VideoCloseListener implements DialogInterface.OnClickListener {

    public final Video8Activity.JoinRoomTask holder;

    public VideoCloseListener(final Video8Activity.JoinRoomTask src) {
        holder = src;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Any button wired here closes the whole video activity, not just the dialog.
        holder.outer.finish();
    }
}
