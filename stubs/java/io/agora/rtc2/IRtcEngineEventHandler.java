/*
 * Stand-in for the Agora RTC 4.2.6 SDK (the video-call engine is not rebuilt here: its native
 * libraries are Android-device only): the callbacks the app overrides. The stand-in RtcEngine
 * calls them when this side joins and when the other side of the channel joins or leaves.
 */
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
