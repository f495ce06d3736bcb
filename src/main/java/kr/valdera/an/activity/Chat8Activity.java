/*
 * Runs one chat room screen. It loads the room's history from the chat server page by page,
 * appends new messages found by an 8-second poll or a local "BangMess" broadcast, and sends text,
 * gifts, priced photos and videos as multipart posts. All rows live in the messages list that
 * MessageAdapter draws: addMessage appends at the bottom, and addMessageAtTop inserts older pages
 * at the top, both adding date header rows as the day changes. Each server call is an inner
 * AsyncTask whose doInBackground stores reply fields and whose onPostExecute updates the views,
 * while busyFlag stops the timer and receiver from starting a poll during a load. onCreate builds
 * the date formats and calls initViews, which reads the room and friend from the "SINHO" bundle
 * and starts LoadHistoryTask; onResume starts the poll timer and receiver, and onPause stops them.
 * Static helpers and accessors take an activity argument or use activeInstance, so code holding
 * only an activity reference reaches the same state.
 */
package kr.valdera.an.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.graphics.drawable.ColorDrawable;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.skydoves.balloon.Balloon;


import app.database.DatabaseManager;
import app.database.TransDbManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import mime.FileBody;
import mime.FilePart;
import mime.FormTextPart;

import model.ChatMessage;
import model.SubjectItem;

import multipart.MultipartBuilder;

import base.BaseActivity;
import ui.CloseDialogListener;
import ui.LanguagePickListener;
import ui.ScrollToBottomTask;

