/*
 * Hosts the main screen: four bottom tabs whose fragments sit in static fields and are shown one
 * at a time in R.id.ll_fragment, plus coin and mission shortcuts, a one-time tip and push-message
 * routing. onCreate must run first, since it fills the static views, fragment manager and activity
 * references that selectTab, updatePoint and finishApp use. selectTab hides every existing tab
 * fragment, then creates, rebuilds or shows the chosen one under the shared tag "dasi_fragment".
 * onResume shows the cached point balance and refreshes user info, and onDestroy cancels the tab-0
 * timer and clears the fragment references.
 */
package kr.valdera.an;

import app.ads.AppUtil;
import app.ads.BadgeView;
import app.ads.TopicSubscribeTask;
import app.ads.UserInfoTask;
import app.friends.BangFragment;
import app.friends.LikeTabFragment;
import app.friends.LinkFragment;
import app.friends.UserHomeFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;

import kr.valdera.an.activity.Buy8Coins;
import kr.valdera.an.activity.Check8SMS;
import kr.valdera.an.activity.Event8Popup;
import kr.valdera.an.activity.MissionActivity;
import kr.valdera.an.activity.Notice8Web;
import kr.valdera.an.activity.Point8HistoryActivity;

import timer.DelayedTask;
import base.BaseActivity;

public class MainAsiaActivity extends BaseActivity implements View.OnClickListener
{
    public RelativeLayout archiLayout;

    /**
     * Both are set to the same instance in onCreate and are not cleared anywhere in this class,
     * including onDestroy.
     */
    public static MainAsiaActivity activity;
    public static MainAsiaActivity current;
    public static boolean alive;        // Activity 소멸 여부
    /**
     * True between onResume and onPause.
     */
    public static boolean resumed;
    /**
     * Cleared on every onResume; nothing in this class sets it.
     */
    public static boolean reloadPending;

    public static String todayTalk = "";

    /**
     * Time in milliseconds of the previous back press, compared by onBackPressed against a
     * two-second exit window.
     */
    public static long lastBackPress;

    /**
     * Scheduled 600 ms after tab 0 is shown to a logged-in user; each new schedule cancels the
     * previous Timer first.
     */
    public static DelayedTask timerTask;
    private static Timer timer;

    public static ImageView tabIcon0, tabIcon1, tabIcon2, tabIcon3;
    public static TextView tabText0, tabText1, tabText2, tabText3;
    public static BadgeView badge;

    /**
     * Index 0 to 3 of the tab last chosen by onCreate or onClick.
     */
    public static int selectedTab;    

    /**
     * One fragment per tab, created on first selection; null means selectTab will build it the
     * next time that tab is chosen.
     */
    public static Fragment fragment0, fragment1, fragment2, fragment3;
    public static FragmentManager fragmentManager;
    public static TextView ticketText;

