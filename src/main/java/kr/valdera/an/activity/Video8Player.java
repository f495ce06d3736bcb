/*
 * Full-screen video player built on ExoPlayer. onCreate only sets up the views and reads the
 * "videoUrl" and "videoFile" extras. onStart builds a player when none exists, chooses a remote or
 * local URI, and prepares a progressive media source for it. onStop saves the play-when-ready
 * state and releases the player. Each start after a stop therefore rebuilds the player and reloads
 * the media from the beginning.
 */
package kr.valdera.an.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Clock;

import java.io.File;

import kr.valdera.an.R;

/**
 * 영상 재생 엑티비티
 */
public class Video8Player extends androidx.appcompat.app.AppCompatActivity {

    /** 영상 플레이어 화면 */
    public PlayerView playerView;
    /** 영상 플레이어 */
    public SimpleExoPlayer player;

    /** 영상 설정 백그라운드 처리를 위한 변수 */
    public Boolean playWhenReady = true;

    /** 영상주소 */
    public String videoUrl = "";

    /**
     * 영상파일 주소 미디어 파일 대응을 위해 옵션으로 사용
     */
    public String videoFile;

    /**
     * 메인 설정
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Keeping the framework call first ensures the activity is initialised before the layout
        // is set.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player);

        //  상태바 색상 변경 5.0 이상만 처리
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#333333"));
        }

        playerView = findViewById(R.id.exoPlayerView);

        // 닫기 버튼
        final ImageView imgClose =(ImageView) findViewById(R.id.imgClose);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        // onStart calls equals on videoUrl, so callers must pass this extra, even if it is empty.
        // When it is empty, videoFile must hold a local file path.
        videoUrl = intent.getStringExtra("videoUrl");
        videoFile = intent.getStringExtra("videoFile");
    }

    @Override
    public final void onStart() {
        super.onStart();

        // player is null on the first start and after every onStop, since onStop releases the
        // player and clears this field.
        if (player == null) {

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getApplicationContext());
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultLoadControl loadControl = new DefaultLoadControl();
            Context context = getApplicationContext();

            // onStart runs on the main thread, so myLooper normally returns the main looper; the
            // fallback covers a thread without one.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }

            AnalyticsCollector analyticsFactory = new AnalyticsCollector(Clock.DEFAULT);

            // 공용 대역폭 측정기 생성
            DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);

            // The player is built once per start cycle with the track selector, load control,
            // shared bandwidth meter, analytics collector and looper created above.
            player = new SimpleExoPlayer.Builder(context, renderersFactory)
                    .setTrackSelector(trackSelector)
                    .setLoadControl(loadControl)
                    .setBandwidthMeter(bandwidthMeter)
                    .setAnalyticsCollector(analyticsFactory)
                    .setLooper(looper)
                    .build();

            // Attaching the player to the view and enabling the controller gives the user
            // on-screen playback controls.
            playerView.setPlayer(player);
            playerView.setUseController(true);
        }

        Uri uri;

        if (!videoUrl.equals("")) {
            uri = Uri.parse(videoUrl);
        } else {
            uri = Uri.fromFile(new File(videoFile));
        }

        MediaSource mediaSource;

        // 앱 버전 기반 User-Agent 생성
        String versionName = "?";
        // If the package lookup fails, the version stays "?" in the user agent.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // With version 1.2 on Android 10, for example, this yields "Ppopgiyo/1.2 (Linux;Android
        // 10) ExoPlayerLib/2.9.3".
        String userAgent = "Ppopgiyo/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.9.3";

        // Local files always take the first branch. For other addresses this is a substring test
        // on the last path segment, not an extension check. A name such as "a_mp4_b.mov" also
        // takes the second branch.
        if ("file".equals(uri.getScheme()) || (!uri.getLastPathSegment().contains("mp3") && !uri.getLastPathSegment().contains("mp4"))) {
            // DefaultDataSourceFactory handles file URIs as well as network ones, which is why the
            // file case uses it.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
            DefaultLoadErrorHandlingPolicy sourceOption = new DefaultLoadErrorHandlingPolicy();
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(sourceOption).createMediaSource(uri);
        } else {
            // Remote names containing "mp3" or "mp4" are read through a plain HTTP data source.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
            DefaultLoadErrorHandlingPolicy sourceOption = new DefaultLoadErrorHandlingPolicy();
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(sourceOption).createMediaSource(uri);
        }

        // 미디어 소스 준비: replaces any previous source and plays from the beginning.
        player.setMediaSource(mediaSource, true);
        // Preparation starts loading; playback begins only if playWhenReady is true.
        player.prepare();

        // The value is true on first launch and afterwards whatever the player held at the last
        // onStop, so a video paused before leaving stays paused.
        player.setPlayWhenReady(playWhenReady);
        // A listener is added on every start, but each start after a stop has a fresh player, so
        // listeners do not pile up on one instance.
        player.addListener(new base.PlayerEventListener());

    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();

        // 영상 종료 플레이어 setPlayer 설정 해제
        if (player != null) {
            // Saves the current state before release so the next onStart can restore it.
            playWhenReady = player.getPlayWhenReady();
            // The view is detached first so that it no longer refers to a released player.
            playerView.setPlayer(null);

            // 플레이어 해제
            player.release();

            // Clearing the field makes the next onStart build a new player.
            player = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
