/*
 * Shows the user's friend list fetched from /core/friend_list.php, with a row button that, after
 * confirmation, posts that user's number to /core/friend_ex.php and a chat button that opens a
 * talk dialog. Taps pass through touch listeners whose end-of-animation runnables build the
 * dialogs: ExTouchListener to ExConfirmRunnable to ExConfirmClickListener to ExchangeTask, and
 * ChatTouchListener to TalkDialogRunnable. SendTalkTask posts to /core/talk_send.php using the
 * toUserSno and toMessage fields, which must be set before it runs, and answers each result code
 * with its own dialog. The three tasks share loadingDialog and the static context that
 * onCreateView sets.
 */
package app.friends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;
import api.ApiParams;

import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;


import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.valdera.an.R;

import model.FriendItem;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.AppUtil;
import app.ads.CircleTransform;
import app.ads.ProgressDialog2;

import android.graphics.drawable.ColorDrawable;

public class FriendListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	
	public ListView listView;
	public SwipeRefreshLayout swipeRefresh;
	
	public FriendAdapter adapter;
	
	public LinearLayout listLayout;
	public LinearLayout infoLayout;
	
	/**
	 * Static, so shared by every instance and holding the activity of whichever view was created
	 * last; all tasks, dialogs and image URLs use it.
	 */
	public static FragmentActivity context;

	/**
	 * Written by LoadFriendsTask on a worker thread and read in its onPostExecute; SendTalkTask
	 * and ExchangeTask keep their results in their own JSON objects.
	 */
	public JSONObject response = null;
	public boolean isLoading = false;
	/**
	 * Set to true by every loadFriends call and never cleared in this class, so once a load has
	 * run, each time the page becomes visible it reloads.
	 */
	public Boolean hasMore = false;
	public Boolean firstLoad = true;
	/**
	 * loadFriends sets page to 0 and LoadFriendsTask then sets it to 1, so every request asks for
	 * page 1; pageEnd keeps its last value, initially 0, when the response lacks it.
	 */
	public int page;
	public int pageEnd;
	
	/**
	 * Read by SendTalkTask.doInBackground instead of being passed as task arguments, so they must
	 * hold the recipient and text before that task is executed; both start empty.
	 */
	public String toUserSno = "";
	public String toMessage = "";
	
	/**
	 * Shared by all three tasks; LoadFriendsTask and ExchangeTask clear it after dismissing.
	 */
	public ProgressDialog2 loadingDialog;
	/**
	 * Created by TalkDialogRunnable and dismissed by SendTalkTask when a send succeeds; null until
	 * the first chat button release.
	 */
	public Dialog talkDialog;

	/**
	 * The same list object is given to FriendAdapter, so refilling it and calling
	 * notifyDataSetChanged updates the rows.
	 */
	public ArrayList friends;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = (ViewGroup) inflater.inflate(R.layout.da_fragment_friend_list, container, false);
		context = getActivity();

		listLayout = (LinearLayout) view.findViewById(R.id.lay_list);
		infoLayout = (LinearLayout) view.findViewById(R.id.lay_info);

		listView = (ListView) view.findViewById(R.id.list);

		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light,
				android.R.color.holo_green_light, android.R.color.holo_blue_bright);

		page = 0;
		// Each new view starts empty with a fresh adapter on the new list.
		friends = new ArrayList();
		adapter = new FriendAdapter(getActivity(), friends);
		listView.setAdapter(adapter);
		// Attached only here; LoadFriendsTask removes it when pageEnd is 1, and it stays removed
		// until the view is recreated.
		listView.setOnScrollListener(new ScrollLoadListener(this));

		firstLoad = true;
		loadFriends();
		
		return view;
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        AppUtil.isLoggedIn(getActivity()).booleanValue();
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

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads on becoming visible only after loadFriends has run at least once.
		if (isVisibleToUser==true) {
			if (hasMore) {
				loadFriends();
			}
		}
	}
	
	public final void loadFriends() {
		page = 0;
		getActivity();
		hasMore = true;
		// execute queues the task on AsyncTask's default serial executor, so overlapping calls run
		// one after another.
		new LoadFriendsTask().execute();
	}

	@Override
	public void onRefresh() {
		loadFriends();
	}

	public final class LoadFriendsTask extends AsyncTask<String, Void, String> {
				
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The progress dialog is only shown for the first load, not for pull-to-refresh.
			if (loadingDialog == null && firstLoad == true) {
				loadingDialog =  ProgressDialog2.showProgress(context);
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			// Overrides the 0 set by loadFriends, so the page parameter is always "1".
			page = 1;
			HashMap map = new HashMap();
			map.put("page", Integer.toString(page));
			map.put("user_sno", AppUtil.getPref(context, "user_sno"));
			map.put("user_uuid", AppUtil.getPref(context, "user_uuid"));
			map.put("user_id", AppUtil.getPref(context, "user_id"));
			map.put("user_login", AppUtil.getPref(context, "user_login"));
			map.put("user_device", "A");
			ApiParams.addCommonParams(context, map, "user_set_lang", "user_app_code", "A2");

			map.put("user_token", "");
            map.put("user_tag", "");
            StringBuilder query = new StringBuilder();
			String cmd = "/core/friend_list.php";

			// A null result makes onPostExecute show the internet_nogood toast.
			response = ApiClient.post(context, "app1", query, cmd, map);

			if (response != null) {
				try {
					response.getInt("success");
					// A missing or non-numeric pageEnd is only logged, leaving the previous value
					// in place.
					pageEnd = response.getInt("pageEnd");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onPostExecute(String result) {
			// Dismissed and cleared before the activity check, so a detached fragment leaves no
			// dialog behind and the next task can show its own.
			if(loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			
			if (swipeRefresh!=null) {
				swipeRefresh.setRefreshing(false);
			}

			// getString throws on a detached fragment, so nothing below runs once getActivity is
			// null.
			if (getActivity()==null)
				return;
			else if (response == null) {
				AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
				return;
			}

			try {
				// Clearing makes each response replace the list; if parsing throws partway, the
				// list keeps the rows read so far and the adapter is not notified.
				friends.clear();
				JSONArray objs = response.getJSONArray("user_list");
				for (int i = 0; i < objs.length(); i++) {
					JSONObject temp = (JSONObject) objs.get(i);
					FriendItem item = new FriendItem();
					// The values not stored are unused, but getString throws on a missing key, so
					// each of these fields must still be present.
					item.distance = temp.getString("user_distance");
					item.userSno = temp.getString("user_sno");
					item.name = temp.getString("user_name");
					item.sex = temp.getString("user_sex");
					item.age = temp.getString("user_age");
					item.thumb = temp.getString("user_thum");
					item.image = temp.getString("user_image");
					temp.getString("user_udate");
					item.subject = temp.getString("user_subject");
					item.auth = temp.getString("user_auth");
					temp.getString("user_action");
					temp.getString("user_asset");
					item.country = temp.getString("user_country");
					friends.add(item);
				}
				
				listLayout.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				isLoading = false;
				// A pageEnd of 1 stops further scroll callbacks by detaching ScrollLoadListener.
				if (pageEnd == 1) {
					listView.setOnScrollListener(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse error hides the list and shows the info layout.
				listLayout.setVisibility(View.GONE);
				infoLayout.setVisibility(View.VISIBLE);
			}
			
			// Reached after a parse error as well as after success, so only the first response
			// shows the progress dialog.
			firstLoad = false;
		}
	}
	
	public final class SendTalkTask extends AsyncTask<String, Void, String> {
		/**
		 * Gives code holding the task, such as the listeners built with this, a reference to the
		 * fragment.
		 */
		public final FriendListFragment outer = FriendListFragment.this;

		public String message;
		public int resultCode;
		public int userPoint;
		/**
		 * Shadows the fragment's response field, so a send result never replaces the list data.
		 */
		public JSONObject response = null;
				
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Shows a new dialog every time, without the null check the other two tasks use.
			loadingDialog =  ProgressDialog2.showProgress(context);
		}
		
		@Override
		protected String doInBackground(String... params) {
			HashMap map = new HashMap();
			map.put("from_user_sno", AppUtil.getPref(context, "user_sno"));
			map.put("user_uuid", AppUtil.getPref(context, "user_uuid"));
			map.put("user_id", AppUtil.getPref(context, "user_id"));
			map.put("user_login", AppUtil.getPref(context, "user_login"));
			map.put("to_user_sno", toUserSno);
			map.put("to_message", toMessage);
			// params[0] is whatever the caller passes to execute and is sent as to_go.
			map.put("to_go", params[0]);
			map.put("user_device", "A");
			ApiParams.addCommonParams(context, map, "user_set_lang", "user_app_code", "A2");

			map.put("user_token", "");
            map.put("user_tag", "");
            StringBuilder query = new StringBuilder();
			String cmd = "/core/talk_send.php";

			response = ApiClient.post(context, "app1", query, cmd, map);

			if (response != null) {
				try {
					// Keys are read in order, so a missing key stops the reads after it; for
					// example without save_ment, resultCode and message are set but userPoint
					// keeps 0.
					resultCode = response.getInt("success");
					message = response.getString("message");
					response.getString("save_ment");
					userPoint = response.getInt("user_point");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onPostExecute(String result) {
			if(loadingDialog != null)
				loadingDialog.dismiss();

			if (getActivity()==null)
				return;
			else if (response == null) {
				AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
				return;
			}

			// 1 stores the returned point balance, closes the talk dialog and toasts; 2 and 8
			// render the message as HTML and offer BuyCoinsFromChargeListener or
			// ChargeConfirmListener, both given this task; 4 shows a non-cancelable alert whose
			// button runs SignOutConfirmListener; any other code shows a plain alert.
			if (resultCode == 1) {//success
				AppUtil.savePoint(userPoint, context);
				
				// talkDialog is null if no chat dialog has been opened yet.
				if (talkDialog != null) {
					talkDialog.dismiss();
				}
				AppUtil.showToast(getActivity(), message);
			} else if (resultCode == 2) { // payment
                new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(Html.fromHtml(message)).
                        setPositiveButton(R.string.confirm_buy, new BuyCoinsFromChargeListener(this))
                        .setNegativeButton(R.string.cancel, new CancelDialogListener2()).show();
            } else if (resultCode == 4) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(message).setCancelable(false).
                        setPositiveButton(R.string.confirm, new SignOutConfirmListener()).show();
            } else if (resultCode == 8) { // payment popup
				new AlertDialog.Builder(getActivity()).setTitle(R.string.infor).setMessage(Html.fromHtml(message)).
						setPositiveButton(R.string.go_send, new ChargeConfirmListener(this))
						.setNegativeButton(R.string.cancel, new ExitDialogListener()).show();
			} else {
                new AlertDialog.Builder(context).setTitle(R.string.infor).setMessage(message)
                        .setPositiveButton(R.string.confirm, new NeutralDialogListener()).show();
            }
		}
	}
	public final class ExchangeTask extends AsyncTask<String, Void, String> {
		
		public String message;
		public int success;
		
		protected void onPreExecute() {
			super.onPreExecute();
			
			if (loadingDialog == null) {
				loadingDialog =  ProgressDialog2.showProgress(context);
			}
		}
		
		@Override
		protected String doInBackground(String... params) {
			HashMap map = new HashMap();
			map.put("user_sno", AppUtil.getPref(context, "user_sno"));
			map.put("user_uuid", AppUtil.getPref(context, "user_uuid"));
			map.put("user_id", AppUtil.getPref(context, "user_id"));
			map.put("user_login", AppUtil.getPref(context, "user_login"));
			// params[0] is the row's user number supplied by ExConfirmClickListener.
			map.put("bl_user_sno", params[0]);
			map.put("user_device", "A");
			ApiParams.addCommonParams(context, map, "user_set_lang", "user_app_code", "A2");

			map.put("user_token", "");
            map.put("user_tag", "");
            StringBuilder query = new StringBuilder();
			String cmd = "/core/friend_ex.php";

			// A local object, so the fragment's response field is left untouched.
			JSONObject response = ApiClient.post(context, "app1", query, cmd, map);

			// A null result throws NullPointerException here, which is caught, so success stays 0
			// and onPostExecute shows the alert.
			try {
				success = response.getInt("success");
	            message = response.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			
			if (swipeRefresh!=null) {
				swipeRefresh.setRefreshing(false);
			}

			if (getActivity()==null)
				return;
			else if (success==1) {
				if (!message.equals("")) {
					AppUtil.showToast(getActivity(), message);
				}
				loadFriends();
			} else {
                new AlertDialog.Builder(context).setTitle(R.string.infor).setMessage(message)
                        .setPositiveButton(R.string.confirm, new IgnoreClickListener2()).show();
            }
		}
	}

	
	
	public final class FriendAdapter extends BaseAdapter {
		
		public final Activity activity;
		public final List<FriendItem> items;
		
		public FriendAdapter(FragmentActivity activity, List items) {
			this.activity = activity;
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint({ "SimpleDateFormat", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			
			// Child views are looked up only for a newly inflated row; a recycled row reuses the
			// ViewHolder in its tag.
			if (view == null) {
	            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.da_row_friend, null);
				holder = new ViewHolder();
				holder.memoText = (TextView) view.findViewById(R.id.txtMemo);
				holder.nameText = (TextView) view.findViewById(R.id.txtName);
				holder.profileImage = (ImageView) view.findViewById(R.id.imgFile);
				holder.exButton = (LinearLayout) view.findViewById(R.id.btnEx);
				holder.chatButton = (ImageView) view.findViewById(R.id.btnChat);
				holder.ageText = (TextView) view.findViewById(R.id.txtAge);
				holder.flagImage = (ImageView) view.findViewById(R.id.imgFlag);
				holder.btNameText = (TextView) view.findViewById(R.id.txtBtName);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// Every row in this list shows the chat button; it is set on each bind so a reused row
			// cannot keep another state.
			holder.chatButton.setVisibility(View.VISIBLE);
			holder.btNameText.setText(getString(R.string.str36));
			
			final FriendItem item = items.get(position);
			
			holder.memoText.setText(item.subject);
			// Only "F" gets the woman colour and any other value the man colour; the name is
			// HTML-escaped and the age is inserted as is.
			if (item.sex.equals("F")) {
				holder.nameText.setText(Html.fromHtml(new StringBuilder("<font color='").append(getResources().getColor(R.color.color_woman_text)).append("'>").append(TextUtils.htmlEncode(item.name)).append("</font>").toString()));
				holder.ageText.setText(Html.fromHtml(new StringBuilder("<font color='").append(getResources().getColor(R.color.color_woman_text)).append("'> ").append(item.age).append("</font>").toString()));
			} else {
				holder.nameText.setText(Html.fromHtml(new StringBuilder("<font color='").append(getResources().getColor(R.color.color_man_text)).append("'>").append(TextUtils.htmlEncode(item.name)).append("</font>").toString()));
				holder.ageText.setText(Html.fromHtml(new StringBuilder("<font color='").append(getResources().getColor(R.color.color_man_text)).append("'> ").append(item.age).append("</font>").toString()));
			}

			// Profile picture: the user's thumbnail, or a default image by sex.
			RequestCreator request;
			CircleTransform transform;
			if (!item.thumb.equals("")) {
				request = Picasso.get().load(item.thumb);
				request.resize(200, 200);
				request.centerCrop();
				transform = new CircleTransform(40, Color.parseColor("#999999"));
			} else {
				if (item.sex.equals("F")) {
					request = Picasso.get().load(AppUtil.getServerUrl(context, "image") + "/basic/profile_default1b.png");
					request.resize(200, 200);
					request.centerCrop();
					transform = new CircleTransform(40, Color.parseColor("#999999"));
				} else if (item.sex.equals("M")) {
					request = Picasso.get().load(AppUtil.getServerUrl(context, "image") + "/basic/profile_default2b.png");
					request.resize(200, 200);
					request.centerCrop();
					transform = new CircleTransform(40, Color.parseColor("#999999"));
				} else {
					request = Picasso.get().load(AppUtil.getServerUrl(context, "image") + "/basic/who.png");
					request.resize(200, 200);
					request.centerCrop();
					transform = new CircleTransform(40, Color.parseColor("#999999"));
				}
			}
			// Every branch above sets both request and transform, so the transform and target are
			// applied once here.
			request.transform(transform);
			request.into(holder.profileImage);

			// For example country "JP" gives the image server URL followed by /flag/JP.png.
			String flagImage = AppUtil.getServerUrl(context, "image") + "/flag/" + item.country + ".png";
			Picasso.get().load(flagImage).into(holder.flagImage);
			
			// New listeners on each bind capture the current item, so a recycled row acts on the
			// user it now shows.
			holder.profileImage.setOnClickListener(new FriendProfileClickListener(item));
			holder.exButton.setOnTouchListener(new ExTouchListener(item));
			// The chat icon is chosen by sex: "F" gets icon_chat_a, anything else icon_chat_b.
			if (item.sex.equals("F"))
				holder.chatButton.setImageResource(R.drawable.icon_chat_a);
			else
				holder.chatButton.setImageResource(R.drawable.icon_chat_b);
			
			holder.chatButton.setOnTouchListener(new ChatTouchListener(item));
			
			// Stores the row's item on the chat button view as its tag.
			holder.chatButton.setTag(item);
			return view;
		}

		public final class ViewHolder {
			public TextView memoText;
			public TextView nameText;
			public TextView ageText;
			public TextView btNameText;
			public ImageView profileImage;
			public LinearLayout exButton;
			public ImageView chatButton;
			public ImageView flagImage;
		}
	}

    /**
     * Confirm button of the ExConfirmRunnable dialog: starts ExchangeTask with the user number it
     * reaches through the runnable and its touch listener.
     */
    public final class ExConfirmClickListener implements DialogInterface.OnClickListener {

        public final ExConfirmRunnable runnable;

        public ExConfirmClickListener(ExConfirmRunnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            getActivity();
            new ExchangeTask().execute(runnable.touchListener.item.userSno);
        }
    }

    /**
     * Runs as the end action of the release animation, so the confirmation dialog appears only
     * after the button regains full size; its cancel button uses CancelClickListener.
     */
    public final class ExConfirmRunnable implements Runnable {

        public final ExTouchListener touchListener;

        public ExConfirmRunnable(ExTouchListener touchListener) {
            this.touchListener = touchListener;
        }

        @Override
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.confirm);
            builder.setMessage(R.string.friend_ex);
            builder.setPositiveButton(R.string.confirm, new ExConfirmClickListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener());
            builder.show();
        }
    }

	public final class ExTouchListener implements View.OnTouchListener {

		/**
		 * The row's item, read later by ExConfirmClickListener through ExConfirmRunnable.
		 */
		public final FriendItem item;

		public ExTouchListener(FriendItem item) {
			this.item = item;
		}

		// Shrinks the button while pressed and asks for confirmation once it is released.
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Press shrinks the button by 0.2 per axis over 100 ms, for example from 1.0 to 0.8.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.animate().scaleXBy(-0.2f).setDuration(100).start();
				v.animate().scaleYBy(-0.2f).setDuration(100).start();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Cancelling an unfinished shrink first makes the 60 ms restore start from the
				// current scale.
				v.animate().cancel();
				v.animate().scaleX(1f).setDuration(60).start();
				v.animate().scaleY(1f).setDuration(60).withEndAction(new ExConfirmRunnable(this)).start();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.animate().cancel();
				v.animate().scaleX(1f).setDuration(60).start();
				v.animate().scaleY(1f).setDuration(60).start();
			} else {
				// Events other than press, release and cancel are not consumed.
				return false;
			}
			return true;
		}
	}
	
	public final class ChatTouchListener implements View.OnTouchListener {

		/**
		 * Read by TalkDialogRunnable for the recipient's number, distance, name, sex and age.
		 */
		public final FriendItem item;

		public ChatTouchListener(FriendItem item) {
			this.item = item;
		}

		// Shrinks the button while pressed and opens the talk dialog once it is released.
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.animate().scaleXBy(-0.2f).setDuration(100).start();
				v.animate().scaleYBy(-0.2f).setDuration(100).start();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.animate().cancel();
				v.animate().scaleX(1f).setDuration(60).start();
				// The talk dialog opens only when the Y restore finishes; a cancelled touch
				// restores the size without opening it.
				v.animate().scaleY(1f).setDuration(60).withEndAction(new TalkDialogRunnable(this)).start();
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.animate().cancel();
				v.animate().scaleX(1f).setDuration(60).start();
				v.animate().scaleY(1f).setDuration(60).start();
			} else {
				return false;
			}
			return true;
		}
	}

    public final class TalkDialogRunnable implements Runnable {

        public final ChatTouchListener chatListener;

        public TalkDialogRunnable(ChatTouchListener chatListener) {
            this.chatListener = chatListener;
        }

        @Override
        public void run() {
            final String userSno = chatListener.item.userSno;
            final String distance = chatListener.item.distance;
            final String htmName;
            // Name and age are wrapped in font tags coloured by sex, "F" for the woman colour and
            // anything else for the man colour; only the name is HTML-escaped.
            if (chatListener.item.sex.equals("F")) {
                htmName = "<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + TextUtils.htmlEncode(chatListener.item.name) + "</font>";
            } else {
                htmName = "<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + TextUtils.htmlEncode(chatListener.item.name) + "</font>";
            }

            String age;
            if (chatListener.item.sex.equals("F")) {
                age = "<font color='" + getResources().getColor(R.color.color_woman_text) + "'> " + chatListener.item.age + "</font>";
            } else {
                age = "<font color='" + getResources().getColor(R.color.color_man_text) + "'> " + chatListener.item.age + "</font>";
            }

            LinearLayout loginLayout = (LinearLayout) View.inflate(context, R.layout.cus_dialog_talk, null);

            final EditText edtMessage = (EditText) loginLayout.findViewById(R.id.edtMessage);
            final TextView tvContent = (TextView) loginLayout.findViewById(R.id.tv_content);
            final TextView txtAge = (TextView) loginLayout.findViewById(R.id.txtAge);
            final TextView txtDistance = (TextView) loginLayout.findViewById(R.id.txtDistance);
            Button btnLeft = (Button) loginLayout.findViewById(R.id.bt_left);
            Button btnRight = (Button) loginLayout.findViewById(R.id.bt_right);
            final LinearLayout layQue = (LinearLayout) loginLayout.findViewById(R.id.layQue);

            // Builds a tooltip with the talk_send_info text; BalloonClickListener receives it
            // together with layQue, the view it is set on as click listener.
            Balloon.Builder balloonBuilder = new Balloon.Builder(context);
            balloonBuilder.setWidth(240);
            balloonBuilder.setArrowSize(10);
            balloonBuilder.setTextSize(15.0f);
            balloonBuilder.setArrowPosition(0.5f);
            balloonBuilder.setAlpha(0.9f);
            balloonBuilder.setCornerRadius(4f);
            balloonBuilder.setPadding(6);
            balloonBuilder.setText(getResources().getString(R.string.talk_send_info));
            balloonBuilder.setTextColor(Color.parseColor("#666666"));
            balloonBuilder.setBackgroundColor(Color.parseColor("#fbfbeb"));
            balloonBuilder.setBalloonAnimation(BalloonAnimation.FADE);
            Balloon balloon = balloonBuilder.build();
            layQue.setOnClickListener(new BalloonClickListener(balloon, layQue));

            // The left button gets DismissDialogClickListener2 with the fragment; the right gets
            // PostSubmitClickListener2 with the message field and recipient number.
            btnLeft.setOnClickListener(new DismissDialogClickListener2(FriendListFragment.this));
            btnRight.setOnClickListener(new PostSubmitClickListener2(FriendListFragment.this, edtMessage, userSno));

            txtDistance.setText(distance);
            tvContent.setText(Html.fromHtml(htmName));
            txtAge.setText(Html.fromHtml(age));

            // Stored in the field so SendTalkTask can dismiss it after a successful send; each
            // chat release replaces the field with a new dialog.
            talkDialog = new Dialog(context);
            talkDialog.setCancelable(true);
            // requestWindowFeature must come before setContentView, or Android throws.
            talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            talkDialog.setContentView(loginLayout);
            talkDialog.show();
        }
    }
	
}
