/*
 * Shows a swipeable stack of user cards that are fetched from the server page by page, and reports
 * each left or right swipe back to it. onCreate configures the stack and its three buttons, then
 * starts FetchCardsTask. Each fetch parses one page of FriendItem records into the shared cards
 * list and notifies CardAdapter. Each swipe starts a SaveSwipeTask with the swiped user's sno, and
 * the swipe that leaves two cards requests the next page. A save that reports a match shows a
 * dialog and schedules MatchDialogRunnable.
 */
package kr.valdera.an.activity;

import android.graphics.drawable.ColorDrawable;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import base.BaseActivity;

import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import app.ads.AppUtil;
import common.CardAdapter;
import app.ads.HttpClient;
import app.ads.ProgressDialog2;


import java.util.ArrayList;
import java.util.HashMap;

import kr.valdera.an.R;

import model.FriendItem;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.MatchDialogRunnable;

public class Card8Activity extends BaseActivity {
	/**
	 * Set to this in onCreate. The tasks use it as the Context for preferences, the server URL and
	 * the dialogs.
	 */
	public Card8Activity host;
	public CardStackView cardStackView;
	public LinearLayout waitLayout;
	public CardStackLayoutManager cardLayoutManager;
	/**
	 * Cards in stack order, so index i is adapter position i. A new list is created in onCreate
	 * before the first fetch; after that the list is only appended to.
	 */
	public ArrayList<FriendItem> cards = new ArrayList<>();
	public CardAdapter cardAdapter;
	public RelativeLayout buttonLayout;
	public ProgressDialog2 loadingDialog;
	/**
	 * Pages requested so far. It is 0 until the first FetchCardsTask increments it before sending,
	 * so the first request asks for page 1.
	 */
	public int pageNumber;
	/**
	 * sno of the most recently swiped card, sent as user_sno2 by SaveSwipeTask.
	 */
	public String currentUserSno = "";
	public Dialog matchDialog;

//======= handlers ===============================================/

