/*
 * Dialog button handler that finishes the video activity that owns the room-creation task.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

public final class VideoExitClick implements DialogInterface.OnClickListener {
    public final Video8Activity.MakeRoomTask owner;

    public VideoExitClick(Video8Activity.MakeRoomTask task) {
        this.owner = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        owner.outer.finish();
    }
}