    /**
     * Turns every tab icon and label to its off state and hides each fragment that exists, then
     * highlights and shows the tab at tabindex, creating its fragment on first use. An existing
     * fragment for tabs 0 to 2 is rebuilt only while AppUtil reports that tab's flag ("f0" to
     * "f2"). Tab 3 is rebuilt on every selection. Any exception, such as a null view before
     * onCreate has run, is printed and swallowed, which can leave the tabs partly updated.
     */
    public static void selectTab(int tabindex)
    {
        try
        {
            tabIcon0.setImageResource(R.drawable.tab1_off);
            tabIcon1.setImageResource(R.drawable.tab3_off);
            tabIcon2.setImageResource(R.drawable.tab2_off);
            tabIcon3.setImageResource(R.drawable.tab4_off);
            tabText0.setTextColor(Color.parseColor("#ffd0c9"));
            tabText1.setTextColor(Color.parseColor("#ffd0c9"));
            tabText2.setTextColor(Color.parseColor("#ffd0c9"));
            tabText3.setTextColor(Color.parseColor("#ffd0c9"));

            // Each hide goes in its own transaction; commit only schedules the change, which the
            // FragmentManager applies later on the main thread.
            if (fragment0 != null)
            {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(fragment0);
                ft.commit();
            }

            if (fragment1 != null)
            {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(fragment1);
                ft.commit();
            }

            if (fragment2 != null)
            {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(fragment2);
                ft.commit();
            }

            if (fragment3 != null)
            {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(fragment3);
                ft.commit();
            }

            if (tabindex == 0)
            {
                if (fragment0 == null)
                {
                    fragment0 = createFragment(tabindex);
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(R.id.ll_fragment, fragment0, "dasi_fragment");
                    ft.commit();
                    // Records that tab 0 was created; a later selection while AppUtil still
                    // reports this flag rebuilds the fragment instead of reusing it.
                    AppUtil.setTabFlag(current, "f0");
                }
                else if(AppUtil.hasTabFlag(current, "f0"))
                {
                    // The old instance is removed before the new one is added, so the container
                    // holds one fragment for this tab.
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragment0);
                    ft.commit();
                    fragment0 = createFragment(tabindex);

                    ft = fragmentManager.beginTransaction();
                    ft.add(R.id.ll_fragment, fragment0, "dasi_fragment");
                    ft.commit();
                }

                tabIcon0.setImageResource(R.drawable.tab1_on);
                tabText0.setTextColor(Color.parseColor("#fd3277"));
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.show(fragment0);
                ft.commit();

                // Only a logged-in user gets the delayed task, which runs once after 600 ms on the
                // Timer's own thread.
                if(AppUtil.isLoggedIn(current))
                {
                    if (timer != null)
                        timer.cancel();
                    timerTask = new DelayedTask();
                    timer = new Timer();
                    timer.schedule(timerTask, 600);
                }
            }

            if (tabindex == 1)
            {
                if (fragment1 == null)
                {
                    fragment1 = createFragment(tabindex);
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(R.id.ll_fragment, fragment1, "dasi_fragment");
                    ft.commit();
                    AppUtil.setTabFlag(current, "f1");
                }
                else if(AppUtil.hasTabFlag(current, "f1"))
                {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragment1);
                    ft.commit();
                    fragment1 = createFragment(tabindex);

                    ft = fragmentManager.beginTransaction();
                    ft.add(R.id.ll_fragment, fragment1, "dasi_fragment");
                    ft.commit();
                }

                tabIcon1.setImageResource(R.drawable.tab3_on);
                tabText1.setTextColor(Color.parseColor("#fd3277"));
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.show(fragment1);
                ft.commit();
            }

            if (tabindex == 2)
            {
                if (fragment2 == null)
                {
                    fragment2 = createFragment(tabindex);
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(R.id.ll_fragment, fragment2, "dasi_fragment");
                    ft.commit();
                    AppUtil.setTabFlag(current, "f2");
                }
                else if(AppUtil.hasTabFlag(current, "f2"))
                {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragment2);
                    ft.commit();
                    fragment2 = createFragment(tabindex);

                    ft = fragmentManager.beginTransaction();
                    ft.add(R.id.ll_fragment, fragment2, "dasi_fragment");
                    ft.commit();
                }