	@Override
	public final void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.card_activity);

		// Any failure to lock portrait is ignored so the rest of setup still runs.
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} catch (Exception e) {
		}
		host = this;
		ImageButton imgClose = (ImageButton) findViewById(R.id.imgClose);
		imgClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		waitLayout = (LinearLayout) findViewById(R.id.layWait);
		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		buttonLayout = (RelativeLayout) findViewById(R.id.layButton);
		cardStackView = (CardStackView) findViewById(R.id.card_stack_view);
		cardLayoutManager = new CardStackLayoutManager(host, new CardStackListener() {
			@Override
			public void onCardDragging(Direction direction, float ratio) {

			}

			@Override
			public void onCardRewound() {

			}

			@Override
			public void onCardSwiped(Direction direction) {
				// Right swipes are saved with sw_like "1" and left swipes with "0"; other
				// directions save nothing.
				if (direction == Direction.Right) {
					// By now the top position has already moved past the swiped card, so that card
					// sits at top - 1. After the first swipe, top is 1 and index 0 is sent.
					currentUserSno = cards.get(cardLayoutManager.getTopPosition() - 1).userSno;
					new SaveSwipeTask().execute("1", currentUserSno);
				}
				if (direction == Direction.Left) {
					currentUserSno = cards.get(cardLayoutManager.getTopPosition() - 1).userSno;
					new SaveSwipeTask().execute("0", currentUserSno);
				}
				// fetch the next page when two cards are left
				if (cardLayoutManager.getTopPosition() == cardAdapter.getItemCount() - 2) {
					// Example: with 10 cards loaded, the swipe that makes top 8 starts the fetch,
					// and page 2 is appended after index 9.
					new FetchCardsTask().execute();
					Log.e("paginate", "paginate");
				}
			}

			@Override
			public void onCardCanceled() {

			}

			@Override
			public void onCardAppeared(View view, int position) {

			}

			@Override
			public void onCardDisappeared(View view, int position) {

			}
		});
		// Three cards are visible, stacked from the bottom. Only horizontal drags are enabled, and
		// a drag ratio of 0.15 completes a swipe.
		cardLayoutManager.setStackFrom(StackFrom.Bottom);
		cardLayoutManager.setVisibleCount(3);
		cardLayoutManager.setTranslationInterval(4.0f);
		cardLayoutManager.setScaleInterval(0.95f);
		cardLayoutManager.setSwipeThreshold(0.15f);
		cardLayoutManager.setMaxDegree(20.0f);
		cardLayoutManager.setDirections(Direction.HORIZONTAL);
		cardLayoutManager.setCanScrollHorizontal(true);
		cardLayoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual);
		cardLayoutManager.setOverlayInterpolator(new LinearInterpolator());
		cardAdapter = new CardAdapter(host, cards);
		cardStackView.setLayoutManager(cardLayoutManager);
		cardStackView.setAdapter(cardAdapter);
		cardStackView.setItemAnimator(new DefaultItemAnimator());
		ImageButton btnSkip = (ImageButton) findViewById(R.id.skip_button);
		btnSkip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Direction direction = Direction.Left;
				new AccelerateInterpolator();
				Direction swipeDirection = Direction.Left;
				AccelerateInterpolator interpolator = new AccelerateInterpolator();
				// All three buttons swipe over 200 with an AccelerateInterpolator: skip goes Left,
				// like goes Right, rewind goes Top. The setting is stored in the manager before swipe() is
				// called.
				SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder().setDirection(swipeDirection).setDuration(200).setInterpolator(interpolator).build();
				cardLayoutManager.setSwipeAnimationSetting(setting);
				// swipe() animates the top card with the stored setting, and the card then reaches
				// onCardSwiped like a manual swipe.
				cardStackView.swipe();
			}
		});
		ImageButton btnLike = (ImageButton) findViewById(R.id.like_button);
		btnLike.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Direction direction = Direction.Left;
				new AccelerateInterpolator();
				Direction swipeDirection = Direction.Right;
				AccelerateInterpolator interpolator = new AccelerateInterpolator();
				SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder().setDirection(swipeDirection).setDuration(200).setInterpolator(interpolator).build();
				cardLayoutManager.setSwipeAnimationSetting(setting);
				cardStackView.swipe();
			}
		});
		ImageButton btnPrev = (ImageButton) findViewById(R.id.rewind_button);
		btnPrev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Direction direction = Direction.Left;
				new AccelerateInterpolator();
				Direction swipeDirection = Direction.Top;
				AccelerateInterpolator interpolator = new AccelerateInterpolator();
				SwipeAnimationSetting setting = new SwipeAnimationSetting.Builder().setDirection(swipeDirection).setDuration(200).setInterpolator(interpolator).build();
				cardLayoutManager.setSwipeAnimationSetting(setting);
				cardStackView.swipe();
			}
		});
		// pageNumber 0 makes onPreExecute show the loading dialog for this first request.
		pageNumber = 0;
		cards = new ArrayList<FriendItem>();
		new FetchCardsTask().execute();
	}

	@Override
	public final void onBackPressed() {
		finish();
		overridePendingTransition(0, R.anim.s_down);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	//======= multi-task =============================================/
	public final class FetchCardsTask extends AsyncTask<String, Integer, String> {
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
		 * the main thread.
		 */
		public JSONObject response;
		public Boolean waitFlag;
		public int successCode;

		@Override
		public final String doInBackground(String... sp) {
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("user_sno", AppUtil.getPref(host, "user_sno"));
			m.put("user_uuid", AppUtil.getPref(host, "user_uuid"));
			m.put("user_id", AppUtil.getPref(host, "user_id"));
			m.put("user_login", AppUtil.getPref(host, "user_login"));
			m.put("user_device", "A");
			m.put("user_set_lang", AppUtil.getLanguage(host));
			m.put("user_app_code", "A2");
			m.put("user_token", "");
			m.put("user_tag", "");
			m.put("user_sex", AppUtil.getPref(host, "user_sex"));
			// The increment happens even when the request fails, so each run asks for the next
			// page number: the first run sends "1".
			m.put("page", Integer.toString(++pageNumber));
			JSONObject json = HttpClient.post(AppUtil.getServerUrl(host, "app1") + "/core/tinder_list.php", m);
			response = json;
			// A null reply leads to the connection toast in onPostExecute. If a header key is
			// missing, the catch leaves the remaining fields at their defaults, and a successCode
			// of 0 skips the update.
			if (json != null) {
				try {
					successCode = response.getInt("success");
					response.getString("message");
					waitFlag = response.getBoolean("flag_wait");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPostExecute(String r) {
			// The first-page loading dialog is dismissed whatever the outcome.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (host == null) return;
			if (response == null) {
				AppUtil.showToast(Card8Activity.this, getString(R.string.internet_nogood));
			} else {
				if (successCode == 1) {
					try {
						// The wait flag shows the wait layout and hides the stack and buttons, but
						// the page's cards are still parsed below.
						if (waitFlag) {
							waitLayout.setVisibility(View.VISIBLE);
							buttonLayout.setVisibility(View.GONE);
							cardStackView.setVisibility(View.GONE);
						}
						JSONArray jsonArray = response.getJSONArray("data_list");
						if (jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								// Every key read here must be present, including those whose
								// values are dropped. getString throws on a missing key, and the
								// catch below then stops this page with the earlier items already
								// in cards.
								JSONObject object = (JSONObject) jsonArray.get(i);
								FriendItem cardItem = new FriendItem();
								object.getString("talk_sno");
								cardItem.memo = object.getString("talk_memo");
								cardItem.regDate = object.getString("talk_udate");
								cardItem.distance = object.getString("talk_distance");
								object.getString("talk_coin");
								cardItem.userSno = object.getString("user_sno");
								cardItem.name = object.getString("user_name");
								cardItem.sex = object.getString("user_sex");
								cardItem.age = object.getString("user_age");
								cardItem.image = object.getString("user_image");
								cardItem.user_thum = object.getString("user_thum");
								cardItem.status_code = object.getString("user_admin");
								object.getString("ad_img");
								object.getString("ad_title");
								object.getString("ad_memo");
								object.getString("ad_url");
								cardItem.auth = object.getString("user_auth");
								object.getString("user_mind");
								object.getString("user_asset");
								cardItem.usr_country = object.getString("user_country");
								cardItem.usr_country_name = object.getString("user_country_name");
								cardItem.usr_job = object.getString("user_job");
								cardItem.subject_short = object.getString("user_subject_simple");
								cardItem.subject = object.getString("user_subject");
								cards.add(cardItem);
							}
							// Page 1 points the adapter at the list created in onCreate and
							// refreshes it with notifyDataSetChanged(). Later pages append to that same list
							// and report the appended range instead.
							if (pageNumber == 1) {
								cardAdapter.items = cards;
								cardAdapter.notifyDataSetChanged();
							} else {
								// The new items fill the last length positions. With 10 cards and
								// 8 new ones, the count is 18 and the range starts at 10.
								cardAdapter.notifyItemRangeInserted(cardAdapter.getItemCount() - jsonArray.length(), jsonArray.length());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			// Only the first fetch shows the blocking loading dialog; paginated fetches load
			// without it.
			if (pageNumber == 0) {
				loadingDialog = ProgressDialog2.showProgress(host);
			}
		}
	}

	public final class SaveSwipeTask extends AsyncTask<String, Integer, String> {
		public JSONObject response;
		public int successCode;
		public String errorMessage;
		public String matchFlag;

		@Override
		public final String doInBackground(String... sp) {
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("user_sno", AppUtil.getPref(host, "user_sno"));
			m.put("user_uuid", AppUtil.getPref(host, "user_uuid"));
			m.put("user_id", AppUtil.getPref(host, "user_id"));
			m.put("user_login", AppUtil.getPref(host, "user_login"));
			m.put("user_device", "A");
			m.put("user_set_lang", AppUtil.getLanguage(host));
			m.put("user_app_code", "A2");
			m.put("user_token", "");
			m.put("user_tag", "");
			m.put("sw_like", sp[0]);
			m.put("user_sno2", sp[1]);
			JSONObject json = HttpClient.post(AppUtil.getServerUrl(host, "app1") + "/core/tinder_save.php", m);
			response = json;
			if (json != null) {
				try {
					successCode = response.getInt("success");
					errorMessage = response.getString("message");
					matchFlag = response.getString("match");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPostExecute(String r) {
			// A result that arrives while the activity is finishing is dropped, since the dialog
			// needs a live window.
			if (isFinishing()) return;
			if (response != null) {
				if (successCode == 1) {
					if (matchFlag.equals("Y")) {
						String match_message = errorMessage;
						LinearLayout dialogLayout;
						TextView txtMatchMess;
						dialogLayout = (LinearLayout) View.inflate(host, R.layout.cus_dialog_match, null);
						txtMatchMess = (TextView) dialogLayout.findViewById(R.id.txtMess);
						// The server's message text is rendered as HTML in the match dialog.
						txtMatchMess.setText(Html.fromHtml(match_message));
						matchDialog = new Dialog(host);
						matchDialog.setCancelable(true);
						matchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						matchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						matchDialog.setContentView(dialogLayout);
						matchDialog.show();
						// This Handler is bound to the main looper, because onPostExecute runs
						// there. MatchDialogRunnable receives the activity 2000 ms after the
						// dialog appears.
						Handler mHandler = new Handler();
						mHandler.postDelayed(new MatchDialogRunnable(Card8Activity.this), 2000L);
					}
				}
			}
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
		}
	}
}
