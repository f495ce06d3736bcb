/*
 * Dialog button handler created by the point-check task; pressing it finishes the Video8Activity
 * that owns that task.
 */
package kr.valdera.an.activity;

import android.content.DialogInterface;

/**
 * Dialog OK: finishes Video8Activity (PointCheckTask variant).
 */
public final class FinishVideoActivityListener2 implements DialogInterface.OnClickListener {

    public final Video8Activity.PointCheckTask host;

    public FinishVideoActivityListener2(Video8Activity.PointCheckTask host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.outer.finish();
    }
}
