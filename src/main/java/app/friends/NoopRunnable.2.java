package app.friends;

/**
 * Does nothing when run. Posting it to a view changes no state.
 */
public final class NoopRunnable implements Runnable {

    public void run() {
    }
}
