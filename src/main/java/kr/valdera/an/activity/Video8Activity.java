/*
 * Runs a one-to-one video call on the RtcEngine. onCreate reads the peer, channel and room ids
 * from the intent and checks camera and then microphone permission. Once both are granted,
 * initEngine creates the engine and startCall asks the server either to make a room or to join the
 * given channel. The server reply, kept in the shared fields response, resultCode and
 * resultMessage, supplies the channel id and key for joinChannel, after which a Timer runs a
 * polling task every 7000 ms. leaveCall leaves the channel and reports the exit to the server,
 * while the end-call dialog, server error replies and onDestroy tear down the engine and timer.
 */
package kr.valdera.an.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.VideoCanvas;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.AppUtil;
import app.ads.HttpClient;
import common.ErrorExitTask;
import common.UserJoinedTask;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONObject;

public class Video8Activity extends AppCompatActivity {
    /**
     * Entries are checked by position: index 0 is the camera and index 1 the microphone. The third
     * entry is requested along with them, but its grant is not tested in this class.
     */
    public static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, "android.permission.BLUETOOTH_CONNECT"};
    // 고객의 App ID로 문자열 변수를 채웁니다.
    public String appId;
    // 채널 이름으로 이 문자열 변수를 채웁니다.
    public String channelId = "";
    /**
     * Filled only from a successful server reply, just before joinChannel uses it.
     */
    public String channelKey = "";
    public String bangSno = "";
    public String otherUserSno;
    /**
     * ExitRoomTask, JoinRoomTask and MakeRoomTask write this field in the background and read it
     * back in their onPostExecute, together with resultCode and resultMessage.
     */
    public JSONObject response;
    public Video8Activity self;
    public String uid;
    /**
     * Runs the polling task set up after a successful room reply. It is cancelled and set to null
     * on the teardown paths, so null means no polling is scheduled.
     */
    public Timer heartbeatTimer;
    public TimerTask heartbeatTask;
    /**
     * True from PointCheckTask.onPreExecute until a non-null point reply has been handled.
     */
    public Boolean loading = false;


    public RtcEngine rtcEngine;
    public SurfaceView localView;
    public SurfaceView remoteView;

    public FrameLayout localContainer;

    public ImageView callButton;
    public ImageView muteButton;
    public ImageView switchCameraButton;

    /**
     * Starts false and is set true only by the end-call dialog. This makes onDestroy skip a second
     * leaveCall and makes onCallClicked restart the call instead of asking to end it.
     */
    public boolean callEnded;
    public boolean muted;
    public int resultCode;
    public String resultMessage;

    /**
     * Engine callbacks are delivered to this handler, and the ones that change views post their
     * work with runOnUiThread.
     */
    public final RtcEventHandler engineHandler = new RtcEventHandler();
    public final GiftBroadcastReceiver giftReceiver = new GiftBroadcastReceiver();
    /**
     * Starts empty, so the first gift with any other value is shown.
     */
    public String lastGift = "";

    // "onUserJoined" UI/UX 코드를 작성한 후 원격 비디오를 표시합니다.
    public final class RtcEventHandler extends IRtcEngineEventHandler {
        public final Video8Activity outer = Video8Activity.this;

        @Override
        public void onUserJoined(int i, int s) {
            // Hands the joined user's id to UserJoinedTask and runs that task on the UI thread.
            UserJoinedTask task = new UserJoinedTask(this, i);
            runOnUiThread(task);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        @Override
        public void onUserOffline(int i, int s) {
            // The other side left: its video view is taken away; the next point check ends the call.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (remoteView != null) {
                        ((ViewGroup) remoteView.getParent()).removeView(remoteView);
                        remoteView = null;
                    }
                }
            });
        }

    }

    private final class GiftBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("gcm_content");
            String gift = intent.getStringExtra("gcm_gift");

            // The toast is shown only when the gift value differs from the last one shown. For
            // example, broadcasts with gifts "a", "a", "b" give two toasts.
            if (!lastGift.equals(gift)) {
                Toast.makeText(Video8Activity.this, message, Toast.LENGTH_LONG).show();
                lastGift = gift;
            }
        }
    }

    /**
     * Toggles the call. Once the dialog has ended a call, this builds a new local preview, starts
     * the server handshake again and restores the end-call icon. During a call, it asks for
     * confirmation instead.
     */
    public void onCallClicked(View view) {
        if (callEnded) {
            setupLocalPreview();
            startCall();
            callEnded = false;
            callButton.setImageResource(R.drawable.btn_endcall);
        } else {
            showEndCallDialog();
        }
        // The mute and camera-switch buttons are shown only while a call is active.
        muteButton.setVisibility(callEnded ? View.GONE : View.VISIBLE);
        switchCameraButton.setVisibility(callEnded ? View.GONE : View.VISIBLE);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity);
        // FLAG_SECURE keeps the call's content out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        // Setting the status bar color is only available from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        self = this;

        // ### 키 화면 항상 켜기 ###
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 고객의 App ID로 앱 변수를 채웁니다.
        appId = getString(R.string.agora_app_id);
        // The stored user number becomes the channel uid, so joinChannel later needs it to parse
        // as an int.
        uid = AppUtil.getPref(self, "user_sno");

        Intent intent = getIntent();
        otherUserSno = intent.getStringExtra("user_sno2");
        channelId = intent.getStringExtra("ch_id");
        bangSno = intent.getStringExtra("bang_sno");
        intent.getStringExtra("invite");

        // Missing extras become empty strings, which startCall treats as absent and the request
        // maps send as they are.
        if (bangSno == null) bangSno = "";
        if (channelId == null) channelId = "";
        if (otherUserSno == null) otherUserSno = "";

        localContainer = findViewById(R.id.local_video_view_container);
        RelativeLayout videoContainer = findViewById(R.id.remote_video_view_container);

        callButton = findViewById(R.id.btn_call);
        muteButton = findViewById(R.id.btn_mute);
        switchCameraButton = findViewById(R.id.btn_switch_camera);

        boolean cameraAcquired;
        // Starts false so that the engine is not started here when the camera is missing. In that
        // case onRequestPermissionsResult starts it instead.
        boolean micAcquired = false;

        cameraAcquired = ContextCompat.checkSelfPermission(this, REQUIRED_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
        if (!cameraAcquired) {
            // Request code 22 ties this request to the check in onRequestPermissionsResult, and
            // all three permissions are asked for.
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 22);
        } else {
            // Microphone is only checked once the camera is granted
            micAcquired = ContextCompat.checkSelfPermission(this, REQUIRED_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
            if (!micAcquired) {
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 22);
            }
        }

        // Both grants being known here means no prompt was shown, so the engine starts right away.
        if (cameraAcquired && micAcquired) {
            initEngine();
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 22) {
            // The length test guards the two reads below, since a cancelled request can return an
            // empty result. Any denial runs ErrorExitTask on the UI thread and closes the screen.
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED // Camera permission
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) { // Audio permission
                initEngine();
            } else {
                runOnUiThread(new ErrorExitTask(this));
                finish();
            }
        }
    }

    /**
     * Builds the engine with this screen's handler, enables video and starts the server handshake.
     * If any step throws, the error is only logged and the steps after it are skipped.
     */
    public final void initEngine() {
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = getBaseContext();
            config.mAppId = appId;
            config.mEventHandler = engineHandler;
            rtcEngine = RtcEngine.create(config);
            rtcEngine.enableVideo();
            startCall();
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * A peer id takes precedence over a channel id. With user_sno2 "x" and ch_id "y", a room is
     * made rather than joined. With neither id, a toast is shown and the screen closes.
     */
    public final void startCall() {
        if (!otherUserSno.equals("")) {
            new MakeRoomTask().execute(new String[0]);
        } else if (!channelId.equals("")) {
            new JoinRoomTask().execute(new String[]{channelId});
        } else {
            AppUtil.showToast(self, "Error! Contact Help!");
            finish();
        }
    }

    /**
     * Posts the user and channel to the point-check script and acts on the success code. Its
     * fields carry the parsed reply from doInBackground to onPostExecute.
     */
    public final class PointCheckTask extends AsyncTask {
        public final Video8Activity outer = Video8Activity.this;
        public int success;
        public String message;
        public int userPoint;

        @Override
        public final JSONObject doInBackground(Object[] arg0) {
            JSONObject json = null;
            HashMap<String, String> map = new HashMap<>();
            map.put("user_sno", AppUtil.getPref(self, "user_sno"));
            map.put("user_uuid", AppUtil.getPref(self, "user_uuid"));
            map.put("ch_id", channelId);
            map.put("user_device", "A");
            map.put("user_set_lang", AppUtil.getLanguage(self));
            map.put("user_app_code", "A2");
            map.put("user_token", "");
            map.put("user_tag", "");
            json = HttpClient.post(new StringBuilder()
                    .append(AppUtil.getServerUrl(self, "app1")).append("/core/video_point_check.php").toString(), map);
            try {
                // Keys are read in order, so if a later key is missing, the earlier fields keep
                // their parsed values and the rest keep their defaults.
                if (json != null) {
                    success = json.getInt("success");
                    message = json.getString("message");
                    userPoint = json.getInt("user_point");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        public final void onPostExecute(Object result) {
            JSONObject json = (JSONObject) result;
            // When there is no reply, the call and timer are torn down without a dialog, and
            // loading stays true in this branch.
            if (json == null) {
                leaveCall();
                // RtcEngine.destroy releases the engine created in initEngine. The field is set to
                // null so the mute and camera handlers return early afterwards.
                RtcEngine.destroy();
                rtcEngine = null;
                if (heartbeatTimer != null) {
                    heartbeatTimer.cancel();
                    heartbeatTimer = null;
                }
            } else {
                // Codes 2 and 99 both end the call and drop the engine. Code 2 then offers two
                // choices with an HTML message, and code 99 shows a single non-cancelable confirm
                // unless the activity is finishing.
                if (success == 2) {
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer = null;
                    }
                    leaveCall();
                    RtcEngine.destroy();
                    rtcEngine = null;
                    AlertDialog.Builder builderAlert = new AlertDialog.Builder(self);
                    builderAlert.setTitle(R.string.infor);
                    builderAlert.setMessage(Html.fromHtml(message));
                    builderAlert.setPositiveButton(R.string.confirm, new BuyCoinsClickListener2(this))
                            .setNegativeButton(R.string.cancel, new FinishVideoActivityListener3(this));
                    builderAlert.show();

                } else if (success == 99) {
                    leaveCall();
                    RtcEngine.destroy();
                    rtcEngine = null;
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer = null;
                    }
                    if (!isFinishing()) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(self).setTitle(R.string.alert)
                                .setMessage(message).setCancelable(false)
                                .setPositiveButton(R.string.confirm, new FinishVideoActivityListener2(this));
                        dialog.show();
                    }

                } else if (success == 1) {
                    // Code 1 keeps the call going and only stores the new point balance.
                    AppUtil.savePoint(userPoint, self);
                }
                loading = false;
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            loading = true;
        }
    }

    /**
     * Creates a fresh SurfaceView on each call, adds it to the container and points the engine's
     * local video at it, so rtcEngine must already exist.
     */
    public final void setupLocalPreview() {
        localContainer = findViewById(R.id.local_video_view_container);

        localView = new SurfaceView(getBaseContext());
        // The local preview is drawn above the other surfaces in the window.
        localView.setZOrderOnTop(true);
        localView.setZOrderMediaOverlay(true);
        localContainer.addView(localView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, 1, 0));
    }

    /**
     * Back does not close the screen directly; it goes through the same confirmation as the
     * end-call button.
     */
    @Override
    public final void onBackPressed() {
        showEndCallDialog();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Skipped after the end-call dialog, which has already left the channel and sent the exit
        // request.
        if (!callEnded) {
            leaveCall();
        }
        // The engine is destroyed on every exit, even when a teardown path has already done so.
        RtcEngine.destroy();
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * Confirm leaves the call and marks it ended so that onDestroy does not leave again. It then
     * reopens MainAsiaActivity only when its alive flag is false, and finishes. Cancel just
     * dismisses the dialog.
     */
    public final void showEndCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.str_video_end);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                leaveCall();
                callEnded = true;
                if (!MainAsiaActivity.alive) startActivity(new Intent(self, MainAsiaActivity.class));
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DismissClickListener());

        // Create the AlertDialog object and show it.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Does nothing once the engine is gone. Otherwise it flips muted and shows btn_mute while the
     * microphone stream is muted.
     */
    public void onLocalAudioMuteClicked(View view) {
        if (rtcEngine == null) return;
        muted = !muted;
        rtcEngine.muteLocalAudioStream(muted);
        int res = muted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        muteButton.setImageResource(res);
    }

    /**
     * Also ignored after the engine has been destroyed.
     */
    public void onSwitchCameraClicked(View view) {
        if (rtcEngine == null) return;
        rtcEngine.switchCamera();
    }

    /**
     * Joins as a broadcaster in a communication channel. The local preview is set up and started
     * first, so the camera is already rendering when the join request goes out.
     */
    public final void joinChannel(int localUid, String key, String ch) {
        ChannelMediaOptions option = new ChannelMediaOptions();
        option.channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
        option.clientRoleType = Constants.CLIENT_ROLE_BROADCASTER;
        setupLocalPreview();
        //로컬 비디오 스트림을 엽니 다.
        localView.setVisibility(View.VISIBLE);
        rtcEngine.startPreview();
        //채널에 가입하십시오.
        rtcEngine.joinChannel(key, ch, localUid, option);
    }

    /**
     * The exit request is sent even when the engine is null. It uses the current channelId, which
     * may still be empty if no room was made or joined.
     */
    public final void leaveCall() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        new ExitRoomTask().execute(new String[]{channelId});
    }

    /**
     * Reports leaving the channel to the exit script and, on code 1, stores the returned point
     * balance.
     */
    public final class ExitRoomTask extends AsyncTask {
        @Override
        public final JSONObject doInBackground(Object[] arg0) {
            JSONObject json;
            HashMap<String, String> map = new HashMap<>();
            // Expects the channel id as the first argument.
            String[] p = (String[]) arg0;
            map.put("user_sno", AppUtil.getPref(self, "user_sno"));
            map.put("user_uuid", AppUtil.getPref(self, "user_uuid"));
            map.put("user_sno2", otherUserSno);
            map.put("ch_id", p[0]);
            map.put("user_device", "A");
            map.put("user_set_lang", AppUtil.getLanguage(self));
            map.put("user_app_code", "A2");
            map.put("user_token", "");
            map.put("user_tag", "");
            json = HttpClient.post(new StringBuilder()
                    .append(AppUtil.getServerUrl(self, "app1")).append("/core/video_exit_room.php").toString(), map);
            // The reply is stored in the shared field rather than returned, and onPostExecute
            // reads it from there.
            response = json;
            try {
                if (response != null) {
                    resultCode = response.getInt("success");
                    resultMessage = response.getString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            if (response != null) {
                if (resultCode == 1) {
                    try {
                        int p = response.getInt("user_point");
                        AppUtil.savePoint(p, self);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Joins an existing channel. The reply's ch_id, ch_key and user_sno2 replace the current
     * values before joinChannel uses them.
     */
    public final class JoinRoomTask extends AsyncTask {
        public final Video8Activity outer = Video8Activity.this;
        @Override
        public final JSONObject doInBackground(Object[] arg0) {
            JSONObject json;
            HashMap<String, String> map = new HashMap<>();
            String[] p = (String[]) arg0;
            map.put("user_sno", AppUtil.getPref(self, "user_sno"));
            map.put("user_uuid", AppUtil.getPref(self, "user_uuid"));
            map.put("ch_id", p[0]);
            map.put("user_device", "A");
            map.put("user_set_lang", AppUtil.getLanguage(self));
            map.put("user_app_code", "A2");
            map.put("user_token", "");
            map.put("user_tag", "");
            json = HttpClient.post(new StringBuilder()
                    .append(AppUtil.getServerUrl(self, "app1")).append("/core/video_join_room.php").toString(), map);
            response = json;
            try {
                if (response != null) {
                    resultCode = response.getInt("success");
                    resultMessage = response.getString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            if (response != null) {
                if (resultCode == 1) {
                    try {
                        channelId = response.getString("ch_id");
                        channelKey = response.getString("ch_key");
                        otherUserSno = response.getString("user_sno2");

                        // If uid is not a decimal integer, Integer.valueOf throws and the catch
                        // below skips the timer setup.
                        joinChannel(Integer.valueOf(uid), channelKey, channelId);

                        heartbeatTask = new AdPollTimerTask(this);
                        heartbeatTimer = new Timer();
                        // The first poll runs 7000 ms after the join, then every 7000 ms until the
                        // timer is cancelled.
                        heartbeatTimer.schedule(heartbeatTask, 7000, 7000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == 99) {
                    new AlertDialog.Builder(self).setTitle(R.string.alert)
                            .setMessage(resultMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new VideoCloseListener(this))
                            .show();
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer = null;
                    }
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Makes a room with the peer and room numbers. Unlike JoinRoomTask, it keeps otherUserSno and
     * takes only the channel id and key from the reply.
     */
    public final class MakeRoomTask extends AsyncTask {
        public final Video8Activity outer = Video8Activity.this;
        @Override
        public final JSONObject doInBackground(Object[] arg0) {
            JSONObject json;
            HashMap<String, String> map = new HashMap<>();
            String[] p = (String[]) arg0;
            map.put("user_sno", AppUtil.getPref(self, "user_sno"));
            map.put("user_uuid", AppUtil.getPref(self, "user_uuid"));
            map.put("user_sno2", otherUserSno);
            map.put("bang_sno", bangSno);
            map.put("user_device", "A");
            map.put("user_set_lang", AppUtil.getLanguage(self));
            map.put("user_app_code", "A2");
            map.put("user_token", "");
            map.put("user_tag", "");
            json = HttpClient.post(new StringBuilder()
                    .append(AppUtil.getServerUrl(self, "app1")).append("/core/video_make_room.php").toString(), map);
            response = json;
            try {
                if (response != null) {
                    resultCode = response.getInt("success");
                    resultMessage = response.getString("message");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            if (response != null) {
                if (resultCode == 1) {
                    try {
                        channelId = response.getString("ch_id");
                        channelKey = response.getString("ch_key");

                        joinChannel(Integer.valueOf(uid), channelKey, channelId);

                        heartbeatTask = new VideoPollTask(this);
                        heartbeatTimer = new Timer();
                        heartbeatTimer.schedule(heartbeatTask, 7000, 7000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == 2) {
                    AlertDialog.Builder builderAlert = new AlertDialog.Builder(self);
                    builderAlert.setTitle(R.string.infor);
                    builderAlert.setMessage(Html.fromHtml(resultMessage));
                    builderAlert.setPositiveButton(R.string.confirm, new BuyCoinsClickListener(this))
                            .setNegativeButton(R.string.cancel, new VideoExitClick(this));
                    builderAlert.show();
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer = null;
                    }
                } else {
                    leaveCall();
                    new AlertDialog.Builder(self).setTitle(R.string.alert)
                            .setMessage(resultMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new FinishVideoActivityListener(this))
                            .show();
                    if (heartbeatTimer != null) {
                        heartbeatTimer.cancel();
                        heartbeatTimer = null;
                    }
                }
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Gift broadcasts are received while the screen is resumed; onPause unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(giftReceiver, new IntentFilter("GIFT"));
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(giftReceiver);
    }

}
