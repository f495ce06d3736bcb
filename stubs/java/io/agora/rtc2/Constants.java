/*
 * Stand-in for the Agora RTC 4.2.6 SDK (the video-call engine is not rebuilt here: its native
 * libraries are Android-device only): the constants the app passes in ChannelMediaOptions.
 */
package io.agora.rtc2;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    /** Reason given to onUserOffline when the remote user left the channel. */
    public static final int USER_OFFLINE_QUIT = 0;
}
