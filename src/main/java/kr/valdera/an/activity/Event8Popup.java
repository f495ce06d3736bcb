/*
 * Shows a server-provided event page in a portrait WebView. The page is fetched by POSTing the
 * event serial and stored user serial to the "app2" server. A close button and back both go
 * through onBackPressed. That method reopens MainAsiaActivity in a fresh task when its static
 * alive flag is false. The "never" button stores a per-event flag before closing, and it is hidden
 * when the popup was opened with a nonzero eventPush extra. Pause and resume suspend and restart
 * the WebView's timers and toggle MainAsiaActivity.reloadPending; onDestroy tears the WebView
 * down.
 */
package kr.valdera.an.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import base.BaseActivity;
import ui.EventTouchListener;
import ui.EventWebViewClient;
import app.ads.AppUtil;

public class Event8Popup extends BaseActivity {
	public WebView webView;
	public String eventSno;
	public int pushFlag;
	/**
	 * Set in onCreate and then used as the Context for the AppUtil preference and server URL
	 * lookups.
	 */
	public static Event8Popup instance;

	public Event8Popup() {
		new Handler();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.da_event_ac);
		
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch(Exception e){
		}

		overridePendingTransition(R.anim.f_in, R.anim.f_out);
		instance = this;
		
		Intent intent = getIntent();
		eventSno = intent.getStringExtra("eventSno");
		// Defaults to 0 when the extra is absent. Only 0 leaves the "never" button visible.
		pushFlag = intent.getIntExtra("eventPush", 0);

		webView = (WebView) findViewById(R.id.webView);
		webView.setWebChromeClient(new EventWebChromeClient());
		webView.setWebViewClient(new EventWebViewClient(Event8Popup.this));
		// clearCache(true) also drops disk-cached files, and clearing history means each popup
		// starts with no back stack inside the page.
		webView.clearCache(true);
		webView.clearHistory();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets a secure page load some insecure
            // subresources instead of blocking them all.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.setOnTouchListener(new EventTouchListener());
		// For eventSno "12" and user_sno "345" the body is "sno=12&user_sno=345", which is turned
		// into bytes by getBase64Bytes and sent as the POST body. A missing eventSno extra gives
		// "sno=null".
		String sendData = "sno=" + eventSno + "&user_sno=" + AppUtil.getPref(instance, "user_sno");
		webView.postUrl(AppUtil.getServerUrl(instance, "app2") + "/core/web_event.php", AppUtil.getBase64Bytes(sendData));
		
		((Button) findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Button btnNeverSee = ((Button) findViewById(R.id.btnNever));
		btnNeverSee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is stored per event. For example, eventSno "12" gives key
				// "pref_event_12" = "Y" in the "valdera_event" preferences. commit writes it
				// synchronously before the popup closes.
				final String eventKey = "pref_event_" + eventSno;
				final String eventVal = "Y";
				SharedPreferences preferences = getSharedPreferences("valdera_event", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(eventKey, eventVal);
				editor.commit();
				onBackPressed();
			}
		});

		if (pushFlag == 0) {
			btnNeverSee.setVisibility(View.VISIBLE);
		} else {
			btnNeverSee.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// With no live main screen, a plain back would leave the user with nothing under the
		// popup. MainAsiaActivity is therefore started with NEW_TASK | CLEAR_TASK, replacing the
		// current task, and the popup finishes.
		if (!MainAsiaActivity.alive) {
			Intent intent = new Intent(Event8Popup.this, MainAsiaActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The page is blanked and loading stopped before destroy so scripts and requests end.
		// Detaching both clients drops their references to this activity.
		webView.loadUrl("about:blank");
		webView.stopLoading();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.f_in, R.anim.f_out);
		webView.onPause();
		webView.pauseTimers();
		// MainAsiaActivity.reloadPending is false while the popup is paused and set back to true
		// in onResume.
		MainAsiaActivity.reloadPending = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
		MainAsiaActivity.reloadPending = true;
	}

	/**
	 * Adds nothing to WebChromeClient, so page dialogs, progress and titles get the default
	 * handling.
	 */
	public final class EventWebChromeClient extends WebChromeClient {
		// do nothing
	}


}
