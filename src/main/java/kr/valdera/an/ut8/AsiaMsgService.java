/*
 * Receives Firebase Cloud Messaging events. New tokens are saved and uploaded, and incoming
 * messages become local broadcasts, sounds, background tasks or notifications. onMessageReceived
 * handles the notification part itself, then parses the data map and passes it to handleData,
 * which branches on "gcm_gubun" to one of three builders. Chat and video notifications go to the
 * "da_chat" channel and event notifications to "da_event", the channels AsiaApplication registers.
 * handleData reads the payload field that onMessageReceived resets and refills just before the
 * call, so it depends on that order.
 */
package kr.valdera.an.ut8;

import app.ads.AppUtil;
import app.ads.BadgeHelper;
import app.ads.CircleTransform;
import app.ads.TokenUploadTask;
import app.ads.UserInfoTask;
import app.ads.VideoAlertTask;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import kr.valdera.an.activity.Chat8Activity;
import kr.valdera.an.activity.First8Activity;
import kr.valdera.an.activity.Video8Activity;

import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class AsiaMsgService extends FirebaseMessagingService {
    /**
     * Holds the data map's string form parsed as JSON. handleData takes its "data" object when
     * present; the field is null when parsing failed or the message had no data.
     */
    public JSONObject payload;
    /**
     * Fixed ids serve as both notification id and pending-intent request code, so each new video
     * or event notification replaces the previous one of its kind.
     */
    public final int videoNotificationId = 56502;
    public final int eventNotificationId = 56503;

    /**
     * Reassigned on each handleData call; its "CURRENT_BANG" entry is compared with each chat
     * message's room number.
     */
    public SharedPreferences prefs;

    /**
     * Each show method replaces this with a fresh builder before filling and posting it.
     */
    public NotificationCompat.Builder notificationBuilder;

    @Override
    public final void onNewToken(@NonNull String token) {
        // Null or empty tokens are skipped. commit writes synchronously, so "fcmID" is on disk
        // before TokenUploadTask starts sending the token.
        if (token != null && !token.isEmpty()) {
            Log.e("datexxx", "token refreshed");
            SharedPreferences p = getSharedPreferences("valdera_firebase_push", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.putString("fcmID", token);
            editor.commit();
            new TokenUploadTask(this).execute(token);
        }
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {

        // Cleared first so that handleData never sees the payload of an earlier message.
        payload = null;

        RemoteMessage.Notification notification = message.getNotification();

        if (notification != null) {

            String message_ = notification.getTitle();

            // 0 means a process of this package is in the foreground, 1 means it is not.
            int state;
            Context context = getApplicationContext();
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);

            // Scans running processes for a foreground one whose package list contains this
            // package. The loop does not stop at the first match, which leaves the result
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                state = 1;
                for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : appProcess.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                state = 0;
                            }
                        }
                    }
                }
            } else {
                // Older releases check only the package of the top activity in the most recent
                // task.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                if (taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                    state = 0;
                } else {
                    state = 1;
                }
            }


            // In the foreground, the title goes out as a local "pushNotification1" broadcast and
            // the default sound plays, and no system notification is built. An exception from
            // getting or playing the ringtone is only printed.
            if (state == 0) {

                Intent intent = new Intent("pushNotification1");
                intent.putExtra("message", message_);
                LocalBroadcastManager.getInstance(AsiaMsgService.this).sendBroadcast(intent);
                Uri notifications = Settings.System.DEFAULT_NOTIFICATION_URI;
                try {
                    Context context2 = getApplicationContext();
                    Ringtone r = RingtoneManager.getRingtone(context2, notifications);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        // Only the payload parse failure is ignored; an exception from building json or from
        // handleData is logged and dropped.
        if (message.getData().size() > 0) {
            try {
                payload = new JSONObject(message.getData().toString());
            } catch (Exception e) {
                // handleData falls back to the map itself
            }
            try {
                JSONObject json = new JSONObject(message.getData());
                handleData(json);
            } catch (Exception e) {
                Log.e("datexxx", "Exception: " + e.getMessage());
            }
        }
    }

    // Handles the data payload received from Firebase Cloud Messaging
    public final void handleData(JSONObject json) {

        prefs = getSharedPreferences("valdera_now_bang", Context.MODE_PRIVATE);

        JSONObject data;
        try {
            // If payload is null, the flat json built from the map is used. If payload has no
            // "data" object, getJSONObject throws and the catch falls back to json as well.
            data = payload != null ? payload.getJSONObject("data") : json;
        } catch (Exception e) {
            data = json;
        }

        // getString throws JSONException for an absent key, while optString returns an empty
        // string. The catch at the end only logs, so a missing key abandons the rest of its
        // branch, including later broadcasts.
        try {
            String gubun = data.getString("gcm_gubun");
            if (gubun.equals("mess")) {

                // A chat notification needs all of these: a room different from the saved
                // "CURRENT_BANG", push set to "Y", neither the main nor the chat screen showing,
                // no pending reload, and network. For example, a saved "12" and an incoming "12"
                // yield no notification, but the broadcast below is still sent.
                if (!prefs.getString("CURRENT_BANG", "").equals(data.getString("gcm_bang_sno"))) {
                    if (AppUtil.getPref(getApplicationContext(), "user_push").equals("Y")) {
                        if (!MainAsiaActivity.resumed && !Chat8Activity.isForeground && !MainAsiaActivity.reloadPending && AppUtil.isNetworkConnected(getApplicationContext())) {
                            String gcm_title = data.getString("gcm_title");
                            String gcm_content = data.getString("gcm_content");
                            String gcm_fuser_sno = data.getString("gcm_fuser_sno");
                            String gcm_fuser_name = data.getString("gcm_fuser_name");
                            String gcm_fuser_age = data.optString("gcm_fuser_age");
                            String gcm_bang_sno = data.getString("gcm_bang_sno");
                            String gcm_gubun = data.getString("gcm_gubun");
                            String gcm_fuser_image = data.getString("gcm_fuser_image");
                            showChatNotification(gcm_title, gcm_content, gcm_fuser_sno, gcm_fuser_name, gcm_bang_sno, gcm_gubun, gcm_fuser_image);
                        }
                    }
                }

                // Sent for every chat message that gets this far, whether or not a notification
                // was shown.
                Intent intent = new Intent("BangMess");
                intent.putExtra("gcm_fuser_sno", data.getString("gcm_fuser_sno"));
                intent.putExtra("gcm_fuser_name", data.getString("gcm_fuser_name"));
                intent.putExtra("gcm_bang_sno", data.getString("gcm_bang_sno"));

                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                // The user info refresh and the kr.valdera.an.view broadcast run only while
                // logged in and while the main activity is alive.
                if (AppUtil.isLoggedIn(getApplicationContext()) && MainAsiaActivity.alive) {
                    UserInfoTask task = new UserInfoTask(getApplicationContext());
                    task.execute(new String[]{AppUtil.getPref(getApplicationContext(), "user_sno")});
                    Intent i_baby = new Intent("kr.valdera.an.view");
                    i_baby.setData(Uri.parse("valdera:"));
                    sendBroadcast(i_baby);
                }

            }
            else if (gubun.equals("video")) {
                // When none of the main, chat or reload states is active, a notification is shown
                // only if push, video alerts and network all allow it.
                if (!MainAsiaActivity.resumed && !Chat8Activity.isForeground && !MainAsiaActivity.reloadPending) {
                    if (AppUtil.getPref(getApplicationContext(), "user_push").equals("Y")) {
                        if (AppUtil.getPref(getApplicationContext(), "user_video").equals("Y")) {
                            if (AppUtil.isNetworkConnected(getApplicationContext())) {
                                Log.e("datexxx", "sendNotificationVideo");
                                String gcm_title = data.getString("gcm_title");
                                String gcm_content = data.getString("gcm_content");
                                String gcm_fuser_sno = data.getString("gcm_fuser_sno");
                                String gcm_fuser_name = data.getString("gcm_fuser_name");
                                String gcm_fuser_age = data.optString("gcm_fuser_age");
                                String gcm_bang_sno = data.getString("gcm_bang_sno");
                                String gcm_gubun = data.getString("gcm_gubun");
                                String gcm_fuser_image = data.getString("gcm_fuser_image");
                                showVideoNotification(gcm_title, gcm_content, gcm_fuser_sno, gcm_fuser_name, gcm_bang_sno, gcm_gubun, gcm_fuser_image);
                            }
                        }
                    }
                }
                else {
                    // Otherwise one of those states is active, so no notification is posted. A
                    // logged-in user with video alerts on instead gets VideoAlertTask run with
                    // their user number and the room number.
                    if (AppUtil.isLoggedIn(getApplicationContext())) {
                        if (AppUtil.getPref(getApplicationContext(), "user_video").equals("Y")) {
                            VideoAlertTask videoAlertTask = new VideoAlertTask(getApplicationContext());
                            videoAlertTask.execute(new String[]{AppUtil.getPref(getApplicationContext(), "user_sno"), data.getString("gcm_bang_sno")});
                        }
                    }
                }
            }
            else if (gubun.equals("topic")) {

                // Topic messages stop here when push is not "Y", and they are dropped silently
                // without network.
                if (!AppUtil.getPref(getApplicationContext(), "user_push").equals("Y")) return;

                if (AppUtil.isNetworkConnected(getApplicationContext())) {
                    String til = data.getString("til");
                    String msg = data.getString("msg");
                    String img = data.getString("img");
                    String sno = data.getString("sno");

                    showEventNotification(til, msg, img, sno, gubun);
                }

            }
            else if (gubun.equals("check")) {
                // nothing is shown for check messages
            } else {

                // Any other gubun value becomes an event notification without checking push
                // settings or network.
                String til = data.getString("til");
                String msg = data.getString("msg");
                String img = data.getString("img");
                String sno = data.getString("sno");

                showEventNotification(til, msg, img, sno, gubun);

            }
        } catch (Exception e) {
            Log.e("datexxx", "Exception: " + e.getMessage());
        }
    }

    /**
     * Opens Chat8Activity for the sender's room. The sender number parsed as an int is both
     * request code and notification id. A second message from sender "123" therefore replaces the
     * first one's notification and intent, while messages from other senders stack. A non-numeric
     * number throws NumberFormatException, which handleData logs.
     */
    public final void showChatNotification(String title, String content, String gcm_fuser_sno, String gcm_fussr_name, String gcm_bang_sno, String gcm_gubun, String gcm_fuser_image) {

        // Only sender number, name, image and room carry values; the other profile fields are
        // passed as empty strings.
        Bundle user_info = new Bundle();

        user_info.putString("gcm_fuser_sno", gcm_fuser_sno);
        user_info.putString("gcm_fuser_name", gcm_fussr_name);
        user_info.putString("gcm_fuser_image", gcm_fuser_image);
        user_info.putString("gcm_fuser_age", "");
        user_info.putString("gcm_fuser_sex", "");
        user_info.putString("gcm_fuser_action", "");
        user_info.putString("gcm_fuser_asset", "");
        user_info.putString("gcm_fuser_distance", "");
        user_info.putString("gcm_bang_sno", gcm_bang_sno);

        Intent intent = new Intent(this, Chat8Activity.class);
        // CLEAR_TOP closes the activities above an existing Chat8Activity in the task instead of
        // stacking another one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SINHO", user_info);
        intent.putExtra("gcmGubun", gcm_gubun);
        intent.putExtra("gcmSno", "0");

        notificationBuilder = new NotificationCompat.Builder(this, "da_chat");
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);

        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setTicker(title);
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);

        notificationBuilder.setSmallIcon(R.drawable.ic_push);

        // Picasso's get() loads the image synchronously on this thread, resized to 200 by 200 and
        // passed through CircleTransform. On IOException, or when the image string is empty, the
        // notification has no large icon.
        if (!gcm_fuser_image.equals("")) {
            try {
                RequestCreator req = Picasso.get().load(gcm_fuser_image);
                req.resize(200, 200);
                req.transform(new CircleTransform(30, Color.parseColor("#39AD76")));
                Bitmap bitmap = req.get();
                notificationBuilder.setLargeIcon(bitmap);
            } catch (IOException ignored) { }
        }

        notificationBuilder.setWhen(System.currentTimeMillis());

        // Android 12 and later require an explicit mutability flag. CANCEL_CURRENT drops an
        // earlier pending intent with the same request code so that the new extras take effect.
        int flagi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;

        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, Integer.valueOf(gcm_fuser_sno), intent, flagi);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setAutoCancel(true);

        AudioManager manager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // From Android 8.0 on, the channel decides sound, vibration and lights. On older releases,
        // sound plays in normal ringer mode when "user_bell" is "Y". Vibration runs in normal or
        // vibrate mode when "user_vib" is "Y", and the light is always set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (AppUtil.getPref(getApplicationContext(), "user_bell").equals("Y")) {
                    notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                }
            }

            if (manager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                if (AppUtil.getPref(getApplicationContext(), "user_vib").equals("Y")) {
                    notificationBuilder.setVibrate(new long[]{0L, 100L, 50L, 700L});
                }
            }
            // The light blinks 3000 ms on and 2000 ms off.
            notificationBuilder.setLights(Color.parseColor("#ff6d59"), 3000, 2000);
        }

        notificationManager.notify(Integer.valueOf(gcm_fuser_sno), notificationBuilder.build());
        BadgeHelper.refresh(getApplicationContext());
    }

    /**
     * Opens First8Activity with the gubun, content and number as extras. The fixed
     * eventNotificationId means only the newest event notification stays visible.
     */
    public final void showEventNotification(String title, String content, String img, String sno, String gubun) {

        notificationBuilder = new NotificationCompat.Builder(this, "da_event");

        // 이벤트 내용
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        // Shows the full content when expanded. A non-empty image string replaces this with the
        // picture style below.
        NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
        textStyle.bigText(content);
        notificationBuilder.setStyle(textStyle);

        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setTicker(title);
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setSmallIcon(R.drawable.ic_push);

        // The image is downloaded on this thread. bitmap stays null on a malformed URL, a non-200
        // response or any exception, and the picture style is applied regardless. The connection
        // is closed in finally.
        if (!img.equals("")) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(img);
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();

                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream stream = connection.getInputStream();
                        bitmap = BitmapFactory.decodeStream(stream);
                    }
                } catch (Exception ignored) {
                } finally {
                    if (connection != null) connection.disconnect();
                }
            } catch (MalformedURLException ignored) {}

            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(this.notificationBuilder);
            style.setBigContentTitle(title);
            style.setSummaryText(content);
            style.bigPicture(bitmap);
            notificationBuilder.setStyle(style);
        }

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));

        notificationBuilder.setWhen(System.currentTimeMillis());

        Intent intent02 = new Intent(this, First8Activity.class);
        // NEW_TASK with CLEAR_TASK makes First8Activity the only activity of a fresh task.
        intent02.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent02.putExtra("gcmGubun", gubun);
        intent02.putExtra("gcmMessage", content);
        intent02.putExtra("gcmSno", sno);

        int flagi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;

        PendingIntent resultPendingIntent02 = PendingIntent.getActivity(this, eventNotificationId, intent02, flagi);
        notificationBuilder.setContentIntent(resultPendingIntent02);
        notificationBuilder.setAutoCancel(true);

        NotificationManagerCompat notificationPush = NotificationManagerCompat.from(this);

        // Before Android 8.0, event notifications always vibrate, play the sound and blink green
        // 3000 ms on and off. Unlike chat, there is no ringer-mode or user-setting check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationBuilder.setVibrate(new long[]{0L, 700L});
            Uri notifications02 = Settings.System.DEFAULT_NOTIFICATION_URI;
            notificationBuilder.setSound(notifications02);
            notificationBuilder.setLights(Color.GREEN, 3000, 3000);
        }

        notificationPush.notify(eventNotificationId, notificationBuilder.build());
        BadgeHelper.refresh(getApplicationContext());
    }

    /**
     * Opens Video8Activity, passing the room number both in the bundle and as "ch_id". It posts on
     * "da_chat" but uses the fixed videoNotificationId, so only the newest video notification
     * stays. Large icon, sound, vibration and lights follow the same rules as
     * showChatNotification.
     */
    public final void showVideoNotification(String gcm_title, String gcm_content, String gcm_fuser_sno, String gcm_fuser_name, String gcm_bang_sno, String gcm_gubun, String gcm_fuser_image) {

        // Unlike the chat bundle, this one has no "gcm_fuser_image" entry.
        Bundle user_info = new Bundle();

        user_info.putString("gcm_fuser_sno", gcm_fuser_sno);
        user_info.putString("gcm_fuser_name", gcm_fuser_name);
        user_info.putString("gcm_fuser_age", "");
        user_info.putString("gcm_fuser_sex", "");
        user_info.putString("gcm_fuser_action", "");
        user_info.putString("gcm_fuser_asset", "");
        user_info.putString("gcm_fuser_distance", "");
        user_info.putString("gcm_bang_sno", gcm_bang_sno);

        Intent intent = new Intent(this, Video8Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("SINHO", user_info);
        intent.putExtra("gcmGubun", gcm_gubun);
        intent.putExtra("gcmSno", "0");
        intent.putExtra("ch_id", gcm_bang_sno);

        notificationBuilder = new NotificationCompat.Builder(this, "da_chat");

        notificationBuilder.setContentTitle(gcm_title);
        notificationBuilder.setContentText(gcm_content);

        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setTicker(gcm_title);
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);

        notificationBuilder.setSmallIcon(R.drawable.ic_push);

        if (!gcm_fuser_image.equals("")) {
            try {
                RequestCreator req = Picasso.get().load(gcm_fuser_image);
                req.resize(200, 200);
                req.transform(new CircleTransform(30, Color.parseColor("#39AD76")));
                Bitmap bitmap = req.get();
                notificationBuilder.setLargeIcon(bitmap);
            } catch (IOException ignored) { }
        }

        notificationBuilder.setWhen(System.currentTimeMillis());

        int flagi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;

        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, videoNotificationId, intent, flagi);
        notificationBuilder.setContentIntent(resultPendingIntent);
        notificationBuilder.setAutoCancel(true);

        AudioManager manager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (AppUtil.getPref(getApplicationContext(), "user_bell").equals("Y")) {
                    notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                }
            }

            if (manager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
                if (AppUtil.getPref(getApplicationContext(), "user_vib").equals("Y")) {
                    notificationBuilder.setVibrate(new long[]{0L, 100L, 50L, 700L});
                }
            }
            notificationBuilder.setLights(Color.parseColor("#ff6d59"), 3000, 2000);
        }

        notificationManager.notify(videoNotificationId, notificationBuilder.build());
        BadgeHelper.refresh(getApplicationContext());

    }

}
