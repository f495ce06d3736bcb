package ui;

import kr.valdera.an.activity.Card8Activity;

/** Closes the match dialog of the swipe screen, posted two seconds after it opens. */
public final class MatchDialogRunnable implements Runnable {
    public final Card8Activity activity;

    public MatchDialogRunnable(Card8Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.matchDialog != null && activity.matchDialog.isShowing() && !activity.isFinishing()) {
            activity.matchDialog.dismiss();
        }
    }
}
