/*
 * Stand-in for the Agora RTC 4.2.6 SDK (the video-call engine is not rebuilt here: its native
 * libraries are Android-device only): what RtcEngine.create is given.
 */
package io.agora.rtc2;

import android.content.Context;

public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
}
