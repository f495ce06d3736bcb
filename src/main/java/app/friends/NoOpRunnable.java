package app.friends;

/**
 * Runnable posted to the refresh layout; it does nothing.
 */
public final class NoOpRunnable implements Runnable {
    /**
     * The body is empty, so posting this runnable leaves the refresh layout unchanged.
     */
    @Override
    public void run() {
    }
}
