/*
 * Sets up process-wide state when the app starts. MultiDex is installed before anything else runs,
 * SdkConfig is initialized with an app key from resources, and on Android 8.0 and later two
 * notification channels, "da_chat" and "da_event", are registered. AsiaMsgService posts its
 * notifications to these channels. Both channels use high importance, public lock-screen
 * visibility, the default notification sound and the same light color, and differ only in
 * description and vibration pattern.
 */
package kr.valdera.an.se8;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import androidx.multidex.MultiDex;


import kr.valdera.an.R;

import app.config.SdkConfig;

public class AsiaApplication extends Application {

    /**
     * Runs before onCreate. Classes from secondary dex files can be used only after MultiDex has
     * installed them; a VM that loads all dex files itself needs nothing.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Initialization takes the application context and the app key string resource, so
        // SdkConfig is ready before any activity is created.
        SdkConfig.initialize(this, getResources().getString(R.string.kakao_app_key));

        // notification channels exist from Android 8.0 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Both channels share this sound and these attributes; the sonification content type with
        // notification usage makes the system treat the sound as a notification tone.
        Uri soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel1;
        NotificationChannel notificationChannel2;
        // These ids must match the ids the AsiaMsgService builders use. Once a channel exists,
        // Android keeps its sound, vibration and light settings, and creating it again only
        // updates name and description. Changes to those settings below therefore do not reach
        // devices where the channel already exists.
        notificationChannel1 = new NotificationChannel("da_chat", "Message", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel1.setDescription(getResources().getString(R.string.fcm_mess1));
        notificationChannel1.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel1.setSound(soundUri, audioAttributes);

        notificationChannel1.enableVibration(true);
        // The pattern is in milliseconds and alternates off and on: no delay, buzz 100, pause 50,
        // buzz 700.
        notificationChannel1.setVibrationPattern(new long[] {0, 100, 50, 700});
        notificationChannel1.enableLights(true);
        notificationChannel1.setLightColor(Color.parseColor("#ff6d59"));

        notificationManager.createNotificationChannel(notificationChannel1);

        notificationChannel2 = new NotificationChannel("da_event", "Notice", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel2.setDescription(getResources().getString(R.string.fcm_mess2));
        notificationChannel2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel2.setSound(soundUri, audioAttributes);

        notificationChannel2.enableVibration(true);
        // No delay, then one 700 ms buzz.
        notificationChannel2.setVibrationPattern(new long[] {0, 700});
        notificationChannel2.enableLights(true);
        notificationChannel2.setLightColor(Color.parseColor("#ff6d59"));

        notificationManager.createNotificationChannel(notificationChannel2);

    }

    /**
     * Android calls onTerminate only in emulated processes, never on production devices, so
     * nothing is cleaned up here.
     */
    @Override
    public final void onTerminate() {
        super.onTerminate();
    }
}
