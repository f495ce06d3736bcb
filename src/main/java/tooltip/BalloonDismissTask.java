package tooltip;

import com.skydoves.balloon.Balloon;

/** Closes a hint balloon (posted a few seconds after it was shown). */
public final class BalloonDismissTask implements Runnable {
    public final Balloon balloon;

    public BalloonDismissTask(Balloon balloon) {
        this.balloon = balloon;
    }

    @Override
    public final void run() {
        balloon.dismiss();
    }
}
