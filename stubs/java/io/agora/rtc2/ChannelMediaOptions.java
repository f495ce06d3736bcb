/*
 * Stand-in for the Agora RTC 4.2.6 SDK (the video-call engine is not rebuilt here: its native
 * libraries are Android-device only): the options of RtcEngine.joinChannel.
 */
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
}
