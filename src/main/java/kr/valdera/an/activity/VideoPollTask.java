/*
 * Timer task that, on each run, starts a new PointCheckTask unless the video activity's loading
 * flag is set.
 */
package kr.valdera.an.activity;

import java.util.TimerTask;

public final class VideoPollTask extends TimerTask {
    public final Video8Activity.MakeRoomTask owner;

    public VideoPollTask(Video8Activity.MakeRoomTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        Video8Activity.MakeRoomTask task = owner;
        if (!task.outer.loading) {
            task.outer.new PointCheckTask().execute(new String[0]);
        }
    }
}
