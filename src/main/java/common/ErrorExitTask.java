package common;

import android.widget.Toast;

import kr.valdera.an.R;
import kr.valdera.an.activity.Video8Activity;

/**
 * Tells the user that the call cannot start without camera and microphone; Video8Activity closes
 * right after posting it.
 */
public final class ErrorExitTask implements Runnable {
    public final Video8Activity activity;

    public ErrorExitTask(Video8Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.video_permission_error, Toast.LENGTH_LONG).show();
    }
}
