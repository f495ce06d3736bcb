/*
 * Dialog button handler created by the room-creation task; pressing it finishes the Video8Activity
 * that owns that task.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Dialog OK: finishes Video8Activity.
 */
public final class FinishVideoActivityListener implements DialogInterface.OnClickListener {

    public final Video8Activity.MakeRoomTask host;

    public FinishVideoActivityListener(Video8Activity.MakeRoomTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.outer.finish();
    }
}
