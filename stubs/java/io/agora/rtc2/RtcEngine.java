/*
 * Stand-in for the Agora RTC 4.2.6 SDK (the video-call engine is not rebuilt here: its native
 * libraries are Android-device only). It carries no media (previews, mute and camera switch only answer 0): it keeps which engines are in which
 * channel (a registry shared by the whole process) and calls the event handlers back as the SDK
 * does: joining calls onJoinChannelSuccess, and tells this side and the others in the channel of
 * each other (onUserJoined); leaving tells the others (onUserOffline). Both sides of a call may
 * run in one process here, so the static destroy() releases the engines that have left their
 * channel, and an engine still in a call goes on.
 */
package io.agora.rtc2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc2.video.VideoCanvas;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final List<RtcEngine> ENGINES = new ArrayList<>();

    private final IRtcEngineEventHandler handler;
    private boolean released;
    private String channel;
    private int uid;
    private long joinedAt;

    private RtcEngine(RtcEngineConfig config) {
        handler = config.mEventHandler;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        RtcEngine engine = new RtcEngine(config);
        ENGINES.add(engine);
        return engine;
    }

    /** Releases every engine that is not in a channel. */
    public static synchronized void destroy() {
        for (RtcEngine engine : new ArrayList<>(ENGINES)) {
            if (engine.channel == null) {
                engine.released = true;
                ENGINES.remove(engine);
            }
        }
    }

    public int enableVideo() {
        return released ? -7 : 0;
    }

    public int startPreview() {
        return released ? -7 : 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return released ? -7 : 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return released ? -7 : 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return released ? -7 : 0;
    }

    public int switchCamera() {
        return released ? -7 : 0;
    }

    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (released) return -7;
        if (channelId == null || channelId.isEmpty()) return -2;
        if (channel != null) return -17;
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            List<RtcEngine> members = CHANNELS.get(channelId);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelId, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
            channel = channelId;
            this.uid = uid;
            joinedAt = System.currentTimeMillis();
        }
        if (handler != null) handler.onJoinChannelSuccess(channelId, uid, 0);
        for (RtcEngine other : others) {
            if (handler != null) handler.onUserJoined(other.uid, 0);
            if (other.handler != null) other.handler.onUserJoined(uid, (int) (System.currentTimeMillis() - other.joinedAt));
        }
        return 0;
    }

    public int leaveChannel() {
        if (released) return -7;
        List<RtcEngine> others;
        String left = channel;
        synchronized (RtcEngine.class) {
            if (left == null) return 0;
            List<RtcEngine> members = CHANNELS.get(left);
            members.remove(this);
            if (members.isEmpty()) CHANNELS.remove(left);
            others = new ArrayList<>(members);
            channel = null;
        }
        for (RtcEngine other : others) {
            if (other.handler != null) other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
        }
        return 0;
    }
}
