package kr.valdera.an.activity;

import java.util.TimerTask;

/**
 * Timer callback that starts a point check unless one is already loading.
 */
public final class AdPollTimerTask extends TimerTask {

    public final Video8Activity.JoinRoomTask host;

    public AdPollTimerTask(Video8Activity.JoinRoomTask host) {
        this.host = host;
    }

    /**
     * Runs on the Timer's own thread. A tick is skipped while loading is true.
     */
    @Override
    public void run() {
        if (!host.outer.loading) {
            host.outer.new PointCheckTask().execute(new String[0]);
        }
    }
}