                tabIcon2.setImageResource(R.drawable.tab2_on);
                tabText2.setTextColor(Color.parseColor("#fd3277"));
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.show(fragment2);
                ft.commit();
            }

            if (tabindex == 3)
            {
                if (fragment3 == null)
                {
                    fragment3 = createFragment(tabindex);
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(R.id.ll_fragment, fragment3, "dasi_fragment");
                    ft.commit();
                    AppUtil.setTabFlag(current, "f3");
                }
                else
                {
                    // Unlike tabs 0 to 2, tab 3 checks no flag, so a new LinkFragment replaces the
                    // old one on every selection.
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.remove(fragment3);
                    ft.commit();
                    fragment3 = createFragment(tabindex);

                    ft = fragmentManager.beginTransaction();
                    ft.add(R.id.ll_fragment, fragment3, "dasi_fragment");
                    ft.commit();
                }

                tabIcon3.setImageResource(R.drawable.tab4_on);
                tabText3.setTextColor(Color.parseColor("#fd3277"));
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.show(fragment3);
                ft.commit();
            }
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Any index outside 0 to 3 leaves frag null, and the setArguments call below then throws a
     * NullPointerException; selectTab only passes 0 to 3.
     */
    public static Fragment createFragment(int tabindex)
    {
        Fragment frag = null;

        switch (tabindex)
        {
            case 0:

                frag = new UserHomeFragment();

                break;

            case 1:

                frag = new LikeTabFragment();

                break;

            case 2:

                frag = new BangFragment();

                break;

            case 3:

                frag = new LinkFragment();

                break;
        }

        // argument 로 today talk 넘기기
        Bundle index = new Bundle();
        // todayTalk is read when the fragment is built, so a fragment rebuilt after a later
        // onCreate gets the newer value.
        index.putString("today_talk", todayTalk);
        frag.setArguments(index);

        return frag;
    }

    /**
     * Groups digits by thousands, for example 1234567 as 1,234,567 where the locale groups with
     * commas; ticketText must already have been found by onCreate.
     */
    public static void updatePoint(int point)
    {
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        ticketText.setText(formatter.format(point));
    }

    /**
     * Finishes the instance stored by onCreate; if none was stored, the resulting
     * NullPointerException is caught and printed.
     */
    public static void finishApp()
    {
        try{
            activity.finish();
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.da_activity_main);

        // The static references can still hold fragments of an earlier instance; clearing them
        // makes selectTab build new ones attached to this activity.
        fragment0 = null;
        fragment1 = null;
        fragment2 = null;
        fragment3 = null;

        // On restore the FragmentManager re-adds the old tab fragments; removing each one tagged
        // "dasi_fragment" keeps them from stacking under the new ones selectTab adds.
        if (savedInstanceState != null)
        {
            FragmentTransaction restoredFt = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments())
            {
                if (f != null && "dasi_fragment".equals(f.getTag()))
                    restoredFt.remove(f);
            }
            restoredFt.commit();
        }

        // If Android is KitKat
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
	    {
	      // KitKat only: makes the status bar translucent, because setStatusBarColor exists only
	      // from Lollipop.
	      Window window = getWindow();
	      WindowManager.LayoutParams winParams = window.getAttributes();
	      winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	      window.setAttributes(winParams);
	    }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // From KitKat on, the content is laid out behind the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            // On Lollipop and later the translucent flag is cleared, and the bar is instead drawn
            // by the window with a transparent color.
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        activity = this;
        current = this;
        alive = true;
        fragmentManager = getSupportFragmentManager();

        AppUtil.isNetworkConnected(current);      // 네트워크 체크

        // 코인리스트 이동
        LinearLayout laycoin = (LinearLayout) findViewById(R.id.layCoin);
        laycoin.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent touchEvent)
            {
                // Returning true on ACTION_DOWN lets this listener receive the matching ACTION_UP;
                // the press shrinks the view's scale by 0.2 over 100 ms.
                if(touchEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    v.animate().scaleXBy(-0.2f).setDuration(100L).start();
                    v.animate().scaleYBy(-0.2f).setDuration(100L).start();
                    return true;
                }
                else if(touchEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    // On release the view returns to scale 1.0 over 60 ms, and navigation happens
                    // only when that animation ends.
                    v.animate().cancel();
                    v.animate().scaleX(1.0f).setDuration(60L).start();
                    v.animate().scaleY(1.0f).setDuration(60L).withEndAction(new Runnable() {
                        @Override
                        public void run() {

                            Intent i;

                            // Logged-in users whose user_sex is "M" go to coin purchase and other
                            // logged-in users to point history; anyone not logged in goes to
                            // Check8SMS.
                            if(AppUtil.isLoggedIn(current))
                            {
                                String gender = AppUtil.getPref(current, "user_sex");

                                if(gender.equals("M"))
                                    i = new Intent(current, Buy8Coins.class);
                                else
                                    i = new Intent(current, Point8HistoryActivity.class);
                            }
                            else
                            {
                                i = new Intent(current, Check8SMS.class);
                            }

                            current.startActivity(i);
                        }
                    }).start();
                    return true;
                }
                return false;
            }
        });

        ImageView imgmiss = (ImageView) findViewById(R.id.imgMiss);
        imgmiss.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent touchEvent)
            {
                // Uses the same press and release scaling as the coin button.
                if(touchEvent.getAction() == MotionEvent.ACTION_DOWN)
                {
                    v.animate().scaleXBy(-0.2f).setDuration(100L).start();
                    v.animate().scaleYBy(-0.2f).setDuration(100L).start();
                    return true;
                }
                else if(touchEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    v.animate().cancel();
                    v.animate().scaleX(1.0f).setDuration(60L).start();
                    v.animate().scaleY(1.0f).setDuration(60L).withEndAction(new Runnable() {
                        @Override
                        public void run() {

                            // When a logged-in user opens missions, the tip layout is hidden as
                            // well, just as when the tip itself is tapped.
                            if(AppUtil.isLoggedIn(current))
                            {
                                Intent i = new Intent(current, MissionActivity.class);
                                current.startActivity(i);

                                archiLayout.setVisibility(View.GONE);
                            }
                            else
                            {
                                Intent i = new Intent(current, Check8SMS.class);
                                current.startActivity(i);
                            }
                        }
                    }).start();
                    return true;
                }
                return false;
            }
        });

        archiLayout = (RelativeLayout) findViewById(R.id.layArchi);
        archiLayout.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(current, MissionActivity.class);
                        current.startActivity(i);

                        archiLayout.setVisibility(View.GONE);
                    }
                }
        );

        // archi popup
        SharedPreferences archi = getSharedPreferences("valdera_tip", Context.MODE_PRIVATE);
        // archi_tip moves from "" to "Y" on the first onCreate without showing anything; on the
        // next onCreate, "Y" shows the tip and becomes "X", after which this code never shows it
        // again.
        String tipAchi = archi.getString("archi_tip", "");
        if(tipAchi.equals("Y"))
        {
            archiLayout.setVisibility(View.VISIBLE);

            SharedPreferences.Editor e = archi.edit();
            e.putString("archi_tip", "X");
            e.commit();
        }
        else if(tipAchi.equals(""))
        {
            SharedPreferences.Editor e = archi.edit();
            e.putString("archi_tip", "Y");
            e.commit();
        }

        // bottom tab
        ticketText = (TextView) findViewById(R.id.txtTicket);
        // These static views are used by selectTab and updatePoint, so they must be found before
        // the selectTab call below.
        tabIcon0 = (ImageView) findViewById(R.id.img_0);
        tabIcon1 = (ImageView) findViewById(R.id.img_1);
        tabIcon2 = (ImageView) findViewById(R.id.img_2);
        tabIcon3 = (ImageView) findViewById(R.id.img_3);

        tabText0 = (TextView) findViewById(R.id.txt_0);
        tabText1 = (TextView) findViewById(R.id.txt_1);
        tabText2 = (TextView) findViewById(R.id.txt_2);
        tabText3 = (TextView) findViewById(R.id.txt_3);

        // All four tabs share this activity's onClick.
        LinearLayout tab0 = (LinearLayout) findViewById(R.id.tab_0);
        tab0.setOnClickListener(this);
        LinearLayout tab1 = (LinearLayout) findViewById(R.id.tab_1);
        tab1.setOnClickListener(this);
        LinearLayout tab2 = (LinearLayout) findViewById(R.id.tab_2);
        tab2.setOnClickListener(this);
        LinearLayout tab3 = (LinearLayout) findViewById(R.id.tab_3);
        tab3.setOnClickListener(this);

        Intent intent = getIntent();
        final String gcmGubun = intent.getStringExtra("gcmGubun");
        final String gcmMessage = intent.getStringExtra("gcmMessage");
        final String gcmSno = intent.getStringExtra("gcmSno");
        final ArrayList<String> newStart = intent.getStringArrayListExtra("event");
        intent.getStringExtra("new_start");
        intent.getStringExtra("country");
        final String preChat = intent.getStringExtra("preChat");
        todayTalk = intent.getStringExtra("today_talk");

        // Missing extras become empty strings, so the equals checks below never see null.
        final String gubun = gcmGubun == null ? "":gcmGubun;
        final String message = gcmMessage == null ? "":gcmMessage;    // 메세지
        final String sno = gcmSno == null ? "":gcmSno;   // 공지/이벤트사노
        final String preChatValue = preChat == null ? "":preChat;
        todayTalk = todayTalk == null ? "":todayTalk;    // 오늘의 대화

        final SharedPreferences preferences = getSharedPreferences("valdera_event", Context.MODE_PRIVATE);

        // 이벤트 팝업 알림
        if(newStart != null)
        {
            // One second after onCreate, a popup opens for each event id whose pref_event_<id> is
            // not "Y"; with two unseen ids, two popups start in list order.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    for(int i = 0; i < newStart.size(); i++)
                    {
                        String preName = "pref_event_" + newStart.get(i);

                        if(!preferences.getString(preName, "").equals("Y"))
                        {
                            Intent popup = new Intent(current, Event8Popup.class);
                            popup.putExtra("eventSno", newStart.get(i));
                            startActivity(popup);
                        }
                    }
                }
            }, 1000);
        }

        // Tab select
        if(preChatValue.equals("Y"))
        {
            // preChat "Y" opens tab 2 directly; any other value, including a missing extra, opens
            // tab 0.
            selectedTab = 2;
            selectTab(selectedTab);
        }
        else
        {
            selectedTab = 0;
            selectTab(selectedTab);
        }

        // "notice" opens the notice page with sno as wr_id, "event" opens the event popup with
        // eventPush 1, and "main" shows message in a dialog that only its button closes; any other
        // value, including an empty one, does nothing.
        if(gubun.equals("notice"))
        {
            // 공지사항으로 이동
            Intent i = new Intent(this, Notice8Web.class);
            i.putExtra("wr_id", sno);
            i.putExtra("bo_table", "notice");
            startActivity(i);
        }
        else if(gubun.equals("event"))
        {
            // 이벤트 창으로 이동
            Intent i = new Intent(current, Event8Popup.class);
            i.putExtra("eventSno", sno);
            i.putExtra("eventPush", 1);
            startActivity(i);
        }
        else if(gubun.equals("main"))
        {
            // 메세지 알림처리
            new AlertDialog.Builder(this)
                    .setTitle(R.string.infor)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Event : Do nothing. 그냥 닫기
                        }
                    })
                    .show();
        }

        // 채팅 뱃지 뷰
        badge = new BadgeView(this, tabIcon2);
        // The badge is attached to tabIcon2, the icon of tab 2.
        badge.setBadgePosition(6);

        // Check Version
        String ver = "";

        // If the package lookup fails, ver stays empty and the key checked below becomes "first_".
        try
        {
            PackageInfo i = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            ver = i.versionName;
        }
        catch(PackageManager.NameNotFoundException e) { e.printStackTrace(); }
        catch(Exception e) { e.printStackTrace(); }

        SharedPreferences prefs = current.getSharedPreferences("valdera_first", Context.MODE_PRIVATE);
        // Topic subscription is tried on each launch with network while "first_<version>" is not
        // true in valdera_first, e.g. "first_1.2" for version 1.2. Nothing in this method sets
        // that key.
        Boolean firstStart = prefs.getBoolean("first_" + ver, false);

        if(!firstStart && AppUtil.isNetworkConnected(current))
        {
            new TopicSubscribeTask(current).execute();
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The cached user_point (0 when absent) is shown at once, then UserInfoTask refreshes it
        // when the network is up.
        resumed = true;
        reloadPending = false;

        SharedPreferences mem = current.getSharedPreferences("valdera_member", Context.MODE_PRIVATE);
        int userpoint = mem.getInt("user_point", 0);
        updatePoint(userpoint);

        if(AppUtil.isNetworkConnected(getApplicationContext()))
        {
            new UserInfoTask(current).execute(AppUtil.getPref(getApplicationContext(), "user_sno"));
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        resumed = false;
    }

    /**
     * Cancels any pending tab-0 task and drops all fragment references before the superclass tears
     * down.
     */
    @Override
    public final void onDestroy()
    {
        alive = false;

        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        fragment0 = null;
        fragment1 = null;
        fragment2 = null;
        fragment3 = null;

        super.onDestroy();
    }

    @Override
    public final void onBackPressed()
    {
        boolean isPressExit = false;
        // Exiting takes two presses within 2000 ms. A press at t = 0 only shows the toast, and a
        // second at t = 1500 passes 0 + 2000 > 1500 and exits. A press at t = 2500 instead shows
        // the toast again and restarts the window.
        if(lastBackPress + 2000 > System.currentTimeMillis())
        {
            isPressExit = true;
        }

        if (isPressExit)
        {
            super.onBackPressed();
        }
        else
        {
            Toast.makeText(this, R.string.info_kill , Toast.LENGTH_SHORT).show();
        }

        lastBackPress = System.currentTimeMillis();
    }

    // bottom tab
    @Override
    public void onClick(View v)
    {
        // Views other than the four tabs return early and leave selectedTab unchanged.
        int selectId = 0;
        switch (v.getId())
        {
            case R.id.tab_0:
                selectId = 0;
                break;

            case R.id.tab_1:
                selectId = 1;
                break;

            case R.id.tab_2:
                selectId = 2;
                break;

            case R.id.tab_3:
                selectId = 3;
                break;

            default:
                return;
        }

        selectedTab = selectId;
        selectTab(selectId);
    }
}
