package base;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

/** Player listener of the video viewer: logs playback errors, ignores the other events. */
public class PlayerEventListener implements Player.EventListener {

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e("PlayerEventListener", "playback error", error);
    }
}
