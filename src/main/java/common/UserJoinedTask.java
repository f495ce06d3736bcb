package common;

import android.view.SurfaceView;
import android.widget.RelativeLayout;

import io.agora.rtc2.video.VideoCanvas;
import kr.valdera.an.R;
import kr.valdera.an.activity.Video8Activity;

/**
 * Shows the other side of the call once it joined: a SurfaceView in the remote container, bound to
 * the user's video. Posted to the UI thread by Video8Activity.RtcEventHandler.onUserJoined.
 */
public final class UserJoinedTask implements Runnable {
    public final Video8Activity.RtcEventHandler handler;
    public final int uid;

    public UserJoinedTask(Video8Activity.RtcEventHandler handler, int uid) {
        this.handler = handler;
        this.uid = uid;
    }

    @Override
    public void run() {
        Video8Activity activity = handler.outer;
        RelativeLayout container = activity.findViewById(R.id.remote_video_view_container);
        activity.remoteView = new SurfaceView(activity.getBaseContext());
        container.addView(activity.remoteView);
        activity.rtcEngine.setupRemoteVideo(new VideoCanvas(activity.remoteView, 1, uid));
    }
}