import app.ads.AppUtil;
import app.ads.BlurTransform;
import app.ads.CircleTransform;
import app.ads.HttpClient;
import app.ads.ImagePicker;
import app.ads.MoneyAdapter;
import app.ads.ProfileTransform;
import app.ads.ProgressDialog2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat8Activity extends BaseActivity {

    /**
     * Registered only between onResume and onPause. A broadcast for the open room starts an
     * immediate poll unless a load is already running. A broadcast for any other room writes a
     * notice naming the sender into the alarm panel and slides the panel down if it is hidden, so
     * the user learns of it without leaving this chat.
     */
    public final BroadcastReceiver bangReceiver = new BroadcastReceiver() {

        @SuppressLint("StringFormatInvalid")
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The room number in the broadcast is compared with bangSno to decide whether the
            // message belongs to this screen or to another room.
            String getBang = intent.getStringExtra("gcm_bang_sno");
            String userName = intent.getStringExtra("gcm_fuser_name");
            if (getBang.equals(bangSno)) {
                if (!busyFlag) {
                    autoScroll = true;
                    // autoScroll is set first so that the newest row fetched by this poll plays
                    // the entry animation. execute queues the task on AsyncTask's shared serial
                    // executor, so a poll started during an upload waits until the upload
                    // finishes.
                    new PollNewMessagesTask().execute();
                }
            } else {
                String s;
                // An empty sender name falls back to the generic notice string; otherwise the name
                // is formatted into str_chat_another2.
                if (!userName.equals("")) {
                    s = String.format(getResources().getString(R.string.str_chat_another2), userName);
                } else {
                    s = getResources().getString(R.string.str_chat_another);
                }
                alarmView.setText(s);
                // slideUpDown only toggles, so this check keeps a panel that is already showing
                // from being slid away again by a second notice.
                if (!panelVisible) {
                    slideUpDown(hiddenPanel);
                }
            }
        }
    };

    /**
     * True only between onResume and onPause. It is static, so every instance of the screen shares
     * one value.
     */
    public static boolean isForeground = false;
    /**
     * Set in onCreate to the most recently created screen. The static helpers, the dialogs and the
     * background tasks use it as their Context and for preference reads.
     */
    public static Chat8Activity activeInstance;
    /**
     * Index 0 always holds the camera permission and index 1 the media or storage read permission;
     * the add button checks them in that order.
     */
    public String[] permissions = null;
    // 메세지서버와 대화방 아이디
    public String chatServer;
    /**
     * Room number sent with most requests. An empty value means the server has not assigned a room
     * yet; the first send reply or history reply then supplies the number, which is stored as the
     * current room.
     */
    public String bangSno;

    /**
     * Numeric form of friendSno. The history load uses it to pick the header style (below 50, 50
     * to 99, 100 and above), and onResume uses it as the notification id to cancel.
     */
    public int friendSnoInt = 0;
    public String friendSno = "";
    public String friendName = "";
    public Bundle intentExtras;
    // 대화창

    public LinearLayout topLayout;
    public ImageButton iconButton;
    public TextView friendView, blockView;

    public TextView topTextView, pageTitleView, pageText, nationNameView, distanceView;
    public ImageView flagImage, videoImage;
    public ListView messageList;
    public EditText messageInput;
    public ImageButton setupButton, addButton, sendButton, giftButton;

    // 스레드
    public boolean isLoading = true;
    /**
     * Set by PollNewMessagesTask, LoadHistoryTask and LoadMoreTask before they start and cleared
     * when they finish. The poll timer and the broadcast receiver skip a poll while it is true, so
     * two loads do not add the same rows twice.
     */
    public Boolean busyFlag = false;
    /**
     * Shared progress overlay. Most tasks create it only when it is null and set it to null after
     * dismissing it, so one overlay covers overlapping tasks and whichever task ends first closes
     * it.
     */
    public ProgressDialog2 loadingHelper = null;
    /**
     * Created in onResume, and cancelled and set to null in onPause or when a poll reply carries
     * code 99.
     */
    public Timer pollTimer;
    public TimerTask refreshTask;
    /**
     * When true the adapter animates the last row. Polls, sends and gift results set it; the
     * history load and any tap or focus on the input clear it.
     */
    public Boolean autoScroll = false;

    /**
     * friendFlag and blockFlag come from the history reply. FriendTask and BlockUserTask send the
     * opposite value and flip the local flag only after the server reports success.
     */
    public Boolean friendFlag = false;
    public Boolean blockFlag = false;
    public String userAge = "";
    /**
     * Translation settings taken from the "user" object of the history reply or of SaveTransTask's
     * reply. transOn goes out with every poll, and the settings dialog uses transDefault whenever
     * transLang is empty.
     */
    public String transOn;
    public String transDefault;
    public String transLang;

    // 대화상자
    public Dialog dialog;
    /**
     * Result code of the latest history or more-pages request, read through getResultCode. The
     * other tasks keep their own resultCode fields, which shadow this one inside those tasks.
     */
    public int resultCode;
    /**
     * Day label of the newest row at the bottom. addMessage adds a header row whenever an appended
     * message's day label differs from it.
     */
    public String lastDate = "";
    /**
     * Day label of the message most recently inserted at the top, so that addMessageAtTop can
     * place a header above the newer day once an older message falls on an earlier day.
     */
    public String lastDateRaw = "";
    /**
     * Reset by initViews; only the first top insertion after that seeds lastDate, and later top
     * insertions leave lastDate alone.
     */
    public Boolean hasDateHeader = false;

    /**
     * Alarm panel state, changed only by slideUpDown, which flips it on every call.
     */
    public Boolean panelVisible;

    /**
     * delayHandler posts panelShowRunnable after a history load; that runnable creates hideHandler
     * to post panelHideRunnable. onDestroy removes both pending runnables so neither runs after
     * the screen is gone.
     */
    public Handler hideHandler, delayHandler;
    public Runnable panelShowRunnable, panelHideRunnable;
    /**
     * Settings menu state, changed only by slideUpDown2. Every menu action closes the menu only
     * when this is true, because slideUpDown2 would otherwise open it.
     */
    public Boolean menuVisible;
    public LinearLayout blackLayer;
    public ViewGroup hiddenMenu, hiddenPanel;
    /**
     * Set the first time a send reply carries a chatAlarm, so the panel slides down by itself only
     * once; the history load also checks it before scheduling its own reveal.
     */
    public Boolean alarmShown = false;
    public TextView alarmView;

    /**
     * Read from the user_enter preference. When true, any newline typed into the input sends the
     * message, and initViews gives the input focus at start.
     */
    public Boolean enterSends = false;
    /**
     * parseFormat reads the server's mess_wdate values; newDateFormat's output is the day label
     * that is compared between messages and shown in header rows, and viewDateFormat's output
     * replaces each message's wdate as the time shown on its bubble.
     */
    public SimpleDateFormat parseFormat, newDateFormat, viewDateFormat;
    /**
     * Backing list shared with MessageAdapter, which holds the same list object; every change here
     * is followed by notifyDataSetChanged. Date headers, the notice row and the exit row are
     * ChatMessage items in the same list.
     */
    public ArrayList<ChatMessage> messages;
    public MessageAdapter adapter;

    /**
     * True while LoadHistoryTask runs; initViews does not start a second history load while it is
     * set.
     */
    public Boolean historyLoaded = false;
    public String userSex = "";
    /**
     * Picked image waiting to be sent. While it is non-null the input watcher keeps the send
     * button visible, and SendMessageTask attaches it as a JPEG; it is cleared after a successful
     * send or when the photo dialog is cancelled.
     */
    public Bitmap photo;
    /**
     * coinAmount is set from the reply's user_pset through setPageSize and chooses the default
     * price index in the photo dialog. pageNumber is the last page requested, and pageEnd is 1
     * once the server reports that no older page remains.
     */
    public int coinAmount = 50, pageNumber, pageEnd;
    /**
     * Latest reply of LoadHistoryTask or LoadMoreTask. It is written on the background thread and
     * read in onPostExecute, which runs after doInBackground returns.
     */
    public JSONObject pageResponse = null;
    public int unusedCounter = 0;
    /**
     * videoThumb and videoPath are set by handleVideoFile; SendMessageTask uploads the thumbnail
     * as an image and the path as a file part, and clears both after a successful send.
     */
    public Bitmap videoThumb = null;
    public String videoPath = null;
    /**
     * Untouched copy of the last message processed from a loaded page. Its wdate is still in
     * server format, so addDateHeaderTop can parse it after addMessageAtTop has rewritten the
     * displayed copy's wdate into display form.
     */
    public ChatMessage tempMessage;
    public Uri videoUri;
    /**
     * Parallel lists filled from TransDbManager when the translation dialog opens; index i in both
     * refers to the same language, and the spinner uses the same indexes.
     */
    public ArrayList<String> languageNames, languageCodes;

    /**
     * Blocking spinner shown only while a photo or video upload is sent; SendMessageTask dismisses
     * it in onPostExecute and onDestroy dismisses it if still open.
     */
    public ProgressDialog progressDialog;
    /**
     * Keeps exactly one of the send and gift buttons visible: gift when the trimmed text is empty
     * and no photo is pending, send otherwise. Example: typing three spaces with no photo still
     * shows the gift button.
     */
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            if (messageInput.getText().toString().trim().length() <= 0 && photo == null) {
                sendButton.setVisibility(View.GONE);
                giftButton.setVisibility(View.VISIBLE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
                giftButton.setVisibility(View.GONE);
            }
            // enter send
            if (enterSends) {
                messageInput.getText().toString().trim();
                // Only the characters inserted by this change, from start up to start plus count,
                // are scanned, so text already in the box never triggers a second send. Example:
                // one newline typed at position 5 gives start 5 and count 1, so only index 5 is
                // checked.
                int total = start + count;
                for (int i = start; i < total; i++) {
                    if (s.charAt(i) == '\n') {
                        // sendMessage trims the text, so the newline itself is not sent; it also
                        // clears the input, which runs this watcher again with nothing inserted.
                        sendMessage(Chat8Activity.this);
                    }
                }
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void afterTextChanged(Editable editable) {
        }
    };
    /**
     * Subtracted from the list size to choose the row LoadMoreTask keeps at the top of the list
     * after inserting older messages.
     */
    public int pendingCount = 0;
    public int selectedPosition;

    @Override
    public final void onBackPressed() {
        // The system back key and the header's back area both go through goBack, which reopens the
        // main screen when it is no longer running.
        goBack();
    }

    public final void saveCurrentBang(String bangSno) {
        // Records the open room in "valdera_now_bang" under "CURRENT_BANG"; onPause writes "0".
        // commit writes synchronously, so the value is stored before the call returns.
        SharedPreferences settings = getSharedPreferences("valdera_now_bang", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("CURRENT_BANG", bangSno);
        editor.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_activity_chat);
        // Must be set before initViews runs, because initViews reads preferences and builds
        // listeners through activeInstance.
        activeInstance = this;
        Locale locale = new Locale(AppUtil.getLanguage(activeInstance));
        // The single-letter fields M, d, H, m and s accept one or two digits, so server times with
        // or without zero padding both parse. The app's chosen language from AppUtil is used
        // instead of the device locale.
        parseFormat = new SimpleDateFormat("yyyy-M-d H:m:s", locale);
        newDateFormat = new SimpleDateFormat(getResources().getString(R.string.form_new), locale);
        viewDateFormat = new SimpleDateFormat(getResources().getString(R.string.form_view), locale);

        // From Android 13 storage reading is split into separate image and video permissions, so
        // the set depends on the API level; the camera permission stays at index 0 in both sets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        initViews();
    }

    /**
     * Finishes the chat. If MainAsiaActivity reports that it is not alive, it is first started
     * with preChat set to "Y" in a new, cleared task, so leaving the chat always lands on the main
     * screen.
     */
    public final void goBack() {
        if (!MainAsiaActivity.alive) {
            //현재 실행 중인 액티비티가 아니라면 MainAsiaActivity으로 이동
            Intent intent = new Intent(this, MainAsiaActivity.class);
            intent.putExtra("preChat", "Y");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Undoes what onResume starts: the foreground flag, the broadcast receiver and the poll timer.
     * The stored current room becomes "0", marking that no room is open while the screen is
     * hidden.
     */
    @Override
    public final void onPause() {
        super.onPause();
        isForeground = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bangReceiver);
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        saveCurrentBang("0");
    }

    /**
     * Pending panel runnables are removed so they do not touch views after destruction, and the
     * upload spinner is dismissed so its window does not outlive the activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (delayHandler != null) {
            delayHandler.removeCallbacks(panelShowRunnable);
        }
        if (hideHandler != null) {
            hideHandler.removeCallbacks(panelHideRunnable);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        isForeground = true;
        // Read again because onResume also runs when returning to the screen; the room number
        // itself stays as initViews or a server reply set it.
        intentExtras = getIntent().getBundleExtra("SINHO");
        // bangSno may still be empty for a room that does not exist yet; SendMessageTask and the
        // history load store the number once the server assigns one.
        saveCurrentBang(bangSno);
        LocalBroadcastManager.getInstance(this).registerReceiver(bangReceiver, new IntentFilter("BangMess"));
        // A new TimerTask and Timer are built on every resume because a cancelled Timer cannot
        // schedule again and a TimerTask can only be scheduled once.
        refreshTask = new TimerTask() {
            @Override
            public final void run() {
                if (!busyFlag) {
                    autoScroll = true;
                    new PollNewMessagesTask().execute();
                }
            }
        };
        pollTimer = new Timer();
        // The first poll runs 700 ms after resuming, then every 8000 ms. run executes on the
        // Timer's own thread, and a tick is skipped while busyFlag is set.
        pollTimer.schedule(refreshTask, 700, 8000);
        // The friend's number doubles as the notification id, so a notification shown for this
        // friend is removed once the chat is on screen. A missing bundle or a non-numeric number
        // throws, and the exception is ignored.
        try {
            NotificationManagerCompat helper = NotificationManagerCompat.from(this);
            friendSnoInt = Integer.valueOf(intentExtras.getString("gcm_fuser_sno"));
            friendSno = intentExtras.getString("gcm_fuser_sno");
            friendName = intentExtras.getString("gcm_fuser_name");
            int userSno = friendSnoInt;
            helper.cancel(userSno);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds or rebuilds the screen state: it resets date tracking, reloads the room from the
     * intent, wires every control, creates a fresh message list and adapter, and starts
     * LoadHistoryTask unless one is already running. It also runs after a paid media unlock and
     * when a poll's last message has type "K", so each call must leave the screen consistent
     * without stacking duplicate listeners.
     */
    public final void initViews() {
        isLoading = true;
        hasDateHeader = false;
        lastDate = "";
        lastDateRaw = "";
        // Base URL for every request in this class except SaveTransTask, which posts to the "app1"
        // server.
        chatServer = AppUtil.getServerUrl(Chat8Activity.activeInstance, "chat");
        enterSends = AppUtil.getPref(Chat8Activity.activeInstance, "user_enter").equals("Y");
        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        //
        try {
            // If the bundle or a field is missing, or the friend number is not numeric, finish is
            // requested and the rest of initViews still runs.
            intentExtras = getIntent().getBundleExtra("SINHO");
            bangSno = intentExtras.getString("gcm_bang_sno");
            friendSnoInt = Integer.valueOf(intentExtras.getString("gcm_fuser_sno"));
            friendSno = intentExtras.getString("gcm_fuser_sno");
            friendName = intentExtras.getString("gcm_fuser_name");
        } catch (Exception e) {
            finish();
        }
        pageTitleView = (TextView) findViewById(R.id.txt_page_title);
        pageText = (TextView) findViewById(R.id.txtPage2);
        nationNameView = (TextView) findViewById(R.id.txtNationName);
        distanceView = (TextView) findViewById(R.id.txtDistance);
        flagImage = (ImageView) findViewById(R.id.imgFlagTop);
        //
        setupButton = (ImageButton) findViewById(R.id.imgSetup);
        // The setup icon opens and closes the slide-down settings menu.
        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUpDown2(hiddenMenu);
            }
        });
        LinearLayout layBack = (LinearLayout) findViewById(R.id.lay_back);
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //
        iconButton = (ImageButton) findViewById(R.id.imgIcon);
        //
        videoImage = (ImageView) findViewById(R.id.imgVideo);
        // Video call entry. When the partner's sex from the history reply equals the user's own, a
        // confirmation dialog starts VideoCheckTask on confirm; when they differ and the user is
        // "F", an information dialog with one confirm button is shown instead; in every other case
        // VideoCheckTask starts directly.
        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder localBuilder1;
                if (userSex.equals(AppUtil.getPref(Chat8Activity.activeInstance, "user_sex"))) {
                    localBuilder1 = new AlertDialog.Builder(Chat8Activity.activeInstance);
                    localBuilder1.setTitle(R.string.infor);
                    localBuilder1.setMessage(R.string.video_same);
                    localBuilder1.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new VideoCheckTask().execute();
                        }
                    })
                            .setNegativeButton(R.string.cancel, new ChatDialogCancelListener());
                } else if (AppUtil.getPref(Chat8Activity.activeInstance, "user_sex").equals("F")) {
                    localBuilder1 = new AlertDialog.Builder(Chat8Activity.activeInstance).setTitle(R.string.infor).setMessage(R.string.video_man)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new ChatDialogOkListener());
                } else {
                    new VideoCheckTask().execute();
                    // Returns early because this branch built no dialog to show.
                    return;
                }
                localBuilder1.show();
            }
        });
        //
        messageList = (ListView) findViewById(R.id.messagesContainer);
        ImageView user_photo = (ImageView) findViewById(R.id.user_photo);
        topLayout = (LinearLayout) findViewById(R.id.layTop);
        topTextView = (TextView) findViewById(R.id.txtTop);
        addButton = (ImageButton) findViewById(R.id.imgAdd);
        // Pressing shrinks the button by 20% over 100 ms; releasing cancels that animation and
        // restores full size over 60 ms, and the media chooser opens only when the restore
        // animation ends. Touch actions other than down and up return false and are not consumed.
        addButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewPropertyAnimator viewPropertyAnimator;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleXBy(-0.2f).setDuration(100).start();
                    viewPropertyAnimator = v.animate().scaleYBy(-0.2f).setDuration(100);
                } else {
                    if (event.getAction() != MotionEvent.ACTION_UP) return false;
                    v.animate().cancel();
                    v.animate().scaleX(1.0f).setDuration(60).start();
                    viewPropertyAnimator = v.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<String> arrayList = new ArrayList<>();
                            // Four choices from Lollipop on, two before; the chooser listener
                            // receives the tapped index, so the same index means a different
                            // choice on the two lists.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                arrayList.add(getString(R.string.gallery1));
                                arrayList.add(getString(R.string.camera1));
                                arrayList.add(getString(R.string.gallery2));
                                arrayList.add(getString(R.string.gallery3));
                            } else {
                                arrayList.add(getString(R.string.gallery1));
                                arrayList.add(getString(R.string.gallery2));
                            }

                            CharSequence[] arrayCharSeq = arrayList.toArray(new CharSequence[arrayList.size()]);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Chat8Activity.this);
                            builder.setTitle(getString(R.string.video_select));
                            builder.setItems(arrayCharSeq, new LanguagePickListener(Chat8Activity.this));
                            builder.show();

                            // From Marshmallow on, the camera permission is checked first and then
                            // the media or storage permission; if either is missing, the whole
                            // permissions array is requested with code 112. When both are granted
                            // the method returns.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(Chat8Activity.this, permissions[0]) != 0) {
                                    ActivityCompat.requestPermissions(Chat8Activity.this, permissions, 112);
                                } else {
                                    if (ContextCompat.checkSelfPermission(Chat8Activity.this, permissions[1]) != 0) {
                                        ActivityCompat.requestPermissions(Chat8Activity.this, permissions, 112);
                                    } else {
                                        return;
                                    }
                                }
                                Chat8Activity.this.requestPermissions(permissions, 112);
                            }
                        }
                    });
                }
                viewPropertyAnimator.start();
                return true;
            }
        });

        menuVisible = false;
        hiddenMenu = (ViewGroup) findViewById(R.id.hiddenMenu);
        blackLayer = (LinearLayout) findViewById(R.id.layBlack);
        // The dim layer behind the open menu closes the menu when tapped.
        blackLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuVisible) {
                    slideUpDown2(hiddenMenu);
                }
            }
        });

        friendView = (TextView) findViewById(R.id.layFriend);
        friendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // FriendTask sends the opposite of friendFlag, so one tap toggles the friend
                // state; the translation dialog is dismissed if open and the menu closes.
                new FriendTask().execute();
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (menuVisible) {
                    slideUpDown2(hiddenMenu);
                }
            }
        });

        blockView = (TextView) findViewById(R.id.layBlock);
        blockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches start the same task; BlockUserTask reads blockFlag itself and
                // sends the opposite value.
                if (!blockFlag) {
                    new BlockUserTask().execute();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {

                    new BlockUserTask().execute();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                if (menuVisible) {
                    slideUpDown2(hiddenMenu);
                }
            }
        });

        TextView layPolice = (TextView) findViewById(R.id.layPolice);
        layPolice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the language rows from the local TransDbManager table and closes its
                // database right away; names and codes are copied into the two parallel lists used
                // by the spinner.
                TransDbManager transDbManager = new TransDbManager(Chat8Activity.this);
                ArrayList subjectList = transDbManager.getAll();
                DatabaseManager databaseManager = transDbManager.dbManager;

                databaseManager.close();
                languageNames = new ArrayList<String>();
                languageCodes = new ArrayList<String>();
                for (int i = 0; i < subjectList.size(); i++) {
                    languageNames.add(((SubjectItem) subjectList.get(i)).name);
                    languageCodes.add(((SubjectItem) subjectList.get(i)).code);
                }

                if (dialog != null) dialog.dismiss();

                LinearLayout linearLayout = (LinearLayout) View.inflate(activeInstance, R.layout.cus_dialog_trans, null);
                Spinner localSpinner = (Spinner) linearLayout.findViewById(R.id.spnLang);
                MoneyAdapter spinnerAdapter = new MoneyAdapter(Chat8Activity.this);
                for (int i = 0; i < languageNames.size(); i++)
                    spinnerAdapter.addItem(languageNames.get(i));
                localSpinner.setAdapter(spinnerAdapter);
                CheckBox chk_b = (CheckBox) linearLayout.findViewById(R.id.chkOn);

                // The dialog starts from the current settings: the checkbox from transOn, the
                // spinner from transLang, or transDefault when transLang is empty. When no code
                // matches, the spinner stays on its first entry.
                if (transOn.equals("Y")) {
                    chk_b.setChecked(true);
                }
                // This assignment changes transLang itself, so later dialogs and requests also see
                // the default value.
                if (transLang.equals("")) {
                    transLang = transDefault;
                }
                for (int i = 0; i < languageCodes.size(); i++) {
                    if (transLang.equals(languageCodes.get(i))) {
                        localSpinner.setSelection(i);
                    }
                }

                Button localButton1 = (Button) linearLayout.findViewById(R.id.bt_left);
                Button localButton2 = (Button) linearLayout.findViewById(R.id.bt_right);

                localButton1.setOnClickListener(new CloseDialogListener(Chat8Activity.this));
                localButton2.setOnClickListener(new ChatSubmitListener(Chat8Activity.this, chk_b, localSpinner));
                // The dialog field holds the single open custom dialog; other actions dismiss it
                // before opening their own, so two never stack.
                dialog = new Dialog(activeInstance);
                dialog.setCancelable(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(linearLayout);
                dialog.show();

                if (menuVisible) {
                    slideUpDown2(hiddenMenu);
                }

            }
        });
        TextView layDelBang = (TextView) findViewById(R.id.layDelBang);
        layDelBang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm(Chat8Activity.this);
                if (menuVisible) {
                    slideUpDown2(hiddenMenu);
                }
            }
        });
        TextView laySingo = (TextView) findViewById(R.id.laySingo);
        laySingo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen receives the room number, the friend's number and name, and
                // this chat finishes right after starting it.
                try {
                    Intent intent = new Intent(Chat8Activity.this, Police8Report.class);
                    intent.putExtra("bang_sno", bangSno);
                    intent.putExtra("user_sno2", friendSno);
                    intent.putExtra("user_name", friendName);
                    startActivity(intent);
                    finish();
                } catch (Exception ignored) {
                }
                if (menuVisible) {
                    slideUpDown2(hiddenMenu);
                }
            }
        });
        //
        messageInput = (EditText) findViewById(R.id.edtMessage);
        // Removed first so that repeated initViews calls leave exactly one watcher; it is added
        // back below, after the send and gift buttons it toggles have been looked up.
        messageInput.removeTextChangedListener(inputWatcher);
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus stops the row animation and scrolls to the bottom 300 ms later,
                // giving the list time to resize for the keyboard; a tap on the input does the
                // same.
                if (hasFocus) {
                    autoScroll = false;
                    messageList.postDelayed(new ScrollToBottomTask(Chat8Activity.this), 300);
                }
            }
        });
        messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoScroll = false;
                messageList.postDelayed(new ScrollToBottomTask(Chat8Activity.this), 300);
            }
        });
        // Same press and release animation as the add button. On release it opens Gift8Activity
        // for request code 42377, and onActivityResult sends the returned gift as a message.
        giftButton = (ImageButton) findViewById(R.id.imgGift);
        giftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewPropertyAnimator viewPropertyAnimator;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleXBy(-0.2f).setDuration(100).start();
                    viewPropertyAnimator = v.animate().scaleYBy(-0.2f).setDuration(100);
                } else {
                    if (event.getAction() != MotionEvent.ACTION_UP) return false;
                    v.animate().cancel();
                    v.animate().scaleX(1.0f).setDuration(60).start();
                    viewPropertyAnimator = v.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            //
                            try {
                                Intent localIntent = new Intent(Chat8Activity.activeInstance, Gift8Activity.class);
                                localIntent.putExtra("to_user_sno", friendSno);
                                localIntent.putExtra("to_bang_sno", bangSno);
                                startActivityForResult(localIntent, 42377);
                            } catch (Exception localException) {
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                viewPropertyAnimator.start();
                return true;
            }
        });

        sendButton = (ImageButton) findViewById(R.id.btnSend);
        // Same press and release animation again; sendMessage runs only after the release
        // animation ends.
        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewPropertyAnimator viewPropertyAnimator;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.animate().scaleXBy(-0.2f).setDuration(100).start();
                    viewPropertyAnimator = v.animate().scaleYBy(-0.2f).setDuration(100);
                } else {
                    if (event.getAction() != MotionEvent.ACTION_UP) return false;
                    v.animate().cancel();
                    v.animate().scaleX(1.0f).setDuration(60).start();
                    viewPropertyAnimator = v.animate().scaleY(1.0f).setDuration(60).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            sendMessage(Chat8Activity.this);
                        }
                    });
                }
                viewPropertyAnimator.start();
                return true;
            }
        });

        messageInput.addTextChangedListener(inputWatcher);
        hiddenPanel = (ViewGroup) findViewById(R.id.hiddenPanel);
        alarmView = (TextView) findViewById(R.id.hiddenAlarm);

        // The alarm panel starts hidden with panelVisible false; tapping the panel slides it away
        // again.
        hiddenPanel.setVisibility(View.INVISIBLE);
        panelVisible = false;
        hiddenPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideUpDown(hiddenPanel);
            }
        });

        // A new list and adapter on every call, so a reload drops every row and starts again from
        // history page 1.
        messages = new ArrayList<>();
        adapter = new MessageAdapter(this, messages);
        messageList.setAdapter(adapter);
        messageList.setOnScrollListener(new ChatScrollLoader(this));

        // autoScroll is cleared so the rows added by the history load do not animate.
        if (!historyLoaded) {
            autoScroll = false;
            new LoadHistoryTask().execute();
        }

        // Slides the panel down if it is hidden, then hides it 6000 ms later. The history load
        // posts this runnable 1200 ms after its reply, so a chat alarm shows for about six
        // seconds.
        panelShowRunnable = new Runnable() {
            @Override
            public void run() {
                if (!panelVisible) {
                    slideUpDown(hiddenPanel);
                }
                hideHandler = new Handler();
                hideHandler.postDelayed(panelHideRunnable, 6000);
            }
        };
        panelHideRunnable = new Runnable() {
            @Override
            public void run() {
                if (panelVisible) {
                    slideUpDown(hiddenPanel);
                }
            }
        };
        View view;

        // With enter-to-send the input takes focus at start; otherwise the container takes it.
        if (enterSends) {
            view = messageInput;
        } else {
            view = container;
        }
        view.requestFocus();
    }

    /**
     * Toggles the settings menu. Opening slides it in with anim down2 and fades in a
     * semi-transparent black layer as the animation starts; closing slides it out with up2 and
     * removes the layer only when that animation ends. The setup icon switches between its pressed
     * and normal drawables to match menuVisible.
     */
    public void slideUpDown2(View view) {
        Resources localResources;
        if (!menuVisible) {
            Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.down2);
            localAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Animation localAnimation1 = AnimationUtils.loadAnimation(Chat8Activity.this, R.anim.f_in3);
                    blackLayer.startAnimation(localAnimation1);
                    blackLayer.setBackgroundColor(Color.parseColor("#80000000"));
                    blackLayer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            hiddenMenu.startAnimation(localAnimation);
            hiddenMenu.setVisibility(View.VISIBLE);
            menuVisible = true;
            localResources = getResources();
            setupButton.setImageDrawable(localResources.getDrawable(R.drawable.icon_option_press));
        } else {
            Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.up2);
            localAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation localAnimation = AnimationUtils.loadAnimation(Chat8Activity.this, R.anim.f_out3);
                    blackLayer.startAnimation(localAnimation);
                    blackLayer.setBackgroundColor(Color.parseColor("#00000000"));
                    blackLayer.setVisibility(View.GONE);
                }

            });
            hiddenMenu.startAnimation(localAnimation);
            hiddenMenu.setVisibility(View.INVISIBLE);
            menuVisible = false;
            localResources = getResources();
            setupButton.setImageDrawable(localResources.getDrawable(R.drawable.icon_option_normal));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112) {
            int i = 0;
            for (int length = permissions.length; i < length; i++) {
                int grantResult = grantResults[i];
            }
        }
    }

    /**
     * Returns a new .mp4 path in a temp folder under the app's external Pictures directory, named
     * VID_ plus a yyyyMMdd_HHmmss timestamp, or null when the folder cannot be created. Only the
     * path is built; no file is written here.
     */
    public static File createVideoFile() {
        File directory = new File(activeInstance.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/temp");

        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(directory.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
    }

    /**
     * Closes any open custom dialog, then asks a chooser for an image; the result returns as
     * request 58944.
     */
    public static void openGallery(Chat8Activity activity) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(Intent.createChooser(intent,
                activity.getResources().getString(R.string.gallery_app)), 58944);
    }

    /**
     * Starts from ACTION_PICK but switches the action to ACTION_GET_CONTENT for any video; the
     * result returns as request 301. An EXTRA_OUTPUT URI is still prepared, through FileProvider
     * from Android N on, because plain file URIs cannot be passed to other apps there.
     */
    public static void openVideoPicker(Chat8Activity activity) {
        Intent intent;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        }
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("return-data", true);
        activity.videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activeInstance, activeInstance.getPackageName() + ".fileprovider", createVideoFile()) : Uri.fromFile(createVideoFile());
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.videoUri);
        activity.startActivityForResult(intent, 301);
    }

    /**
     * Routes results by request code: 58944 picked image, 58945 camera capture, 301 picked video,
     * 42377 gift screen; any other code goes to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent video) {
        switch (requestCode) {
            case 58944:
                // A null bitmap, for a cancelled pick, opens no dialog; a picked bitmap is kept in
                // photo for the send.
                photo = ImagePicker.getPickedImage(this, resultCode, video);
                if (photo != null) {
                    showPhotoDialog(photo, false);
                }
                break;
            case 58945:
                File file = ImagePicker.getCameraFile(this);
                Uri galleryUrl = null;
                if (resultCode == Activity.RESULT_OK) {
                    // the 'data' parameter will be null if the photo was written to the file specified
                    // by MediaStore.EXTRA_OUTPUT
                    boolean data_isnull;
                    // data_isnull is true only when a returned URI exists and differs from the
                    // camera file's URI; then the returned URI is used, otherwise the camera
                    // file's URI. The URI form must match how the file was shared: FileProvider
                    // from N on, a file URI before.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        data_isnull = video != null && video.getData() != null && !video.getData().equals(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                    } else {
                        data_isnull = video != null && video.getData() != null && !video.getData().equals(Uri.fromFile(file));
                    }
                    if (!data_isnull) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            galleryUrl = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                        } else {
                            galleryUrl = Uri.fromFile(file);
                        }
                    } else {
                        // this is not our photo, use data
                        galleryUrl = video.getData();
                    }
                }
                if (galleryUrl != null) {
                    try {
                        // The path is resolved or copied out of the content URI and then checked
                        // for size; failures are only printed and no dialog appears.
                        String file_path = resolveFilePath(this, galleryUrl);
                        handleVideoFile(file_path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 301:
                if (resultCode == RESULT_OK) {
                    // A successful pick without data shows a long toast instead of opening the
                    // send dialog.
                    if (video.getData() != null) {
                        Uri mUri = video.getData();
                        try {
                            String file_path = resolveFilePath(this, mUri);
                            handleVideoFile(file_path);
                        } catch (IOException e) {
                            Log.e("dsvagrege", "compressVideo error!");
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Video selection failed.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 42377:
                // The gift screen returns text, gift code and image name in its extras; they
                // become SendMessageTask's first three arguments with an empty fourth. A null data
                // intent sends nothing, and the keyboard is hidden after a send.
                if (video != null) {
                    autoScroll = true;
                    new SendMessageTask().execute(video.getStringExtra("giftMess"), video.getStringExtra("giftCode"), video.getStringExtra("giftImage"), "");
                    messageList.requestFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, video);
                return;
        }
    }

    /**
     * Turns a content URI into a file path. It first reads the MediaStore _data column; if that
     * throws, for example because the column is absent or its value is null, the content is copied
     * into the app's data directory under a millisecond timestamp name and that path is returned.
     * A null cursor returns an empty string.
     */
    public static String resolveFilePath(Context context, Uri uri) throws IOException {
        Objects.requireNonNull(context, "context");
        Objects.requireNonNull(uri, "uri");
        ContentResolver contentResolver = context.getContentResolver();
        String[] strArr = {"_data"};
        Cursor query = null;
        try {
            query = contentResolver.query(uri, strArr, null, null, null);
            String str = "";
            if (query != null) {
                int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
                query.moveToFirst();
                str = query.getString(columnIndexOrThrow);
                Objects.requireNonNull(str, "cursor.getString(columnIndex)");
            }
            return str;
        } catch (Exception unused) {
            // the content has no file path: copy it into the app's data folder
            File file = new File(context.getApplicationInfo().dataDir + File.separator + System.currentTimeMillis());
            InputStream openInputStream = contentResolver.openInputStream(uri);
            if (openInputStream != null) {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] bytes = new byte[4096];
                // Copies in 4096-byte chunks until read reports no further bytes.
                while (true) {
                    int i = openInputStream.read(bytes);
                    if (i <= 0) {
                        break;
                    }
                    fileOutputStream.write(bytes, 0, i);
                }
            }
            String absolutePath = file.getAbsolutePath();
            Objects.requireNonNull(absolutePath, "file.absolutePath");
            return absolutePath;
        } finally {
            // The cursor is closed on every path, including the copy fallback.
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Shows the send-media dialog for a photo or, when flag is true, a video thumbnail with its
     * video marker and info text. The user picks a price from a fixed list, and the right button
     * sends it with gift code "C" and the price as the third argument; the photo, thumbnail and
     * video path already stored in the fields go as file parts.
     */
    public final void showPhotoDialog(Bitmap bitmap, Boolean flag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = (LinearLayout) View.inflate(activeInstance, R.layout.custom_dialog_photo, null);
        Button localTextView = (Button) view.findViewById(R.id.bt_left);
        Button localButton = (Button) view.findViewById(R.id.bt_right);
        final ImageView imageView = (ImageView) view.findViewById(R.id.imgQue);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.imgSel);
        ImageView imageView3 = (ImageView) view.findViewById(R.id.imgVideo);
        TextView localTextView2 = (TextView) view.findViewById(R.id.txtVinfo);
        imageView2.setImageBitmap(bitmap);
        if (flag) {
            imageView3.setVisibility(View.VISIBLE);
            localTextView2.setVisibility(View.VISIBLE);
        } else {
            imageView3.setVisibility(View.GONE);
        }
        MoneyAdapter moneyAdapter = new MoneyAdapter(this);
        moneyAdapter.addItem("0");
        moneyAdapter.addItem("10");
        moneyAdapter.addItem("20");
        moneyAdapter.addItem("30");
        moneyAdapter.addItem("50");
        moneyAdapter.addItem("100");
        moneyAdapter.addItem("200");
        moneyAdapter.addItem("300");
        moneyAdapter.addItem("500");
        // Default price index from coinAmount: below 100 gives 5, 100 to 199 gives 6, 200 to 299
        // gives 7, 300 to 499 keeps 8, 500 to 599 gives 9, and 600 or more gives 5. Example:
        // coinAmount 250 gives index 7. The index is handed to ChatSpinnerSelectionListener
        // together with the spinner.
        int i = 8;
        if (coinAmount >= 100) {
            if (coinAmount < 200) {
                i = 6;
            } else if (coinAmount < 300) {
                i = 7;
            } else if (coinAmount >= 500) {
                if (coinAmount < 600) {
                    i = 9;
                } else {
                    i = 5;
                }
            }
        } else {
            i = 5;
        }
        final Spinner spinner = (Spinner) view.findViewById(R.id.spnCoin);
        spinner.setAdapter(moneyAdapter);
        spinner.setOnItemSelectedListener(new ChatSpinnerSelectionListener(this, i, spinner));

        // Cancel clears all pending media, so the input watcher and the next send ignore them.
        localTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo = null;
                videoPath = null;
                videoThumb = null;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The chosen price is sent as the gift image argument; the media itself comes from the
        // photo, videoThumb and videoPath fields.
        localButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String item = String.valueOf(spinner.getSelectedItem());
                new SendMessageTask().execute("", "C", item, "");
            }
        });

        // Tooltip shown above the question image: 200 wide, arrow at the bottom centre, fade
        // animation. Taps on the image go to ChatBalloonClickListener with the balloon and the
        // image.
        Balloon.Builder localBuilder = new Balloon.Builder(activeInstance);
        localBuilder.setWidth(200);
        localBuilder.setArrowSize(10);
        localBuilder.setTextSize(15.0F);
        localBuilder.setArrowPosition(0.5f);
        localBuilder.setAlpha(0.9F);
        localBuilder.setCornerRadius(4.0f);
        localBuilder.setArrowOrientation(com.skydoves.balloon.ArrowOrientation.BOTTOM);
        localBuilder.setText(getResources().getString(R.string.send_media_info));
        localBuilder.setTextColor(Color.parseColor("#666666"));
        localBuilder.setBackgroundColor(Color.parseColor("#fbfbeb"));
        localBuilder.setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.FADE);
        Balloon balloon = localBuilder.build();

        imageView.setOnClickListener(new ChatBalloonClickListener(balloon, imageView));

        dialog = new Dialog(activeInstance);
        // Not cancelable, so only the two buttons or a later send close the dialog.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.show();

        // Only for a user whose own sex is "F", the tooltip task is posted 800 ms after the dialog
        // opens, and only the first time: the stored flag is read before it is set to true and
        // committed.
        if (AppUtil.getPref(Chat8Activity.activeInstance, "user_sex").equals("F")) {
            Context context = Chat8Activity.activeInstance;
            Boolean optionActive = context.getSharedPreferences("valdera_first", Activity.MODE_PRIVATE).getBoolean("photo_coin2", false);
            SharedPreferences.Editor editor = context.getSharedPreferences("valdera_first", Activity.MODE_PRIVATE).edit();
            editor.putBoolean("photo_coin2", true);
            editor.commit();
            if (!optionActive) {
                Handler handler = new Handler();
                handler.postDelayed(new ChatBalloonDismissTask(balloon, imageView), 800);
            }
        }
    }

    /**
     * Checks a picked or recorded video before offering it for sending. The path is kept in
     * videoPath either way; a small enough file gets a thumbnail and the send dialog, otherwise a
     * message with the computed size figure is shown.
     */
    public final void handleVideoFile(String cameraFilePath) {
        videoPath = cameraFilePath;
        File videoFile = new File(videoPath);

        // The byte length is divided by 1232896 and rounded to two decimals. Example: 2,465,792
        // bytes gives 2.0, times 100 is 200, rounded and divided by 100 gives 2.0. Figures of 100
        // or more are refused.
        double filesize = videoFile.length();
        filesize = Math.round((filesize / 1232896) * 100);
        filesize = filesize / 100;
        if (filesize < 100) {
            // A null thumbnail, which ThumbnailUtils returns when it cannot read a frame, shows
            // the error dialog instead of the send dialog.
            videoThumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

            if (videoThumb != null) {
                showPhotoDialog(videoThumb, true);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                builder.setTitle(R.string.fail)
                        .setMessage(R.string.video_error)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListener2());
                builder.show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
            builder.setMessage(String.format(getResources().getString(R.string.video23), String.valueOf(filesize)))
                    .setPositiveButton(R.string.confirm, new ChatDialogNoopListener());
            builder.show();
        }

    }

    /**
     * Toggles the alarm panel with the down or up animation and flips panelVisible; the view
     * argument is not read, hiddenPanel is always the target.
     */
    public void slideUpDown(View view) {
        Boolean visibility;
        if (!panelVisible) {
            Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.down);
            hiddenPanel.startAnimation(localAnimation);
            hiddenPanel.setVisibility(View.VISIBLE);
            visibility = true;
        } else {
            Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.up);
            hiddenPanel.startAnimation(localAnimation);
            hiddenPanel.setVisibility(View.INVISIBLE);
            visibility = false;
        }
        this.panelVisible = visibility;
    }

    /**
     * Closes any open custom dialog and asks for confirmation before deleting the room; confirm
     * goes to ChatRetryDialogClick with the activity, cancel to CancelListener.
     */
    public static void showDeleteConfirm(Chat8Activity activity) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
        builder.setTitle(R.string.confirm_del);
        builder.setMessage(R.string.str_bang_delete);
        builder.setPositiveButton(R.string.confirm, new ChatRetryDialogClick(activity))
                .setNegativeButton(R.string.cancel, new CancelListener());
        builder.show();
    }

    /**
     * Fetches the room's unread messages and appends them. Code 99 shows a non-cancelable alert
     * and stops the timer until the next onResume; code 1 appends every returned message in reply
     * order and jumps to the last row. Its own resultCode field shadows the activity's, so
     * getResultCode never sees a poll's code.
     */
    public final class PollNewMessagesTask extends AsyncTask<String, Void, JSONObject> {

        public final Chat8Activity outer = Chat8Activity.this;

        public int resultCode;
        public String resultMessage;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Blocks further timer and broadcast polls until onPostExecute clears it.
            busyFlag = true;
        }

        @Override
        public final JSONObject doInBackground(String... params) {

            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("user_sno", AppUtil.getPref(activeInstance, "user_sno"));
            paramsMap.put("user_uuid", AppUtil.getPref(activeInstance, "user_uuid"));
            paramsMap.put("user_id", AppUtil.getPref(activeInstance, "user_id"));
            paramsMap.put("user_login", AppUtil.getPref(activeInstance, "user_login"));
            paramsMap.put("bang_sno", bangSno);
            paramsMap.put("user_trans_on", transOn);
            paramsMap.put("chat_server", chatServer);
            paramsMap.put("user_device", "A");
            paramsMap.put("user_set_lang", AppUtil.getLanguage(Chat8Activity.activeInstance));
            paramsMap.put("user_app_code", "A2");
            // Every request in this class sends user_token and user_tag empty, user_device "A" and
            // user_app_code "A2".
            String userToken = "";
            String userTag = "";
            paramsMap.put("user_token", userToken);
            paramsMap.put("user_tag", userTag);
            String url = chatServer + "/core/bang_message_notread.php";
            JSONObject json = HttpClient.post(url, paramsMap);
            // A null reply leaves resultCode at 0, so onPostExecute only clears busyFlag.
            if (json != null) {
                try {
                    resultCode = json.getInt("success");
                    resultMessage = json.getString("message");
                    int userPoint = json.getInt("user_point");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return json;
        }

        @Override
        public final void onPostExecute(JSONObject json) {
            // Cleared before any handling, so a bad reply cannot block later polls.
            busyFlag = false;
            if (json != null) {
                if (resultCode == 99) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                    builder.setTitle(R.string.str_bang_alert).setMessage(resultMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new ChatRetryListener(this));
                    builder.show();
                    if (pollTimer != null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                } else if (resultCode == 1) {
                    Boolean loadAgain = false;
                    try {
                        JSONArray dataList = json.getJSONArray("data_list");
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject obj = (JSONObject) dataList.get(i);
                            ChatMessage m = new ChatMessage();
                            m.messSno = obj.getString("mess_sno");
                            m.isMe = obj.getBoolean("mess_isme");
                            m.message = obj.getString("mess_mess");
                            m.trans = obj.getString("mess_trans");
                            m.gubun = obj.getString("mess_gubun");
                            m.wdate = obj.getString("mess_wdate");
                            m.userThum = obj.getString("user_thum");
                            String user_image = obj.getString("user_image");
                            m.userName = obj.getString("user_name");
                            m.userSex = obj.getString("user_sex");
                            m.userSno = obj.getString("user_sno");
                            m.giftImage = obj.getString("mess_add1");
                            String mess_add2 = obj.getString("mess_add2");
                            String mess_add3 = obj.getString("mess_add3");
                            String user_auth = obj.getString("user_auth");
                            String user_country = obj.getString("user_country");
                            m.userAdmin = obj.getString("user_admin");
                            m.pay = obj.getInt("mess_pay");
                            m.open = obj.getInt("mess_open");
                            m.videoDel = obj.getString("video_del");

                            // only the last message of the list decides the reload
                            loadAgain = obj.getString("mess_gubun").equals("K");
                            addMessage(m);
                        }
                        // Jumps to the last row after all new rows are added.
                        messageList.setSelection(messageList.getCount() - 1);

                        if (loadAgain) {
                            // A reload through initViews recreates the list and adapter and
                            // fetches page 1 again, replacing the rows just appended.
                            initViews();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Also closes an overlay opened by another task, since the helper is shared.
                if (loadingHelper != null) {
                    loadingHelper.dismiss();
                    loadingHelper = null;
                }
            }
        }
    }

    /**
     * Posts one message as multipart form data to mess_send.php. The four string arguments are the
     * message text, gift code, gift image and to_go; a pending photo, video thumbnail and video
     * file are attached when their fields are set. The reply's success code chooses the outcome,
     * and only the default branch appends the returned rows and clears the pending media.
     */
    public final class SendMessageTask extends AsyncTask<String, Void, String> {

        public final Chat8Activity outer = Chat8Activity.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // A blocking spinner only for uploads; plain text and gift sends show none.
            if (photo != null || videoPath != null) {
                progressDialog = new ProgressDialog(Chat8Activity.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("");
                progressDialog.setMessage(getString(R.string.http_ing));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        public String resultBody = null;
        public String lastMessage = "";

        @Override
        public final String doInBackground(String... params) {

            String[] args = params;

            Charset charset;
            // StandardCharsets exists only from API 19, so older versions look up UTF-8 by name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                charset = StandardCharsets.UTF_8;
            } else {
                charset = Charset.forName("UTF-8");
            }

            String url = chatServer + "/core/mess_send.php";
            MultipartBuilder multipartBuilder = new MultipartBuilder();
            try {
                // Callers pass text sends as (text, "", "", ""), gifts as (text, code, image, ""),
                // priced media as ("", "C", price, "") and a video call notice as ("Video call",
                // "V", "", "").
                lastMessage = args[0];

                FormTextPart user_uuid = new FormTextPart(AppUtil.getPref(Chat8Activity.this, "user_uuid"), charset);
                FormTextPart user_id = new FormTextPart(AppUtil.getPref(Chat8Activity.this, "user_id"), charset);
                FormTextPart user_login = new FormTextPart(AppUtil.getPref(Chat8Activity.this, "user_login"), charset);
                FormTextPart from_user_sno = new FormTextPart(AppUtil.getPref(Chat8Activity.this, "user_sno"), charset);
                FormTextPart to_user_sno = new FormTextPart(friendSno, charset);

                FormTextPart bang_sno = new FormTextPart(bangSno, charset);
                FormTextPart to_message = new FormTextPart(args[0], charset);
                FormTextPart gift_code = new FormTextPart(args[1], charset);
                FormTextPart gift_image = new FormTextPart(args[2], charset);
                FormTextPart to_go = new FormTextPart(args[3], charset);

                FormTextPart user_device = new FormTextPart("A", charset);
                FormTextPart user_app_code = new FormTextPart("A2", charset);
                FormTextPart chat_server = new FormTextPart(chatServer, charset);
                FormTextPart user_set_lang = new FormTextPart(AppUtil.getLanguage(Chat8Activity.activeInstance), charset);

                FormTextPart user_token = new FormTextPart("", charset);
                FormTextPart user_tag = new FormTextPart("", charset);


                multipartBuilder.addPart("user_uuid", user_uuid);
                multipartBuilder.addPart("user_id", user_id);
                multipartBuilder.addPart("user_login", user_login);
                multipartBuilder.addPart("from_user_sno", from_user_sno);
                multipartBuilder.addPart("to_user_sno", to_user_sno);
                multipartBuilder.addPart("bang_sno", bang_sno);
                multipartBuilder.addPart("to_message", to_message);
                multipartBuilder.addPart("gift_code", gift_code);
                multipartBuilder.addPart("gift_image", gift_image);
                multipartBuilder.addPart("to_go", to_go);
                multipartBuilder.addPart("user_device", user_device);
                multipartBuilder.addPart("user_app_code", user_app_code);
                multipartBuilder.addPart("user_token", user_token);
                multipartBuilder.addPart("user_tag", user_tag);
                multipartBuilder.addPart("chat_server", chat_server);
                multipartBuilder.addPart("user_set_lang", user_set_lang);

                if (photo != null) {
                    // The photo and the thumbnail are both named with the user's own number plus
                    // ".jpg".
                    String file_photo = AppUtil.getPref(Chat8Activity.activeInstance, "user_sno") + ".jpg";
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    int quality = 100;
                    photo.compress(Bitmap.CompressFormat.JPEG, quality, bos);

                    // Quality drops by 10 until the JPEG is no larger than 350 KB in integer
                    // kilobytes, which means under 359,424 bytes. Example: 900 KB at 100, 420 KB
                    // at 90, 300 KB at 80, so the photo goes out at quality 80. Quality stops at 0.
                    while (bos.toByteArray().length / 1024 > 350 && quality > 0) {
                        quality -= 10;
                        bos.reset();
                        photo.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                    }
                    multipartBuilder.addPart("file_photo[]", new FilePart(file_photo, bos.toByteArray()));
                }
                if (videoThumb != null) {
                    String file_video_image = AppUtil.getPref(Chat8Activity.activeInstance, "user_sno") + ".jpg";
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The thumbnail is compressed before each size check, so the first quality at
                    // or under 400 KB in integer kilobytes is kept. Example: 520 KB at 100 and
                    // then 380 KB at 90 sends quality 90.
                    int quality = 100;
                    //
                    while (true) {
                        videoThumb.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                        if (bos.toByteArray().length / 1024 > 400) {
                            quality -= 10;
                            bos.reset();
                        } else {
                            break;
                        }
                    }
                    multipartBuilder.addPart("file_video_image[]", new FilePart(file_video_image, bos.toByteArray()));
                }
                // The video goes as a FileBody built from the stored path rather than as bytes in
                // this task.
                if (videoPath != null) {
                    File videoFile = new File(videoPath);
                    multipartBuilder.addPart("file_video[]", new FileBody(videoFile));
                }
                resultBody = AppUtil.postMultipart(url, multipartBuilder);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return resultBody;
        }

        @Override
        public final void onPostExecute(String response) {
            // The spinner and the open media dialog are both closed before the reply is examined.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (dialog != null) {
                dialog.dismiss();
            }
            // No body means no reply from the server; the send button is shown again.
            if (response == null) {
                AppUtil.showToast(Chat8Activity.this, getString(R.string.internet_nogood));
                sendButton.setVisibility(View.VISIBLE);
                giftButton.setVisibility(View.GONE);
            } else {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultC = json.getInt("success");
                    String resultMessage = json.getString("message");
                    int userPoint = json.getInt("user_point");
                    String chatAlarm = json.getString("chatAlarm");
                    String bang_sno = json.getString("bang_sno");

                    // For a room created by this message, the number comes from the reply and is
                    // stored as the current room, so later polls and sends use it.
                    if (bangSno.equals("")) {
                        bangSno = bang_sno;
                        saveCurrentBang(bang_sno);
                    }

                    // Codes 0, 2, 4 and 8 open dialogs and add no rows: 0 a failure message, 2 an
                    // offer to buy coins, 4 a non-cancelable notice handled by ChatLeaveListener,
                    // 8 a prompt handled by ChatSendGoListener. Any other code is treated as
                    // success.
                    if (resultC == 0) {
                        new AlertDialog.Builder(activeInstance).setTitle(R.string.fail).setMessage(resultMessage)
                                .setPositiveButton(R.string.confirm, new NoOpDialogListenerB()).show();
                        sendButton.setVisibility(View.VISIBLE);
                        giftButton.setVisibility(View.GONE);
                    } else if (resultC == 2) {
                        AlertDialog.Builder localBuilder = new AlertDialog.Builder(Chat8Activity.this);
                        localBuilder.setTitle(R.string.infor);
                        localBuilder.setMessage(Html.fromHtml(resultMessage));
                        localBuilder.setPositiveButton(R.string.confirm_buy, new ChatBuyCoinsListener(this))
                                .setNegativeButton(R.string.cancel, new NoOpDialogListenerC2());
                        localBuilder.show();
                        sendButton.setVisibility(View.VISIBLE);
                        giftButton.setVisibility(View.GONE);
                    } else if (resultC == 4) {
                        new AlertDialog.Builder(Chat8Activity.activeInstance)
                                .setTitle(R.string.infor)
                                .setMessage(resultMessage)
                                .setCancelable(false)
                                .setPositiveButton(R.string.confirm, new ChatLeaveListener(this))
                                .show();
                    } else if (resultC == 8) {
                        AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(Chat8Activity.activeInstance);
                        localBuilder2.setTitle(R.string.infor);
                        localBuilder2.setMessage(Html.fromHtml(resultMessage));
                        localBuilder2.setPositiveButton(R.string.go_send, new ChatSendGoListener(this))
                                .setNegativeButton(R.string.cancel, new NoOpDialogListenerD0());
                        localBuilder2.show();
                    } else {
                        // The reply's data_list holds the rows to append, usually the sent
                        // message; each goes through addMessage for date headers.
                        JSONArray data_list = json.getJSONArray("data_list");
                        for (int i = 0; i < data_list.length(); i++) {
                            JSONObject obj = (JSONObject) data_list.get(i);
                            ChatMessage m = new ChatMessage();
                            m.messSno = obj.getString("mess_sno");
                            m.isMe = obj.getBoolean("mess_isme");
                            m.message = obj.getString("mess_mess");
                            m.trans = obj.getString("mess_trans");
                            m.gubun = obj.getString("mess_gubun");
                            m.wdate = obj.getString("mess_wdate");
                            m.userThum = obj.getString("user_thum");
                            m.userSex = obj.getString("user_sex");
                            m.userSno = obj.getString("user_sno");
                            m.giftImage = obj.getString("mess_add1");
                            String mess_add2 = obj.getString("mess_add2");
                            String mess_add3 = obj.getString("mess_add3");
                            String user_auth = obj.getString("user_auth");
                            String user_country = obj.getString("user_country");
                            m.userAdmin = obj.getString("user_admin");
                            m.pay = obj.getInt("mess_pay");
                            m.open = obj.getInt("mess_open");
                            m.videoDel = obj.getString("video_del");

                            addMessage(m);
                        }
                        messageList.setSelection(messageList.getCount() - 1);

                        // The alarm text is refreshed on every reply that carries one, but the
                        // panel slides down by itself only for the first.
                        if (!chatAlarm.equals("")) {
                            alarmView.setText(Html.fromHtml(chatAlarm));
                        }
                        if (!chatAlarm.equals("") && !alarmShown) {
                            alarmShown = true;

                            if (!panelVisible) {
                                slideUpDown(hiddenPanel);
                            }
                        }
                        // Returns to the gift button and drops the sent media, so the next send
                        // goes out as text only.
                        sendButton.setVisibility(View.GONE);
                        giftButton.setVisibility(View.VISIBLE);
                        photo = null;
                        videoPath = null;
                        videoThumb = null;
                    }
                } catch (Exception e) {
                    // A malformed reply shows a generic toast and keeps any pending media for
                    // another try.
                    Toast.makeText(getApplicationContext(), "Message Server Error!!!",
                            Toast.LENGTH_SHORT).show();
                    Log.e("datexxx", e.getMessage(), e);
                }

            }
        }
    }

    /**
     * Loads page 1 of the room history and sets up the header, menu labels, input state,
     * translation settings and notice rows from the same reply. applyResult runs on the main
     * thread and relies on doInBackground having stored pageResponse, resultCode, pageEnd and
     * newBangSno.
     */
    public final class LoadHistoryTask extends AsyncTask<String, Void, String> {

        public final Chat8Activity outer = Chat8Activity.this;

        public String newBangSno;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // historyLoaded is set here so an initViews call during the load does not start a
            // second one.
            if (loadingHelper == null) loadingHelper = ProgressDialog2.showProgress(activeInstance);
            busyFlag = true;
            historyLoaded = true;
        }

        @Override
        public final String doInBackground(String... src) {
            // Resets paging so that LoadMoreTask continues from page 2.
            pageNumber = 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("page", Integer.toString(pageNumber));
            params.put("user_sno", AppUtil.getPref(activeInstance, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(activeInstance, "user_uuid"));
            params.put("user_id", AppUtil.getPref(activeInstance, "user_id"));
            params.put("user_login", AppUtil.getPref(activeInstance, "user_login"));
            params.put("user_sno2", friendSno);
            params.put("bang_sno", bangSno);
            params.put("user_device", "A");
            params.put("user_set_lang", AppUtil.getLanguage(Chat8Activity.activeInstance));
            params.put("user_app_code", "A2");
            params.put("user_token", "");
            params.put("user_tag", "");
            params.put("chat_server", chatServer);
            String url = chatServer + "/core/bang_message_page.php";
            // The reply is stored in activity fields, not returned; doInBackground always returns
            // null.
            pageResponse = HttpClient.post(url, params);
            if (pageResponse != null) {
                try {
                    resultCode = pageResponse.getInt("success");
                    pageEnd = pageResponse.getInt("pageEnd");
                    int bangLock = pageResponse.getInt("bang_ispay");
                    String bangUserSno = pageResponse.getString("bang_user_sno");
                    String bangStatus = pageResponse.getString("bang_status");
                    newBangSno = pageResponse.getString("bang_sno");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Applies a history reply in a fixed order: busy state and overlay first, then the room
         * number, the message rows, the header and flags, the translation settings, and finally
         * the notice and exit rows at the bottom. Each later block has its own try, so a missing
         * field skips only that block.
         */
        public final void applyResult() {
            Chat8Activity activity = Chat8Activity.this;
            setBusyFlag(activity, false);
            if (getLoadingHelper(activity) != null) {
                getLoadingHelper(activity).dismiss();
                clearLoadingHelper(activity);
            }
            // A null reply ends here with only a toast.
            if (getPageResponse(activity) == null) {
                AppUtil.showToast(activity, getString(R.string.internet_nogood));
                return;
            }

            // For a new room the number from the reply is adopted and stored as the current room.
            if (getBangSno(activity).equals("")) {
                setBangSno(activity, newBangSno);
                setCurrentBang(activity, getBangSno(activity));
            }
            // Code 4 shows a fixed non-cancelable message whose button goes to ChatExitListener;
            // no rows are loaded.
            if (getResultCode(activity) == 4) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.infor)
                        .setMessage("인증정보에 오류가 발생하였습니다. 앱을 다시 시작해 주세요.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new ChatExitListener(this))
                        .show();
            } else if (getResultCode(activity) == 1) {
                try {
                    // Clears the list, so a second history load does not duplicate rows.
                    getMessages(activity).clear();
                    JSONArray dataList = getPageResponse(activity).getJSONArray("data_list");
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject obj = (JSONObject) dataList.get(i);
                        ChatMessage m = new ChatMessage();
                        m.setMessSno(obj.getString("mess_sno"));
                        m.setIsMe(obj.getBoolean("mess_isme"));
                        m.setMessage(obj.getString("mess_mess"));
                        m.setTrans(obj.getString("mess_trans"));
                        m.setGubun(obj.getString("mess_gubun"));
                        m.setWdate(obj.getString("mess_wdate"));
                        m.setUserThum(obj.getString("user_thum"));
                        String user_image = obj.getString("user_image");
                        m.setUserName(obj.getString("user_name"));
                        m.setUserSex(obj.getString("user_sex"));
                        m.setUserSno(obj.getString("user_sno"));
                        m.setGiftImage(obj.getString("mess_add1"));
                        String mess_add2 = obj.getString("mess_add2");
                        String mess_add3 = obj.getString("mess_add3");
                        String user_auth = obj.getString("user_auth");
                        String user_country = obj.getString("user_country");
                        m.setUserAdmin(obj.getString("user_admin"));
                        m.setPay(obj.getInt("mess_pay"));
                        m.setOpen(obj.getInt("mess_open"));
                        m.setVideoDel(obj.getString("video_del"));

                        // t is a second, untouched copy; addMessageAtTop rewrites m.wdate into
                        // display form, and the raw server time in t is what addDateHeaderTop must
                        // parse.
                        ChatMessage t = new ChatMessage();
                        t.setMessSno(obj.getString("mess_sno"));
                        t.setIsMe(obj.getBoolean("mess_isme"));
                        t.setMessage(obj.getString("mess_mess"));
                        t.setTrans(obj.getString("mess_trans"));
                        t.setGubun(obj.getString("mess_gubun"));
                        t.setWdate(obj.getString("mess_wdate"));
                        t.setUserThum(obj.getString("user_thum"));
                        String user_image2 = obj.getString("user_image");
                        t.setUserName(obj.getString("user_name"));
                        t.setUserSex(obj.getString("user_sex"));
                        t.setUserSno(obj.getString("user_sno"));
                        t.setGiftImage(obj.getString("mess_add1"));
                        String mess_add22 = obj.getString("mess_add2");
                        String mess_add32 = obj.getString("mess_add3");
                        String user_auth2 = obj.getString("user_auth");
                        String user_country2 = obj.getString("user_country");
                        t.setUserAdmin(obj.getString("user_admin"));
                        t.setPay(obj.getInt("mess_pay"));
                        t.setOpen(obj.getInt("mess_open"));
                        t.setVideoDel(obj.getString("video_del"));

                        setTempMessage(activity, t);
                        // Each item is inserted at index 0, so rows end up in reverse reply order:
                        // items A, B, C show as C, B, A. The oldest message appears at the top
                        // only when the reply lists the newest first.
                        activity.addMessageAtTop(m);
                    }
                    // Jumps to the newest row at the bottom.
                    messageList.setSelection(messageList.getCount() - 1);
                    isLoading = false;
                    // pageEnd 1 means no older page exists: the scroll listener is removed so no
                    // further page is requested, and the header for the oldest message, taken from
                    // tempMessage, is placed at the very top.
                    if (getPageEnd(activity) == 1) {
                        getMessageList(activity).setOnScrollListener(null);
                        activity.addDateHeaderTop(getTempMessage(activity));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Runs for every non-null reply whatever its code, so the flags and header match
                // the reply even when no rows were loaded.
                setFriendFlag(activity, getPageResponse(activity).getBoolean("flag_friend"));
                setBlockFlag(activity, getPageResponse(activity).getBoolean("flag_block"));
                int user_point = getPageResponse(activity).getInt("user_point");
                String txt_consul = getPageResponse(activity).getString("txt_consul");
                //
                updateActionButtons(activity);
                // The alarm text is set now; the panel itself is shown later by the delayed
                // runnable.
                String alarm = getPageResponse(activity).getString("chatAlarm");
                getAlarmView(activity).setText(Html.fromHtml(alarm));
                //
                setUserSex(activity, getPageResponse(activity).getString("user_sex"));
                // The age line is coloured with the female or male text colour resource, and the
                // distance line follows only when the reply has one. Both lines stay hidden when
                // the reply's user_sex is empty.
                String user_page_txt = "";
                String user_dist_txt = "";
                if (!getPageResponse(activity).getString("user_sex").equals("")) {
                    if (getPageResponse(activity).getString("user_sex").equals("F")) {
                        user_page_txt = user_page_txt + "<font color='" + getResources().getColor(R.color.color_woman_text) + "'>"
                                + getPageResponse(activity).getString("user_age") + "";
                    } else if (getPageResponse(activity).getString("user_sex").equals("M")) {
                        user_page_txt = user_page_txt + "<font color='" + getResources().getColor(R.color.color_man_text) + "'>"
                                + getPageResponse(activity).getString("user_age") + "";
                    }
                    if (!getPageResponse(activity).getString("user_distance").equals("")) {
                        user_dist_txt = " " + getPageResponse(activity).getString("user_distance");
                    } else {
                        user_dist_txt = "";
                    }
                    user_page_txt = user_page_txt + "</font>";
                }
                if (!user_page_txt.equals("")) {
                    getPageText(activity).setVisibility(View.VISIBLE);
                    getPageText(activity).setText(Html.fromHtml(user_page_txt));
                    getDistanceView(activity).setVisibility(View.VISIBLE);
                    getDistanceView(activity).setText(Html.fromHtml(user_dist_txt));
                } else {
                    getPageText(activity).setVisibility(View.GONE);
                    getDistanceView(activity).setVisibility(View.GONE);
                }
                // Header style by the friend's number: below 50 shows the name with an alert
                // suffix and disables input, settings, video, gift, flag and country; 100 and
                // above is a regular member; 50 to 99 reaches the last branch, a service header
                // with input enabled. Example: 30 takes the first, 120 the second, 75 the last.
                int friendSno = getUserSno(activity);
                String htmlString;
                setUserAge(activity, getPageResponse(activity).getString("user_age"));
                if (friendSno < 50) {
                    htmlString = "<font color='" + getResources().getColor(R.color.color_admin_text) + "'>" + getFriendName(activity) + " " + getString(R.string.alert) + "</font>";
                    getSetupButton(activity).setVisibility(View.GONE);
                    getVideoImage(activity).setVisibility(View.GONE);
                    getGiftButton(activity).setVisibility(View.GONE);
                    getMessageInput(activity).setHint(R.string.chat1);
                    getMessageInput(activity).setEnabled(false);
                    getAddButton(activity).setEnabled(false);
                    getFlagImage(activity).setVisibility(View.GONE);
                    getNationNameView(activity).setVisibility(View.GONE);
                } else if (friendSno >= 100 || friendSno < 50) {
                    // An empty age disables input, settings, video, gift and flag for this
                    // partner, and the adapter also drops the profile link.
                    if (getUserAge(activity).equals("")) {
                        htmlString = "<font color='" + getResources().getColor(R.color.color_man_out) + "'>" + getFriendName(activity) + "</font>";
                        getSetupButton(activity).setVisibility(View.GONE);
                        getVideoImage(activity).setVisibility(View.GONE);
                        getGiftButton(activity).setVisibility(View.GONE);
                        getMessageInput(activity).setHint(R.string.chat1);
                        getMessageInput(activity).setEnabled(false);
                        getAddButton(activity).setEnabled(false);
                        getFlagImage(activity).setVisibility(View.GONE);
                        getNationNameView(activity).setVisibility(View.GONE);
                    } else {
                        if (getPageResponse(activity).getString("user_sex").equals("F")) {
                            htmlString = "<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + getFriendName(activity) + "</font>";
                        } else {
                            htmlString = "<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + getFriendName(activity) + "</font>";
                        }
                        getSetupButton(activity).setVisibility(View.VISIBLE);
                        getVideoImage(activity).setVisibility(View.VISIBLE);
                        Random random = new Random();
                        random.nextInt(2);
                        getMessageInput(activity).setHint(R.string.chat3);
                        getMessageInput(activity).setEnabled(true);
                        getAddButton(activity).setEnabled(true);
                        // The flag image loads from the image server's flag folder by the reply's
                        // country code.
                        String url = AppUtil.getServerUrl(Chat8Activity.activeInstance, "image") + "/flag/" + getPageResponse(activity).getString("user_country") + ".png";
                        Picasso.get().load(url).into(getFlagImage(activity));
                        getNationNameView(activity).setVisibility(View.VISIBLE);
                        getNationNameView(activity).setText(getPageResponse(activity).getString("user_country_name"));
                    }
                } else {
                    htmlString = "<font color='" + getResources().getColor(R.color.color_admin_text) + "'>" + getString(R.string.cs_message) + "</font>";
                    getSetupButton(activity).setVisibility(View.GONE);
                    getVideoImage(activity).setVisibility(View.GONE);
                    Random random = new Random();
                    random.nextInt(2);
                    getMessageInput(activity).setHint(R.string.chat3);
                    getMessageInput(activity).setEnabled(true);
                    getAddButton(activity).setEnabled(true);
                    getFlagImage(activity).setVisibility(View.GONE);
                    getNationNameView(activity).setVisibility(View.GONE);
                }
                getPageTitleView(activity).setText(Html.fromHtml(htmlString));
                // A non-empty txt_consul shows as a banner at the top; an empty one hides the
                // banner.
                if (!txt_consul.equals("")) {
                    getTopLayout(activity).setVisibility(View.VISIBLE);
                    getTopTextView(activity).setText(Html.fromHtml(txt_consul));
                } else {
                    getTopLayout(activity).setVisibility(View.GONE);
                }
                ///
                if (!alarm.equals("") && !getAlarmShown(activity)) {
                    // Posts the panel reveal 1200 ms after the load, unless a send already showed
                    // the alarm.
                    setDelayHandler(activity, new Handler());
                    getDelayHandler(activity).postDelayed(getShowRunnable(activity), 1200);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Kept in its own try so a missing user object does not skip the notice and exit rows
            // below.
            try {
                JSONObject user = getPageResponse(activity).getJSONObject("user");
                setTransOn(activity, user.getString("user_trans_on"));
                setTransDefault(activity, user.getString("user_trans_default"));
                setTransDeon(activity, user.getString("user_trans_deon"));
                setTransLang(activity, user.getString("user_trans_sellang"));
                setTransLangName(activity, user.getString("user_trans_sellang_name"));
                // user_pset goes into coinAmount, which picks the default price in the photo
                // dialog.
                setPageSize(activity, user.getInt("user_pset"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The notice and exit rows are appended after the history, at the bottom, with types
            // NOTICE and OUT; the adapter checks these types before its empty-wdate test for date
            // headers.
            try {
                if (!getPageResponse(activity).getString("chat_notice").equals("")) {
                    ChatMessage m = new ChatMessage();
                    m.setMessSno("");
                    m.setIsMe(false);
                    m.setMessage(getPageResponse(activity).getString("chat_notice"));
                    m.setGubun("NOTICE");
                    m.setWdate("");
                    m.setUserThum("");
                    m.setUserSex("");
                    m.setUserSno("");
                    m.setGiftImage("");
                    m.setUserAdmin("");
                    m.setPay(0);
                    m.setOpen(1);
                    m.setVideoDel("");
                    getMessages(activity).add(m);
                    getAdapter(activity).notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (getPageResponse(activity).getString("chat_out").equals("Y")) {
                    ChatMessage m = new ChatMessage();
                    m.setMessSno("");
                    m.setIsMe(false);
                    m.setMessage("");
                    m.setGubun("OUT");
                    m.setWdate("");
                    m.setUserThum("");
                    m.setUserSex("");
                    m.setUserSno("");
                    m.setGiftImage("");
                    m.setUserAdmin("");
                    m.setPay(0);
                    m.setOpen(1);
                    m.setVideoDel("");
                    getMessages(activity).add(m);
                    getAdapter(activity).notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared last so that a later initViews can load the history again.
            setHistoryLoaded(activity, false);
        }

        @Override
        public final void onPostExecute(String result) {
            applyResult();
        }
    }

    /**
     * Inserts one older message at the top and keeps day headers in place while paging upward.
     * Example: inserting a message from day D2, then another from D2, then one from D1: at the D1
     * message lastDateRaw is the D2 label, so a D2 header goes in first and the D1 message above
     * it, giving D1 message, D2 header, D2 rows. If parsing fails both labels stay empty.
     */
    public final void addMessageAtTop(ChatMessage chatMessage) {
        String dateA = "", dateB = "";
        try {
            Date date = parseFormat.parse(chatMessage.wdate);
            dateA = newDateFormat.format(date);
            dateB = viewDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // No header before the first insertion, because lastDateRaw is empty until then.
        if (!lastDateRaw.equals("") && !dateA.equals(lastDateRaw)) {
            ChatMessage m = new ChatMessage();
            m.messSno = "";
            m.isMe = false;
            m.message = lastDateRaw;
            m.gubun = "";
            m.wdate = "";
            m.userThum = "";
            m.userSex = "";
            m.userSno = "";
            m.giftImage = "";
            m.userAdmin = "";
            m.pay = 0;
            m.open = 1;
            m.videoDel = "";
            messages.add(0, m);
            adapter.notifyDataSetChanged();
        }
        lastDateRaw = dateA;
        // The server time is replaced by the display time here, so callers keep a raw copy in
        // tempMessage.
        chatMessage.wdate = dateB;
        messages.add(0, chatMessage);
        adapter.notifyDataSetChanged();
        // The first top insertion is the newest history message, so its day seeds lastDate and a
        // new message of the same day appended later gets no duplicate header.
        if (!hasDateHeader) {
            lastDate = dateA;
            hasDateHeader = true;
        }
    }

    /**
     * Puts the day header for the oldest loaded message at index 0. addMessageAtTop only writes a
     * header for the newer day when the day changes, so without this the topmost day would have
     * none.
     */
    public final void addDateHeaderTop(ChatMessage chatMessage) {
        String dateA = "", dateB = "";
        try {
            Date date = parseFormat.parse(chatMessage.wdate);
            dateA = newDateFormat.format(date);
            dateB = viewDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ChatMessage m = new ChatMessage();
        m.messSno = "";
        m.isMe = false;
        m.message = dateA;
        m.gubun = "";
        m.wdate = "";
        m.userThum = "";
        m.userSex = "";
        m.userSno = "";
        m.giftImage = "";
        m.userAdmin = "";
        m.pay = 0;
        m.open = 1;
        m.videoDel = "";
        messages.add(0, m);
        adapter.notifyDataSetChanged();
    }


    /**
     * Appends a message at the bottom, adding a header row first when its day label differs from
     * lastDate. Example: lastDate is day D and a message from day D+1 arrives: a D+1 header and
     * then the message are appended, and lastDate becomes D+1.
     */
    public final void addMessage(ChatMessage chatMessage) {
        String dateA = "", dateB = "";
        try {
            Date date = parseFormat.parse(chatMessage.wdate);
            dateA = newDateFormat.format(date);
            dateB = viewDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!dateA.equals(lastDate)) {
            ChatMessage m = new ChatMessage();
            m.messSno = "";
            m.isMe = false;
            m.message = dateA;
            m.gubun = "";
            m.wdate = "";
            m.userThum = "";
            m.userSex = "";
            m.userSno = "";
            m.giftImage = "";
            m.userAdmin = "";
            m.pay = 0;
            m.open = 1;
            m.videoDel = "";
            messages.add(m);
            adapter.notifyDataSetChanged();
            lastDate = dateA;
        }
        // The bubble shows the display time from viewDateFormat, not the server time.
        chatMessage.wdate = dateB;
        messages.add(chatMessage);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the header icon and menu labels from the flags: the icon starts as a dot, becomes the
     * friend icon when friendFlag is set, and the block icon when blockFlag is set, which wins
     * when both are true.
     */
    public static void updateActionButtons(Chat8Activity activity) {

        activity.iconButton.setImageResource(R.drawable.dot);
        if (activity.friendFlag) {
            activity.iconButton.setImageResource(R.drawable.icon_ban5);
            activity.friendView.setText(R.string.str36);
        } else {
            activity.friendView.setText(R.string.str37);
        }
        if (activity.blockFlag) {
            activity.iconButton.setImageResource(R.drawable.icon_ban6);
            activity.blockView.setText(R.string.str38);
        } else {
            activity.blockView.setText(R.string.str39);
        }
    }

    /**
     * Loads the next older page and inserts its messages above the current ones with the same top
     * insertion and date logic as the history load, but without clearing the list or touching the
     * header.
     */
    public final class LoadMoreTask extends AsyncTask<String, Void, String> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (loadingHelper == null) loadingHelper = ProgressDialog2.showProgress(activeInstance);
            busyFlag = true;
        }

        @Override
        public final String doInBackground(String... src) {
            // The page number is advanced on the background thread before the request is built.
            pageNumber += 1;
            HashMap<String, String> params = new HashMap<>();
            params.put("page", Integer.toString(pageNumber));
            params.put("user_sno", AppUtil.getPref(activeInstance, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(activeInstance, "user_uuid"));
            params.put("user_id", AppUtil.getPref(activeInstance, "user_id"));
            params.put("user_login", AppUtil.getPref(activeInstance, "user_login"));
            params.put("user_sno2", friendSno);
            params.put("bang_sno", bangSno);
            params.put("user_device", "A");
            params.put("user_set_lang", AppUtil.getLanguage(Chat8Activity.activeInstance));
            params.put("user_app_code", "A2");
            params.put("user_token", "");
            params.put("user_tag", "");
            params.put("chat_server", chatServer);
            String url = chatServer + "/core/bang_message_page.php";
            pageResponse = HttpClient.post(url, params);
            if (pageResponse != null) {
                try {
                    resultCode = pageResponse.getInt("success");
                    pageEnd = pageResponse.getInt("pageEnd");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            busyFlag = false;
            if (loadingHelper != null) {
                loadingHelper.dismiss();
                loadingHelper = null;
            }
            if (pageResponse == null) {
                AppUtil.showToast(Chat8Activity.this, getString(R.string.internet_nogood));
            } else {
                if (resultCode == 1) {
                    try {
                        JSONArray dataList = pageResponse.getJSONArray("data_list");
                        for (int i = 0; i < dataList.length(); i += 1) {
                            JSONObject obj = (JSONObject) dataList.get(i);
                            ChatMessage m = new ChatMessage();
                            m.messSno = obj.getString("mess_sno");
                            m.isMe = obj.getBoolean("mess_isme");
                            m.message = obj.getString("mess_mess");
                            m.trans = obj.getString("mess_trans");
                            m.gubun = obj.getString("mess_gubun");
                            m.wdate = obj.getString("mess_wdate");
                            m.userThum = obj.getString("user_thum");
                            String user_image = obj.getString("user_image");
                            m.userName = obj.getString("user_name");
                            m.userSex = obj.getString("user_sex");
                            m.userSno = obj.getString("user_sno");
                            m.giftImage = obj.getString("mess_add1");
                            String mess_add2 = obj.getString("mess_add2");
                            String mess_add3 = obj.getString("mess_add3");
                            String user_auth = obj.getString("user_auth");
                            String user_country = obj.getString("user_country");
                            m.userAdmin = obj.getString("user_admin");
                            m.pay = obj.getInt("mess_pay");
                            m.open = obj.getInt("mess_open");
                            m.videoDel = obj.getString("video_del");

                            ChatMessage t = new ChatMessage();
                            t.messSno = obj.getString("mess_sno");
                            t.isMe = obj.getBoolean("mess_isme");
                            t.message = obj.getString("mess_mess");
                            t.trans = obj.getString("mess_trans");
                            t.gubun = obj.getString("mess_gubun");
                            t.wdate = obj.getString("mess_wdate");
                            t.userThum = obj.getString("user_thum");
                            String user_image2 = obj.getString("user_image");
                            t.userName = obj.getString("user_name");
                            t.userSex = obj.getString("user_sex");
                            t.userSno = obj.getString("user_sno");
                            t.giftImage = obj.getString("mess_add1");
                            String mess_add22 = obj.getString("mess_add2");
                            String mess_add32 = obj.getString("mess_add3");
                            String user_auth2 = obj.getString("user_auth");
                            String user_country2 = obj.getString("user_country");
                            t.userAdmin = obj.getString("user_admin");
                            t.pay = obj.getInt("mess_pay");
                            t.open = obj.getInt("mess_open");
                            t.videoDel = obj.getString("video_del");

                            tempMessage = t;
                            addMessageAtTop(m);
                        }
                        adapter.notifyDataSetChanged();
                        // Keeps the row at index messages.size() minus pendingCount at the top of
                        // the visible list after the insert.
                        messageList.setSelectionFromTop(messages.size() - pendingCount, 0);
                        isLoading = false;
                        // As in the history load, the last page stops paging and adds the header
                        // for the oldest message.
                        if (pageEnd == 1) {
                            messageList.setOnScrollListener(null);
                            addDateHeaderTop(tempMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Validates and sends the typed text. Trimmed empty text clears the field and shows a toast;
     * more than 500 characters keeps the text and shows a dialog; anything else clears the input,
     * switches to the gift button, sets autoScroll and starts SendMessageTask. Example: 501
     * characters after trimming are refused, 500 are sent.
     */
    public static void sendMessage(Chat8Activity activity) {
        String txt_mess = activity.messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(txt_mess)) {
            activity.messageInput.setText("");
            AppUtil.showToast(activity, activity.getString(R.string.no_message));
        } else if (txt_mess.length() > 500) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
            builder.setTitle(R.string.infor)
                    .setMessage(R.string.word_long)
                    .setPositiveButton(R.string.confirm, new DismissClickListener());
            builder.show();
        } else {
            activity.messageInput.setText("");
            activity.sendButton.setVisibility(View.GONE);
            activity.giftButton.setVisibility(View.VISIBLE);
            activity.autoScroll = true;
            activity.new SendMessageTask().execute(txt_mess, "", "", "");
        }
    }

    /**
     * Deletes the room on the server. Success shows a toast and leaves through goBack; any other
     * code shows the server's message.
     */
    public final class DeleteBangTask extends AsyncTask<String, Void, String> {

        public int resultCode;
        public String resultMessage;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (loadingHelper == null) loadingHelper = ProgressDialog2.showProgress(activeInstance);
        }

        @Override
        public final String doInBackground(String... params) {

            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("user_sno", AppUtil.getPref(activeInstance, "user_sno"));
            paramsMap.put("user_uuid", AppUtil.getPref(activeInstance, "user_uuid"));
            paramsMap.put("user_id", AppUtil.getPref(activeInstance, "user_id"));
            paramsMap.put("user_login", AppUtil.getPref(activeInstance, "user_login"));
            paramsMap.put("bang_sno", bangSno);
            paramsMap.put("user_device", "A");
            paramsMap.put("user_set_lang", AppUtil.getLanguage(Chat8Activity.activeInstance));
            paramsMap.put("user_app_code", "A2");
            paramsMap.put("user_token", "");
            paramsMap.put("user_tag", "");

            String url = chatServer + "/core/bang_delete.php";
            JSONObject json = HttpClient.post(url, paramsMap);
            try {
                // A null reply makes getInt throw; the exception is caught, resultCode stays 0 and
                // the failure dialog appears.
                resultCode = json.getInt("success");
                resultMessage = json.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (loadingHelper != null) {
                loadingHelper.dismiss();
                loadingHelper = null;
            }
            if (resultCode == 1) {
                AppUtil.showToast(Chat8Activity.this, getResources().getString(R.string.str_del_ok));
                goBack();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                builder.setTitle(R.string.infor).setMessage(resultMessage)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListenerD2());
                builder.show();
            }
        }
    }

    /**
     * Adds or removes the partner as a friend and, on success, flips friendFlag and refreshes the
     * icon and menu labels.
     */
    public final class FriendTask extends AsyncTask<String, Void, String> {
        public int resultCode;
        public String resultMessage;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public final String doInBackground(String... params) {

            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("user_sno", AppUtil.getPref(activeInstance, "user_sno"));
            paramsMap.put("user_uuid", AppUtil.getPref(activeInstance, "user_uuid"));
            paramsMap.put("user_id", AppUtil.getPref(activeInstance, "user_id"));
            paramsMap.put("user_login", AppUtil.getPref(activeInstance, "user_login"));

            paramsMap.put("fr_user_sno", friendSno);
            paramsMap.put("user_device", "A");
            paramsMap.put("user_set_lang", AppUtil.getLanguage(Chat8Activity.activeInstance));
            paramsMap.put("user_app_code", "A2");
            paramsMap.put("user_token", "");
            paramsMap.put("user_tag", "");
            // flag_friend carries the requested state: "N" when the partner is already a friend,
            // "Y" to add.
            paramsMap.put("flag_friend", friendFlag ? "N" : "Y");

            String url = chatServer + "/core/bang_friend.php";
            JSONObject json = HttpClient.post(url, paramsMap);
            try {
                resultCode = json.getInt("success");
                resultMessage = json.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (loadingHelper != null) {
                loadingHelper.dismiss();
                loadingHelper = null;
            }

            // The local flag changes only on code 1; other codes, including a missing reply, show
            // the message dialog.
            if (resultCode == 1) {
                if (friendFlag) {
                    friendFlag = false;
                    AppUtil.showToast(Chat8Activity.this, getResources().getString(R.string.str_friend_free));
                } else {
                    friendFlag = true;
                    AppUtil.showToast(Chat8Activity.this, getResources().getString(R.string.str_friend_ok));
                }
                updateActionButtons(Chat8Activity.this);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                builder.setTitle(R.string.infor).setMessage(resultMessage)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListenerD3());
                builder.show();
            }
        }
    }

    /**
     * Blocks or unblocks the partner in this room and, on success, flips blockFlag and refreshes
     * the icon and menu labels.
     */
    public final class BlockUserTask extends AsyncTask<String, Void, String> {

        public int resultCode;
        public String resultMessage;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(String... params) {

            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("user_sno", AppUtil.getPref(activeInstance, "user_sno"));
            paramsMap.put("user_uuid", AppUtil.getPref(activeInstance, "user_uuid"));
            paramsMap.put("user_id", AppUtil.getPref(activeInstance, "user_id"));
            paramsMap.put("user_login", AppUtil.getPref(activeInstance, "user_login"));

            paramsMap.put("bl_user_sno", friendSno);
            paramsMap.put("bang_sno", bangSno);
            paramsMap.put("user_device", "A");
            paramsMap.put("user_set_lang", AppUtil.getLanguage(Chat8Activity.activeInstance));
            paramsMap.put("user_app_code", "A2");
            paramsMap.put("user_token", "");
            paramsMap.put("user_tag", "");
            // flag_block carries the requested state: "N" when the partner is already blocked, "Y"
            // to block.
            paramsMap.put("flag_block", (blockFlag ? "N" : "Y"));

            String url = chatServer + "/core/bang_block.php";

            JSONObject json = HttpClient.post(url, paramsMap);
            try {
                resultCode = json.getInt("success");
                resultMessage = json.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (loadingHelper != null) {
                loadingHelper.dismiss();
                loadingHelper = null;
            }
            if (resultCode == 1) {

                if (blockFlag) {
                    blockFlag = false;
                    AppUtil.showToast(Chat8Activity.this, getResources().getString(R.string.str_block_free));
                } else {
                    blockFlag = true;
                    AppUtil.showToast(Chat8Activity.this, getResources().getString(R.string.str_block_ok));
                }
                updateActionButtons(Chat8Activity.this);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activeInstance);
                builder.setTitle(R.string.infor).setMessage(resultMessage)
                        .setPositiveButton(R.string.confirm, new AdRewardDismissListener());
                builder.show();
            }
        }
    }

    /**
     * Saves the translation settings. params holds on, default, deon and selected language in that
     * order, and the reply's "user" object is read back into the fields and preferences.
     */
    public final class SaveTransTask extends AsyncTask<String, Void, String> {

        public JSONObject json;
        public int resultCode;
        public String resultMessage;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            loadingHelper = ProgressDialog2.showProgress(activeInstance);
        }

        @Override
        public final String doInBackground(String... params) {

            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("user_sno", AppUtil.getPref(activeInstance, "user_sno"));
            paramsMap.put("user_uuid", AppUtil.getPref(activeInstance, "user_uuid"));
            paramsMap.put("user_id", AppUtil.getPref(activeInstance, "user_id"));
            paramsMap.put("user_login", AppUtil.getPref(activeInstance, "user_login"));

            paramsMap.put("user_trans_on", params[0]);
            paramsMap.put("user_trans_default", params[1]);
            paramsMap.put("user_trans_deon", params[2]);
            paramsMap.put("user_trans_sellang", params[3]);
            paramsMap.put("user_device", "A");
            paramsMap.put("user_set_lang", AppUtil.getLanguage(Chat8Activity.activeInstance));
            paramsMap.put("user_app_code", "A2");

            String userToken = "";
            String userTag = "";
            paramsMap.put("user_token", userToken);
            paramsMap.put("user_tag", userTag);

            // Posted to the "app1" server through HttpClient.post, not to the chat server like the
            // other tasks.
            String url = AppUtil.getServerUrl(Chat8Activity.activeInstance, "app1") + "/core/profile_trans_save.php";

            json = HttpClient.post(url, paramsMap);
            if (json != null) {
                try {
                    resultCode = json.getInt("success");
                    resultMessage = json.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (loadingHelper != null) {
                loadingHelper.dismiss();
            }

            // A null reply shows the network toast, code 0 a dialog, and anything else closes the
            // settings dialog and applies the saved values.
            if (json == null) {
                AppUtil.showToast(Chat8Activity.this, getString(R.string.internet_nogood));
            } else if (resultCode == 0) {
                new AlertDialog.Builder(activeInstance).setTitle(R.string.infor).setMessage(resultMessage)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListenerE()).show();
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    JSONObject user = json.getJSONObject("user");
                    transOn = user.getString("user_trans_on");
                    transDefault = user.getString("user_trans_default");
                    String userTs = user.getString("user_trans_deon");
                    transLang = user.getString("user_trans_sellang");
                    String userLn = user.getString("user_trans_sellang_name");

                    // The saved values are mirrored into app preferences, so other screens read
                    // the same settings.
                    AppUtil.setPref(activeInstance, "user_trans_on", user.getString("user_trans_on"));
                    AppUtil.setPref(activeInstance, "user_trans_deon", user.getString("user_trans_deon"));

                    AppUtil.setPref(activeInstance, "user_trans_sellang", user.getString("user_trans_sellang"));
                    AppUtil.setPref(activeInstance, "user_trans_sellang_name", user.getString("user_trans_sellang_name"));

                    // An empty server message gives the default done toast; otherwise the server's
                    // text shows as a centred long toast.
                    if (resultMessage.equals("")) {
                        AppUtil.showToast(Chat8Activity.this, getString(R.string.profile_done));
                    } else {
                        Toast toast = Toast.makeText(Chat8Activity.this, resultMessage, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pays for one locked media message. params[0] is the message number and params[1] the media
     * type; on success "PT" opens the photo viewer and "VI" the video player with the URL from the
     * reply, and the new point total is saved. Code 2 offers to buy coins, other codes show the
     * message.
     */
    public final class PayMediaTask extends AsyncTask<String, Void, String> {

        public final Chat8Activity outer = Chat8Activity.this;

        public int resultCode;
        public String resultMessage;
        public String mediaType;
        public String mediaUrl;
        public int allPoint = 0;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (loadingHelper == null) loadingHelper = ProgressDialog2.showProgress(activeInstance);
        }

        @Override
        public final String doInBackground(String... params) {
            // mediaType is stored before the request so onPostExecute can choose the viewer.
            mediaType = params[1];
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("user_sno", AppUtil.getPref(activeInstance, "user_sno"));
            paramsMap.put("user_uuid", AppUtil.getPref(activeInstance, "user_uuid"));
            paramsMap.put("user_id", AppUtil.getPref(activeInstance, "user_id"));
            paramsMap.put("user_login", AppUtil.getPref(activeInstance, "user_login"));
            paramsMap.put("bang_sno", bangSno);
            paramsMap.put("mess_sno", params[0]);
            paramsMap.put("user_device", "A");
            paramsMap.put("user_set_lang", AppUtil.getLanguage(Chat8Activity.activeInstance));
            paramsMap.put("user_app_code", "A2");
            paramsMap.put("user_token", "");
            paramsMap.put("user_tag", "");

            String url = chatServer + "/core/bang_pay.php";
            JSONObject json = HttpClient.post(url, paramsMap);
            try {
                resultCode = json.getInt("success");
                resultMessage = json.getString("message");
                mediaUrl = json.getString("mediaUrl");
                allPoint = json.getInt("allPoint");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            if (loadingHelper != null) {
                loadingHelper.dismiss();
                loadingHelper = null;
            }
            if (resultCode == 1) {
                AppUtil.showToast(Chat8Activity.this, resultMessage);
                // initViews reloads the room, so the paid message is fetched again with its new
                // state before the viewer opens.
                initViews();
                Intent intent;
                if (mediaType.equals("PT")) {
                    intent = new Intent(activeInstance, Photo8Activity.class);
                    intent.putExtra("image_url", AppUtil.getServerUrl(activeInstance, "image") + "/chat/" + mediaUrl);
                    activeInstance.startActivity(intent);
                } else if (mediaType.equals("VI")) {
                    intent = new Intent(activeInstance, Video8Player.class);
                    intent.putExtra("videoUrl", AppUtil.getServerUrl(activeInstance, "image") + "/video/" + mediaUrl);
                    intent.putExtra("videoFile", "");
                    activeInstance.startActivity(intent);
                }
                // allPoint stays 0 when the reply lacks it.
                AppUtil.savePoint(allPoint, activeInstance);
            } else if (resultCode == 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Chat8Activity.this);
                builder.setTitle(R.string.infor);
                builder.setMessage(Html.fromHtml(resultMessage));
                builder.setPositiveButton(R.string.confirm_buy, new BuyCoinsChatClickListener(this))
                        .setNegativeButton(R.string.cancel, new NoOpDialogListenerE0());
                builder.show();
            } else {
                new AlertDialog.Builder(activeInstance).setTitle(R.string.infor).setMessage(resultMessage)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListenerE3()).show();
            }
        }
    }

    /**
     * Turns ChatMessage items into rows. Type checks run in a fixed order, OUT, then NOTICE, then
     * empty wdate for a date header, then a chat bubble, so notice and exit rows, whose wdate is
     * also empty, never show as headers. Bubbles use the chat_right layout for the user's own
     * messages and chat_left otherwise, then fill by gubun: "M" photo, "O" video, "G" gift, "V"
     * video call, anything else text.
     */
    public final class MessageAdapter extends BaseAdapter {

        public final Animation animation;

        /**
         * The same list object as the activity's messages field, so additions there appear after
         * notifyDataSetChanged.
         */
        public final List<ChatMessage> messages;
        public final Activity activity;
        public final Chat8Activity chatActivity = Chat8Activity.this;

        public MessageAdapter(Activity activity, ArrayList<ChatMessage> messages) {
            this.activity = activity;
            this.messages = messages;
            // Loaded once and reused for the last row's entry animation.
            animation = AnimationUtils.loadAnimation(activity, R.anim.chat_box);
        }

        @Override
        public final int getCount() {
            return messages != null ? messages.size() : 0;
        }

        @Override
        public final Object getItem(int i) {
            return messages != null ? messages.get(i) : null;
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        /**
         * Each call inflates a new row from scratch; the recycled view passed in is not reused.
         */
        @Override
        public final View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ChatMessage message = (ChatMessage) getItem(position);
            // showTrans is reset on every bind and set again only for text rows with a
            // translation; the long-press copy reads it.
            Boolean showTrans = message.showTrans = Boolean.FALSE;

            View convertView;
            if (message.gubun.equals("OUT")) {
                convertView = vi.inflate(R.layout.chat_info_out, null);
                TextView delUser = (TextView) convertView.findViewById(R.id.layDelUser);
                delUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteConfirm(Chat8Activity.this);
                    }
                });
            } else if (message.gubun.equals("NOTICE")) {
                convertView = vi.inflate(R.layout.chat_info_box, null);
                TextView noticeInfo = (TextView) convertView.findViewById(R.id.txtChatNotice);
                noticeInfo.setText(message.message);
                // Links are added only when the text contains "http".
                if (message.message.contains("http")) {
                    Linkify.addLinks(noticeInfo, Linkify.WEB_URLS);
                }
            } else if (message.wdate.equals("")) {
                convertView = vi.inflate(R.layout.da_list_item_chat_date, null);
                TextView txtInfo = (TextView) convertView.findViewById(R.id.txtInfo);
                txtInfo.setText(message.message);
            } else {

                convertView = message.isMe ? vi.inflate(R.layout.da_list_item_chat_right, null) : vi.inflate(R.layout.da_list_item_chat_left, null);

                TextView txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);
                TextView txtTrans = (TextView) convertView.findViewById(R.id.txtMessageTrans);
                View txtLine = convertView.findViewById(R.id.viewLine);
                ImageView transImg = (ImageView) convertView.findViewById(R.id.imgTrans);
                TextView txtInfo = (TextView) convertView.findViewById(R.id.txtInfo);
                TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
                ImageView imgUser = (ImageView) convertView.findViewById(R.id.imgFile);
                ImageView imgMessage = (ImageView) convertView.findViewById(R.id.imgMess);
                ImageView imgPlay = (ImageView) convertView.findViewById(R.id.imgVideo);
                LinearLayout gl = (LinearLayout) convertView.findViewById(R.id.layGift);
                FrameLayout il = (FrameLayout) convertView.findViewById(R.id.layImg);
                TextView giftMessage = (TextView) convertView.findViewById(R.id.txtGiftMessage);
                ImageView giftImage = (ImageView) convertView.findViewById(R.id.imgGiftMess);
                LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.layMessage);
                TextView txtCoin = (TextView) convertView.findViewById(R.id.txtCoin);

                txtInfo.setText(message.wdate);
                txtName.setText(message.userName);
                // Without a thumbnail a default picture by sex is loaded from the image server:
                // one for "F", one for "M", a generic one otherwise.
                if (!message.userThum.equals("")) {
                    RequestCreator request = Picasso.get().load(message.userThum);
                    request.transform(new ProfileTransform());
                    request.into(imgUser);
                } else {
                    RequestCreator request;
                    if (message.userSex.equals("F")) {
                        request = Picasso.get().load(AppUtil.getServerUrl(activity, "image") + "/basic/profile_default1b.png");
                    } else if (message.userSex.equals("M")) {
                        request = Picasso.get().load(AppUtil.getServerUrl(activity, "image") + "/basic/profile_default2b.png");
                    } else {
                        request = Picasso.get().load(AppUtil.getServerUrl(activity, "image") + "/basic/who.png");
                    }
                    request.transform(new ProfileTransform());
                    request.into(imgUser);
                }
                // No profile link for admin messages or when the partner's age from the history
                // reply is empty.
                imgUser.setOnClickListener(message.userAdmin.equals("Y") || userAge.equals("") ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent localIntent = new Intent(activity, Profile8View.class);
                        localIntent.putExtra("view_user", message.userSno);
                        activity.startActivity(localIntent);
                    }
                });
                // A coin label appears only for a price above zero.
                if (message.pay > 0) {
                    txtCoin.setVisibility(View.VISIBLE);
                    txtCoin.setText(String.valueOf(message.pay));
                }
                // Photo: open 1 loads the rounded thumbnail with a placeholder and opens the full
                // image on tap; otherwise the thumbnail is blurred before rounding and taps go to
                // ChatItemClickListener with the message.
                if (message.gubun.equals("M")) {
                    if (message.open == 1) {
                        RequestCreator request = Picasso.get().load(AppUtil.getServerUrl(activity, "image") + "/chat/" + message.userSno + "/thum_" + message.message);
                        request.transform(new CircleTransform(12, Color.parseColor("#444444")));
                        request.placeholder(R.drawable.img_loading1);
                        request.into(imgMessage);
                        imgMessage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent localIntent = new Intent(activity, Photo8Activity.class);
                                localIntent.putExtra("image_url", AppUtil.getServerUrl(activity, "image") + "/chat/" + message.userSno + "/" + message.message);
                                activity.startActivity(localIntent);
                            }
                        });
                    } else {
                        RequestCreator request = Picasso.get().load(AppUtil.getServerUrl(activity, "image") + "/chat/" + message.userSno + "/thum_" + message.message);
                        request.transform(new BlurTransform(activity));
                        request.transform(new CircleTransform(12, Color.parseColor("#444444")));
                        request.into(imgMessage);
                        imgMessage.setOnClickListener(new ChatItemClickListener(this, message));
                    }
                    ll.setVisibility(View.GONE);
                    gl.setVisibility(View.GONE);
                    il.setVisibility(View.VISIBLE);
                    imgPlay.setVisibility(View.GONE);
                } else if (message.gubun.equals("O")) {
                    // Video: open 1 shows the preview image and plays the video on tap unless
                    // videoDel is "Y", which shows a notice instead; otherwise the preview is
                    // blurred and taps go to ChatVideoClickListener.
                    if (message.open == 1) {
                        RequestCreator request = Picasso.get().load(AppUtil.getServerUrl(activity, "image") + "/video/" + message.userSno + "/" + message.message + ".jpg");
                        request.transform(new CircleTransform(12, Color.parseColor("#444444")));
                        request.placeholder(R.drawable.img_loading1);
                        request.into(imgMessage);
                        imgMessage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (message.videoDel.equals("Y")) {
                                    AlertDialog.Builder localBuilder1 = new AlertDialog.Builder(activity);
                                    localBuilder1.setTitle(R.string.infor).setMessage(R.string.video_del).setPositiveButton(R.string.confirm, new ChatNoopListener());
                                    localBuilder1.show();
                                } else {
                                    Intent localIntent = new Intent(activity, Video8Player.class);
                                    localIntent.putExtra("videoUrl", AppUtil.getServerUrl(activity, "image") + "/video/" + message.userSno + "/" + message.message);
                                    localIntent.putExtra("videoFile", "");
                                    activity.startActivity(localIntent);
                                }
                            }
                        });
                    } else {
                        RequestCreator request = Picasso.get().load(AppUtil.getServerUrl(activity, "image") + "/video/" + message.userSno + "/" + message.message + ".jpg");
                        request.transform(new BlurTransform(activity));
                        request.transform(new CircleTransform(12, Color.parseColor("#444444")));
                        request.into(imgMessage);
                        imgMessage.setOnClickListener(new ChatVideoClickListener(this, message));
                    }
                    ll.setVisibility(View.GONE);
                    gl.setVisibility(View.GONE);
                    il.setVisibility(View.VISIBLE);
                    imgPlay.setVisibility(View.VISIBLE);
                } else if (message.gubun.equals("G")) {
                    // The sender sees the original gift text and the receiver the translated text.
                    giftMessage.setText(Html.fromHtml(message.isMe ? message.message : message.trans));
                    Picasso.get().load(AppUtil.getServerUrl(activity, "image") + "/gift/" + message.giftImage).into(giftImage);
                    gl.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                    il.setVisibility(View.GONE);
                } else if (message.gubun.equals("V")) {
                    giftMessage.setText(Html.fromHtml(message.isMe ? message.message : message.trans));
                    Picasso.get().load(AppUtil.getServerUrl(activity, "image") + "/basic/video.png").into(giftImage);
                    // 36 dp converted to pixels for the current screen; the 20 left margin is in
                    // raw pixels.
                    int a = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
                    int b = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(a, b);
                    layoutParams.setMargins(20, 0, 0, 0);
                    giftImage.setLayoutParams(layoutParams);
                    gl.setVisibility(View.VISIBLE);
                    ll.setVisibility(View.GONE);
                    il.setVisibility(View.GONE);
                } else {
                    txtMessage.setText(message.message);
                    txtTrans.setText(message.trans);
                    if (message.message.contains("http")) {
                        Linkify.addLinks(txtMessage, Linkify.WEB_URLS);
                    }
                    if (message.trans.contains("http")) {
                        Linkify.addLinks(txtTrans, Linkify.WEB_URLS);
                    }
                    ll.setVisibility(View.VISIBLE);
                    il.setVisibility(View.GONE);
                    gl.setVisibility(View.GONE);
                    // With a translation, the sender sees the translation small and purple under
                    // the original, while the receiver sees the original small and purple above
                    // the translation in normal style.
                    if (message.isMe) {
                        if (message.trans.equals("")) {
                            txtMessage.setVisibility(View.VISIBLE);
                            txtTrans.setVisibility(View.GONE);
                            txtLine.setVisibility(View.GONE);
                        } else { // 번역내용이 이씅면
                            txtTrans.setVisibility(View.VISIBLE);
                            txtLine.setVisibility(View.VISIBLE);
                            txtTrans.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            txtTrans.setTextColor(Color.parseColor("#8380B9"));
                            txtTrans.setVisibility(View.VISIBLE);
                            transImg.setVisibility(View.GONE);
                            showTrans = true;
                        }
                    } else {
                        if (message.trans.equals("")) {
                            txtTrans.setVisibility(View.GONE);
                            txtLine.setVisibility(View.GONE);
                            txtMessage.setVisibility(View.VISIBLE);
                            transImg.setVisibility(View.GONE);
                        } else {
                            txtTrans.setVisibility(View.VISIBLE);
                            txtLine.setVisibility(View.VISIBLE);
                            txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            txtMessage.setTextColor(Color.parseColor("#8380B9"));
                            txtMessage.setVisibility(View.VISIBLE);
                            transImg.setVisibility(View.GONE);
                            showTrans = true;
                        }
                    }
                    message.showTrans = showTrans;

                    ll.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            AppUtil.showToast(Chat8Activity.this, getResources().getString(R.string.str_copy));
                            ClipboardManager clipboard = (ClipboardManager) Chat8Activity.this.getSystemService(CLIPBOARD_SERVICE);
                            // Copies the original and translation on two lines when a translation
                            // is shown, otherwise the original only.
                            String copy_str = message.showTrans ? message.message + "\n" + message.trans : message.message;
                            clipboard.setText(copy_str);
                            return true;
                        }
                    });
                }
                // Only the last row animates, and only while autoScroll is true, so history loads
                // stay still.
                if (position == getCount() - 1 && autoScroll) {
                    convertView.startAnimation(animation);
                }
            }
            return convertView;
        }
    }

    /**
     * Asks the server whether a video call can start. Code 1 opens Video8Activity for this room
     * and partner and posts a "Video call" message with gift code "V"; code 2 offers coins; any
     * other code shows the message.
     */
    public final class VideoCheckTask extends AsyncTask<String, String, JSONObject> {

        public final Chat8Activity outer = Chat8Activity.this;

        public int resultCode;
        public String resultMessage;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (loadingHelper == null) loadingHelper = ProgressDialog2.showProgress(activeInstance);
        }

        @Override
        public final JSONObject doInBackground(String... params) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("user_sno", AppUtil.getPref(activeInstance, "user_sno"));
            paramsMap.put("user_uuid", AppUtil.getPref(activeInstance, "user_uuid"));
            paramsMap.put("user_id", AppUtil.getPref(activeInstance, "user_id"));
            paramsMap.put("user_login", AppUtil.getPref(activeInstance, "user_login"));
            paramsMap.put("bang_sno", bangSno);
            paramsMap.put("user_sno2", friendSno);
            paramsMap.put("user_device", "A");
            paramsMap.put("user_set_lang", AppUtil.getLanguage(Chat8Activity.activeInstance));
            paramsMap.put("user_app_code", "A2");

            String userToken = "";
            String userTag = "";
            paramsMap.put("user_token", userToken);
            paramsMap.put("user_tag", userTag);

            String url = chatServer + "/core/video_check.php";
            JSONObject json = HttpClient.post(url, paramsMap);
            try {
                resultCode = json.getInt("success");
                resultMessage = json.getString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null; onPostExecute reads the stored result fields instead of its
            // argument.
            return null;
        }

        @Override
        public final void onPostExecute(JSONObject json) {
            if (loadingHelper != null) {
                loadingHelper.dismiss();
                loadingHelper = null;
            }
            if (resultCode == 1) {
                Intent localIntent = new Intent(Chat8Activity.this, Video8Activity.class);
                localIntent.putExtra("user_sno2", friendSno);
                localIntent.putExtra("bang_sno", bangSno);
                startActivity(localIntent);
                new SendMessageTask().execute("Video call", "V", "", "");
            } else if (resultCode == 2) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(activeInstance);
                localBuilder.setTitle(R.string.infor);
                localBuilder.setMessage(Html.fromHtml(resultMessage));
                localBuilder.setPositiveButton(R.string.confirm, new BuyCoinsChatListener(this))
                        .setNegativeButton(R.string.cancel, new NoOpDialogListenerF());
                localBuilder.show();
            } else {
                new AlertDialog.Builder(activeInstance).setTitle(R.string.infor).setMessage(resultMessage)
                        .setPositiveButton(R.string.confirm, new NoOpDialogListenerG0()).show();
            }
        }
    }

    /**
     * Static accessors and setters let code holding a Chat8Activity read and change its fields;
     * most are plain field access, and the exceptions are noted where they occur.
     */
    public static ImageButton getGiftButton(Chat8Activity chat) {
        return chat.giftButton;
    }

    public static ListView getMessageList(Chat8Activity chat) {
        return chat.messageList;
    }

    /**
     * Writes the room into preferences through saveCurrentBang, not only into a field.
     */
    public static void setCurrentBang(Chat8Activity chat, String bang) {
        chat.saveCurrentBang(bang);
    }

    public static Boolean getAlarmShown(Chat8Activity chat) {
        return chat.alarmShown;
    }

    public static ProgressDialog2 getLoadingHelper(Chat8Activity chat) {
        return chat.loadingHelper;
    }

    public static void clearLoadingHelper(Chat8Activity chat) {
        chat.loadingHelper = null;
    }

    /**
     * False lets the next initViews call start a history load again.
     */
    public static void setHistoryLoaded(Chat8Activity chat, Boolean bool) {
        chat.historyLoaded = bool;
    }

    public static JSONObject getPageResponse(Chat8Activity chat) {
        return chat.pageResponse;
    }

    public static int getResultCode(Chat8Activity chat) {
        return chat.resultCode;
    }

    public static int getPageEnd(Chat8Activity chat) {
        return chat.pageEnd;
    }

    public static ArrayList getMessages(Chat8Activity chat) {
        return chat.messages;
    }

    public static String getBangSno(Chat8Activity chat) {
        return chat.bangSno;
    }

    public static ChatMessage getTempMessage(Chat8Activity chat) {
        return chat.tempMessage;
    }

    public static void setTempMessage(Chat8Activity chat, ChatMessage chatMessage) {
        chat.tempMessage = chatMessage;
    }

    public static void setBangSno(Chat8Activity chat, String bangSno) {
        chat.bangSno = bangSno;
    }

    public static void setFriendFlag(Chat8Activity chat, Boolean bool) {
        chat.friendFlag = bool;
    }

    public static void setBlockFlag(Chat8Activity chat, Boolean bool) {
        chat.blockFlag = bool;
    }

    public static TextView getPageText(Chat8Activity chat) {
        return chat.pageText;
    }

    public static TextView getDistanceView(Chat8Activity chat) {
        return chat.distanceView;
    }

    /**
     * Returns the partner's numeric number, not the user's own.
     */
    public static int getUserSno(Chat8Activity chat) {
        return chat.friendSnoInt;
    }

    public static String getUserAge(Chat8Activity chat) {
        return chat.userAge;
    }

    public static void setUserAge(Chat8Activity chat, String userAge) {
        chat.userAge = userAge;
    }

    public static String getFriendName(Chat8Activity chat) {
        return chat.friendName;
    }

    public static ImageButton getSetupButton(Chat8Activity chat) {
        return chat.setupButton;
    }

    public static ImageView getVideoImage(Chat8Activity chat) {
        return chat.videoImage;
    }

    /**
     * Clearing this lets the timer and the broadcast receiver start polls again.
     */
    public static void setBusyFlag(Chat8Activity chat, Boolean bool) {
        chat.busyFlag = bool;
    }

    public static ImageButton getAddButton(Chat8Activity chat) {
        return chat.addButton;
    }

    public static ImageView getFlagImage(Chat8Activity chat) {
        return chat.flagImage;
    }

    public static TextView getNationNameView(Chat8Activity chat) {
        return chat.nationNameView;
    }

    public static TextView getPageTitleView(Chat8Activity chat) {
        return chat.pageTitleView;
    }

    public static LinearLayout getTopLayout(Chat8Activity chat) {
        return chat.topLayout;
    }

    public static TextView getTopTextView(Chat8Activity chat) {
        return chat.topTextView;
    }

    public static Handler getDelayHandler(Chat8Activity chat) {
        return chat.delayHandler;
    }

    public static void setDelayHandler(Chat8Activity chat, Handler handler) {
        chat.delayHandler = handler;
    }

    public static Runnable getShowRunnable(Chat8Activity chat) {
        return chat.panelShowRunnable;
    }

    public static void setTransOn(Chat8Activity chat, String transOn) {
        chat.transOn = transOn;
    }

    public static void setTransDefault(Chat8Activity chat, String transDefault) {
        chat.transDefault = transDefault;
    }

    public static void setTransDeon(Chat8Activity chat, String transDeon) {
        // the value is not kept
    }

    public static void setTransLang(Chat8Activity chat, String transLang) {
        chat.transLang = transLang;
    }

    public static void setTransLangName(Chat8Activity chat, String transLangName) {
        // the value is not kept
    }

    /**
     * Stores the value in coinAmount, which sets the default price index in the photo dialog; the
     * parameter name does not reflect that use.
     */
    public static void setPageSize(Chat8Activity chat, int locale) {
        chat.coinAmount = locale;
    }

    public static MessageAdapter getAdapter(Chat8Activity chat) {
        return chat.adapter;
    }

    public static EditText getMessageInput(Chat8Activity chat) {
        return chat.messageInput;
    }

    public static TextView getAlarmView(Chat8Activity chat) {
        return chat.alarmView;
    }

    public static void setUserSex(Chat8Activity chat, String userSex) {
        chat.userSex = userSex;
    }

}
