/*
 * Shows a share screen that offers a promotional text, chosen by the user's stored sex, through
 * KakaoTalk, LINE or the system share sheet. The KakaoTalk button sends a feed template through
 * the installed app or, failing that, through Kakao's web sharer in a custom tab. The LINE button
 * opens a line.me message link when LINE is installed and LINE's Play Store page otherwise. The
 * last button opens a chooser. MainAsiaActivity.reloadPending is set true on resume and false on
 * pause.
 */
package kr.valdera.an.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.kakao.sdk.common.util.KakaoCustomTabsClient;
import com.kakao.sdk.share.ShareClient;
import com.kakao.sdk.share.WebSharerClient;
import com.kakao.sdk.template.model.Button;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;
import com.kakao.sdk.template.model.Social;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;
import kr.valdera.an.ut8.AsiaTextView;

import base.BaseActivity;
import ui.ShareResultCallback;
import app.ads.AppUtil;

public class Share8Activity extends BaseActivity 
{
    public static Share8Activity instance;
    public String shareText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_share_activity);

        instance = this;

        // 여자일 경우
        if (AppUtil.getPref(this, "user_sex").equals("F")) {
            shareText = getResources().getString(R.string.s114f);
        } else {
            shareText = getResources().getString(R.string.s114m);
        }

        final TextView txtTitle = findViewById(R.id.txt_page_title);
        txtTitle.setText(R.string.more_share);

        // 뒤로가기
        final RelativeLayout layBack = findViewById(R.id.lay_back);
        layBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final AsiaTextView layShareKakao = findViewById(R.id.layShareKakao);
        layShareKakao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The feed's title is the share text and its description is a fixed hashtag line.
                // The content and button links are empty Link objects, and the social counts are
                // fixed numbers.
                FeedTemplate params = new FeedTemplate(
                        new Content(
                                Share8Activity.this.shareText,
                                "https://media.example/en/share.jpg",
                                new Link(),
                                "#Dating #Chat #Love",
                                null,
                                null
                        ),
                        new Social(1278, 981, 9436),
                        Arrays.asList(new Button("View App.", new Link())),
                        null
                );

                if (ShareClient.getInstance().isKakaoTalkSharingAvailable(Share8Activity.this)) {
                    // share through the installed KakaoTalk app
                    ShareResultCallback callback = new ShareResultCallback(Share8Activity.this);
                    ShareClient.getInstance().shareDefault(Share8Activity.this, params, callback);
                } else {
                    // The web sharer URL carries the template as template_object inside
                    // validation_params, together with link_ver "4.0" and the app key.
                    Uri sharerUrl = WebSharerClient.getInstance().makeDefaultUrl(params);

                    try {
                        KakaoCustomTabsClient.INSTANCE.openWithDefault(Share8Activity.this, sharerUrl);
                    } catch (UnsupportedOperationException e) {
                        // ignored, the custom tab below is opened either way
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        CustomTabsIntent customTabs = new CustomTabsIntent.Builder().build();
                        Intent tabsIntent = customTabs.intent;
                        // These Custom Tabs extras let the toolbar hide while scrolling, and the
                        // value 1 asks for the page title to be shown.
                        tabsIntent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
                        tabsIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
                        customTabs.launchUrl(Share8Activity.this, sharerUrl);
                    } catch (ActivityNotFoundException e) {
                        // no browser available
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        });

        // line 공유하기
        final AsiaTextView layShareLine = findViewById(R.id.layShareLine);
        layShareLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text gets this app's Play Store page appended on a new line.
                String shareShortText = Share8Activity.this.shareText
                        + "\nhttps://play.google.com/store/apps/details?id=" + Share8Activity.this.getPackageName();

                // line
                String linkUrl = "";

                PackageManager pm = Share8Activity.this.getPackageManager();
                // A non-null launch intent is taken to mean that LINE is installed.
                Intent lineIntent = pm.getLaunchIntentForPackage("jp.naver.line.android");

                if (lineIntent != null) {
                    try {
                        // The text is URL-encoded as UTF-8 into the path of a line.me message
                        // link.
                        String lineShareContent = URLEncoder.encode(shareShortText, "UTF-8");
                        linkUrl = "http://line.me/R/msg/text/" + lineShareContent;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without LINE, the user is sent to LINE's own Play Store page instead.
                    linkUrl = "https://play.google.com/store/apps/details?id=jp.naver.line.android";
                }

                // linkUrl stays empty only when encoding threw, and then nothing is opened.
                if (linkUrl.equals("")) {
                    return;
                }

                Intent intent1 = new Intent("android.intent.action.VIEW");
                intent1.setData(Uri.parse(linkUrl));
                startActivity(intent1);
            }
        });

        // 공유하기
        final AsiaTextView layShare = findViewById(R.id.layShare);
        layShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same text and store link as for LINE, here with a space after the line break.
                String shareShortText = Share8Activity.this.shareText
                        + "\n https://play.google.com/store/apps/details?id=" + Share8Activity.this.getPackageName();

                // A plain-text SEND intent that carries the app name as subject and title. It goes
                // through a chooser so the user picks the target app.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
                intent.putExtra("android.intent.extra.TITLE", getString(R.string.app_name));
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareShortText);
                startActivity(Intent.createChooser(intent, "Select ShareActivity App"));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onPause, this keeps reloadPending true only while this screen is resumed.
        MainAsiaActivity.reloadPending = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MainAsiaActivity.reloadPending = false;
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance that has
        // replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
