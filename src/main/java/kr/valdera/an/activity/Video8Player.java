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

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.internal.ads.dk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import kr.valdera.an.R;

/**
 * 영상 재생 엑티비티
 */
public class Video8Player extends f.g_2 {

    /** 영상 플레이어 화면 */
    public PlayerView playerView;
    /** 영상 플레이어 */
    public y4.c0 player;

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
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player);

        //  상태바 색상 변경 5.0 이상만 처리
        if (Build.VERSION.SDK_INT >= 21){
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
        videoUrl = intent.getStringExtra("videoUrl");
        videoFile = intent.getStringExtra("videoFile");
    }

    /**
     * Builds the player only when none exists, because onStop releases it and sets the field to
     * null. The media source is rebuilt on every start, whether or not the player was kept.
     */
    @Override
    public final void onStart() {
        super.onStart();

        if (player == null) {

            y4.g_2 renderersFactory = new y4.g_2(getApplicationContext());
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            y4.e loadControl = new y4.e();
            Context context = getApplicationContext();

            // The player runs on the calling thread's looper, or on the main looper if this thread
            // has none.
            Looper looper = Looper.myLooper();
            if (looper == null) {
                looper = Looper.getMainLooper();
            }

            z4.a_2.a_3 analyticsFactory = new z4.a_2.a_3();

            // 공용 대역폭 측정기 생성
            f6.m_2 bandwidthMeter;
            // One bandwidth meter is kept in a static field and shared. The class lock stops two
            // starts from each creating one.
            synchronized (y4.j_2.class) {
                if (y4.j_2.a == null) {
                    y4.j_2.a = new f6.m_2.a_2().a();
                }
                bandwidthMeter = y4.j_2.a;
            }

            player = new y4.c0(context,
                    renderersFactory,
                    trackSelector,
                    loadControl,
                    bandwidthMeter,
                    analyticsFactory,
                    looper
            );

            playerView.setPlayer(player);
            playerView.setUseController(true);
        }

        Uri uri;

        // A non-empty URL wins. The local file is used only when videoUrl is exactly the empty
        // string.
        if (!videoUrl.equals("")) {
            uri = Uri.parse(videoUrl);
        } else {
            uri = Uri.fromFile(new File(videoFile));
        }

        r5.a_2 mediaSource;

        // 앱 버전 기반 User-Agent 생성
        String versionName = "?";
        // If the package lookup fails, the version in the user agent stays "?".
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String userAgent = dk.d(androidx.activity.result.c_2.a("Ppopgiyo/", versionName, " (Linux;Android "),
                Build.VERSION.RELEASE, ") ExoPlayerLib/2.9.3");

        // This is a substring test on the last path segment, not an extension check. A name such
        // as "a_mp4_b.mov" also takes the second branch.
        if (!uri.getLastPathSegment().contains("mp3") && !uri.getLastPathSegment().contains("mp4")) {
            f6.o dataSourceFactory = new f6.o(this, userAgent);
            c7.v_2 sourceOption = new c7.v_2();
            d5.e extractorsFactory = new d5.e();
            mediaSource = new r5.f_2(uri, dataSourceFactory, extractorsFactory, sourceOption);
        } else {
            f6.q dataSourceFactory = new f6.q(userAgent);
            c7.v_2 sourceOption = new c7.v_2();
            d5.e extractorsFactory = new d5.e();
            mediaSource = new r5.f_2(uri, dataSourceFactory, extractorsFactory, sourceOption);
        }

        // 미디어 소스 준비
        y4.c0 target = player;
        // Detaches the previous source, if any, before attaching the new one. The loop walks a
        // copy of collector.s.a so that changes made by L cannot disturb it.
        target.J();
        r5.h_2 oldSource = target.w;
        if (oldSource != null) {
            oldSource.a(target.m);
            z4.a_2 collector = target.m;
            for (z4.a_2.b_2 item : new ArrayList<>(collector.s.a)) {
                collector.L(item.c, item.a);
            }
        }
        target.w = mediaSource;
        mediaSource.g(target.d, target.m);

        a5.d_2 focusManager = target.n;
        boolean ready = target.e();
        int playerCommand;
        // playerCommand is -1 only when focusManager.a is set and target.e() is false.
        // focusManager.b() runs only when it is set and e() is true.
        if (focusManager.a != null) {
            if (!ready) {
                playerCommand = -1;
            } else {
                focusManager.b();
                playerCommand = 1;
            }
        } else {
            playerCommand = 1;
        }
        target.I(playerCommand, target.e());

        y4.l_2 impl = target.c;
        impl.j = mediaSource;
        // Resets impl.t, impl.u and the start position to 0, so a restart plays from the
        // beginning.
        impl.t = 0;
        impl.u = 0L;
        r5.h_2.a_2 periodId = impl.s.d(impl.n, impl.a);
        y4.u_2 oldInfo = impl.s;
        y4.u_2 playbackInfo = new y4.u_2(oldInfo.a, oldInfo.b, periodId, 0L, -9223372036854775807L, 2, false,
                oldInfo.h, oldInfo.i, periodId, 0L, 0L, 0L);
        impl.p = true;
        impl.o++;
        ((Handler) impl.e.v.q).obtainMessage(0, 1, 0, mediaSource).sendToTarget();
        impl.F(playbackInfo, false, 4, 1, false, false);

        // Restores the state saved in onStop. On the first start this is true.
        player.j(playWhenReady);
        player.o(new base.PlayerEventListener());

    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Saves the play state, detaches the view and releases the player. Nulling the field makes the
     * next onStart build a fresh one.
     */
    @Override
    public final void onStop() {
        super.onStop();

        // 영상 종료 플레이어 setPlayer 설정 해제
        if (player != null) {
            // Read before release so that coming back resumes in the same play or pause state.
            playWhenReady = player.e();
            playerView.setPlayer(null);

            // 플레이어 해제
            y4.c0 target = player;
            a5.d_2 focusManager = target.n;
            // Calls focusManager.a() only when focusManager.a is set.
            if (focusManager.a != null) {
                focusManager.a();
            }
            y4.l_2 impl = target.c;
            String registeredModules;
            synchronized (y4.n_2.class) {
                registeredModules = y4.n_2.b;
            }
            Log.i("ExoPlayerImpl", "Release " + Integer.toHexString(System.identityHashCode(impl))
                    + " [ExoPlayerLib/2.9.3] [" + g6.y_2.e + "] [" + registeredModules + "]");
            impl.e.s();
            impl.d.removeCallbacksAndMessages(null);
            target.D();
            Surface surface = target.o;
            // The surface is released only when target.p is set. Otherwise the reference is just
            // dropped.
            if (surface != null) {
                if (target.p) {
                    surface.release();
                }
                target.o = null;
            }
            r5.h_2 source = target.w;
            if (source != null) {
                source.a(target.m);
                target.w = null;
            }
            target.l.a(target.m);
            target.x = Collections.emptyList();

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
