/*
 * Holds a Runnable whose run method does nothing at all.
 */
package app.friends;

public final class PostRefreshRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
