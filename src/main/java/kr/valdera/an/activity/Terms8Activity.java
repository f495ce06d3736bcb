/*
 * Shows three terms documents as tabs, each loaded as a web page inside a TermsWebFragment.
 * onCreate stores the activity and the three tab buttons in static fields, builds the three URLs
 * from the server address and the app language, and opens the tab given by the intent extra
 * "index". The static showTab reads those fields, so it works only after onCreate has run. Clicks
 * on the tab buttons go through onClick to showTab. onResume and onPause switch
 * MainAsiaActivity.reloadPending on and off while this screen is in front.
 */
package kr.valdera.an.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AppUtil;
import base.BaseActivity;
import app.friends.TermsWebFragment;
import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

public class Terms8Activity extends BaseActivity implements View.OnClickListener {
    public static String firstTabUrl;
    public static String secondTabUrl;
    public static String thirdTabUrl;
    public static Button firstTabButton;
    public static Button secondTabButton;
    public static Button thirdTabButton;
    public static Terms8Activity instance;
    public int initialTab = 0;
    public static Terms8Activity latestInstance;

    /**
     * All three selections are cleared first, so exactly one button ends up selected for an index
     * from 0 to 2. Any other index leaves no button selected and gives the fragment an empty
     * bundle with no "mInputUrl".
     */
    public static void showTab(int index) {
        firstTabButton.setSelected(false);
        secondTabButton.setSelected(false);
        thirdTabButton.setSelected(false);
        Fragment fragment = new TermsWebFragment();
        Bundle bundle = new Bundle();
        switch (index) {
            case 0:
                firstTabButton.setSelected(true);
                bundle.putString("mInputUrl", firstTabUrl);
                break;
            case 1:
                secondTabButton.setSelected(true);
                bundle.putString("mInputUrl", secondTabUrl);
                break;
            case 2:
                thirdTabButton.setSelected(true);
                bundle.putString("mInputUrl", thirdTabUrl);
                break;
            default:
                break;
        }
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = instance.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Replacing rather than adding keeps a single page in the container. The tag carries the
        // index, so showTab(1) tags the fragment "tName1".
        ft.replace(R.id.ll_fragment222, fragment, "tName" + Integer.toString(index));
        // commitAllowingStateLoss lets a tab switch go through even after the activity's state has
        // been saved, but that switch is then not restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_0:
                showTab(0);
                break;
            case R.id.tab_1:
                showTab(1);
                break;
            case R.id.tab_2:
                showTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_terms_activity);
        instance = this;
        latestInstance = this;
        // The tab index is read here but used only at the end, once the buttons and URLs exist.
        initialTab = getIntent().getIntExtra("index", 0); // 전달받은 탭의 index 기본값 0
        TextView pageTitle = (TextView) findViewById(R.id.txt_page_title);
        pageTitle.setText(R.string.str40);
        RelativeLayout backButton = (RelativeLayout) findViewById(R.id.lay_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Terms8Activity.this.onBackPressed();
            }
        });
        firstTabButton = (Button) findViewById(R.id.tab_0);
        firstTabButton.setOnClickListener(this);
        secondTabButton = (Button) findViewById(R.id.tab_1);
        secondTabButton.setOnClickListener(this);
        thirdTabButton = (Button) findViewById(R.id.tab_2);
        thirdTabButton.setOnClickListener(this);

        // Language "ko" picks one set of three documents and any other language picks the second
        // set. All six URLs share the same server base and script path.
        if (AppUtil.getLanguage(latestInstance).equals("ko")) {
            firstTabUrl = AppUtil.getServerUrl(latestInstance, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=22";
            secondTabUrl = AppUtil.getServerUrl(latestInstance, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=23";
            thirdTabUrl = AppUtil.getServerUrl(latestInstance, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=24";
        } else {
            firstTabUrl = AppUtil.getServerUrl(latestInstance, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=25";
            secondTabUrl = AppUtil.getServerUrl(latestInstance, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=26";
            thirdTabUrl = AppUtil.getServerUrl(latestInstance, "app2") + "/core/web_g5_one.php?bo_table=terms&wr_id=27";
        }

        showTab(initialTab);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The flag is cleared while another screen covers this one and set again on return, so it
        // is true only while this activity is resumed.
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        MainAsiaActivity.reloadPending = true;
    }
}
