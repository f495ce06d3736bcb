/*
 * Shows the user's sent gifts as a list and lets the user open a profile or start a talk from each
 * row. LoadListTask posts the saved login preferences in the background and keeps the JSON in the
 * fragment's response field. On the UI thread it then rebuilds the shared friends list that
 * FriendListAdapter draws. A tap on a row's chat button animates it and then opens a talk dialog,
 * kept in talkDialog. SendTalkTask posts toUserSno and toMessage and reacts to the returned
 * success code with a toast or an alert.
 */
package app.friends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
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

import app.ads.AppUtil;
import app.ads.CircleTransform;
import app.ads.ProgressDialog2;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import api.ApiClient;
import api.ApiParams;
import kr.valdera.an.R;
import kr.valdera.an.activity.Profile8View;
import model.FriendItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Swipe-to-refresh list of the gifts sent. The static activity is set on each view creation and shared by the
 * tasks, the adapter and the listeners, so it must be set before any of them run.
 */
public class GiftSentListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
		
	public LinearLayout listLayout;
	public LinearLayout infoLayout;
	/**
	 * Stays true until a load gets a non-null response. LoadListTask shows its progress dialog
	 * only while this is true.
	 */
	public Boolean firstLoad = true;
	/**
	 * Progress dialog of the running task. LoadListTask sets it back to null after dismissing it,
	 * so a later first load can show a new one.
	 */
	public ProgressDialog2 loadingDialog;
	public static FragmentActivity activity;
	public SwipeRefreshLayout swipeRefresh;
	public ListView listView;
	/**
	 * Raw list of FriendItem, shared by reference with the adapter. The tasks change it in place
	 * and then notify the adapter.
	 */
	public ArrayList friends;
	public FriendListAdapter adapter;
    /**
     * loadList resets page to 0, and the background step sets it to 1 before the request. pageEnd
     * comes from the response, and a value of 1 removes the scroll listener.
     */
    public int page, pageEnd;
    public boolean loading = false;
	/**
	 * Latest list response. It is written on the worker thread and read in onPostExecute, and null
	 * there is treated as a network failure.
	 */
	public JSONObject response = null;
	/**
	 * Talk dialog from the most recent chat tap. SendTalkTask dismisses it after a successful
	 * send.
	 */
	public Dialog talkDialog;
	/**
	 * SendTalkTask reads these when it runs, so they must hold the recipient and the text before
	 * it is executed.
	 */
	public String toUserSno = "", toMessage = "";
	/**
	 * False until the first loadList. Visibility changes that arrive before the view exists
	 * therefore start no load.
	 */
	public Boolean needReload = false;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.da_fragment_friend_list, container, false);
		activity = getActivity();
        listLayout = (LinearLayout) rootView.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);
        listView = (ListView) rootView.findViewById(R.id.list);
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light,
				android.R.color.holo_red_light, android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
		this.page = 0;
		this.friends = new ArrayList();
		// The adapter gets the same list object that the tasks fill. Assigning a new list to
		// friends would leave the adapter showing the old one.
		this.adapter = new FriendListAdapter(getActivity() ,this.friends);
		this.listView.setAdapter(adapter);
		this.listView.setOnScrollListener(new EndlessScrollListener3(this));

		// Marks this as a first load so the task shows a progress dialog. Swipe refreshes rely on
		// the refresh spinner instead.
		firstLoad = true;
		this.loadList();
        
        return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Boolean checkLogin = AppUtil.isLoggedIn(getActivity());
		if(checkLogin) {

		}
	}
    
	@Override
    public void onDestroy() {
    	super.onDestroy();
    }

	@Override
	public void onPause() {
    	super.onPause();
    }

	@Override
    public void onResume() {
		super.onResume();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		
	    super.setUserVisibleHint(isVisibleToUser);
	    // Every loadList sets needReload. So once the first load has started, each later time the
	    // fragment becomes visible it reloads from page 1.
	    if(isVisibleToUser) {
	    	// fragment is visible
			if(this.needReload) {
				this.loadList();
				
			}
	    }
	}
	
	/**
	 * Starts a fresh load. The task always fetches page 1 and replaces the whole list.
	 */
	public void loadList() {
		this.page = 0;
		Context context = this.getActivity();
		this.needReload = true;
		LoadListTask loadTask = new LoadListTask();
		loadTask.execute();
	}
	
    /**
     * doInBackground runs the request on a worker thread. onPostExecute touches the views on the
     * UI thread.
     */
    public final class LoadListTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        	// Shows a dialog only on a first load and only if none is showing yet. A swipe refresh
        	// shows the SwipeRefreshLayout spinner instead.
        	if(loadingDialog == null && firstLoad) {
            	loadingDialog = ProgressDialog2.showProgress(GiftSentListFragment.activity);
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
        	
    		// Always page 1, so each run replaces the list rather than adding to it.
    		page = 1;
        	
    		Map<String,String> params = new HashMap<String, String>();
        	params.put("page", Integer.toString(page));
        	params.put("user_sno", AppUtil.getPref(GiftSentListFragment.activity, "user_sno"));
        	params.put("user_uuid", AppUtil.getPref(GiftSentListFragment.activity, "user_uuid"));
    		params.put("user_id", AppUtil.getPref(GiftSentListFragment.activity, "user_id"));
        	params.put("user_login", AppUtil.getPref(GiftSentListFragment.activity, "user_login"));
			params.put("user_device", "A");
			ApiParams.addCommonParams(GiftSentListFragment.activity, params, "user_set_lang" ,"user_app_code" ,"A2");

    		params.put("user_token", "");
    		params.put("user_tag", "");
    		StringBuilder dParams = new StringBuilder();
    		String url = "app1";
    		// Blocking POST to the gift list endpoint. The result goes into the fragment's
    		// response field.
    		response = ApiClient.post(activity, url, dParams, "/core/gift_send_list.php", params);
    		
    		//여기서 Json 데이터 받아옴
    		
    		try {
    			if(response != null) {
            		// If success or pageEnd is missing, the exception is only logged and pageEnd
            		// keeps its previous value.
            		int success = response.getInt("success");
                	pageEnd = response.getInt("pageEnd");
    			}
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
    		
            return null;
        }
 
        @Override
        protected void onPostExecute(String file_url) {
            
    		// These are stopped before the activity check, so they are cleared even when the
    		// fragment has been detached.
    		if(loadingDialog != null) {
    			loadingDialog.dismiss();
    			loadingDialog = null;
    		}
            
            if(swipeRefresh != null) {
            	swipeRefresh.setRefreshing(false);
            }
            
            // A detached fragment cannot call getString or show a toast, so the result is dropped.
            if(getActivity() == null) {
				return;
			}
            
    		if(GiftSentListFragment.this.response == null) {
    			AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
    		} else {

        		try {
        			// The list is emptied and rebuilt from user_list. getString throws on any
        			// missing key, so one incomplete entry ends the parse, and the catch shows the
        			// info layout instead.
        			friends.clear();

					JSONArray jsonArray;
					jsonArray = response.getJSONArray("user_list");
        			for (int i = 0; i < jsonArray.length(); i++)
        			{
        				JSONObject object = (JSONObject) jsonArray.get(i);

        				FriendItem item = new FriendItem();
        				item.distance = object.getString("user_distance");
        				item.sno = object.getString("user_sno");
        				item.name = object.getString("user_name");
        				item.sex = object.getString("user_sex");
        				item.age = object.getString("user_age");
        				item.thumbUrl = object.getString("user_thum");
						item.imageUrl = object.getString("user_image");
        				// This value and those of user_action and user_asset are not kept. A
        				// missing key still throws and fails the whole parse.
        				object.getString("user_udate");
        				item.subject = object.getString("user_subject");
        				item.auth = object.getString("user_auth");
						object.getString("user_action");
						object.getString("user_asset");
						item.country = object.getString("user_country");

        				friends.add(item);
        			}
					
        			// A successful parse shows the list layout even when user_list is empty.
        			listLayout.setVisibility(View.VISIBLE);
        			infoLayout.setVisibility(View.GONE);
					
        			adapter.notifyDataSetChanged();

        			loading = false;
					// Removes the scroll listener from the list. loadList does not set it again,
					// so it is only added back when the view is created.
					if(pageEnd == 1) {
	        			listView.setOnScrollListener(null);						
					}
        			
        		} catch (Exception e) {
        			e.printStackTrace();
        			listLayout.setVisibility(View.GONE);
        			infoLayout.setVisibility(View.VISIBLE);
        		}
        		// Set after any non-null response, even one that failed to parse. After a null
        		// response the next load still shows the progress dialog.
        		firstLoad = false;
    		}
        }
    
	    
    }

// 리스트 아답타
    
	public final class FriendListAdapter extends BaseAdapter
	{
	/**
	 * The same list object the fragment's tasks fill. The adapter only reads from it.
	 */
	public final List<FriendItem> items;
	public final Activity activity;
	
	public FriendListAdapter(FragmentActivity activity, List<FriendItem> items)
	{
		this.activity = activity;
		this.items = items;
	}
	
	public int getCount()
	{
		return items.size();
	}
	
	public Object getItem(int position)
	{
		return items.get(position);
	}
	
	/**
	 * The position is used as the id, so ids are not stable across reloads.
	 */
	public long getItemId(int position)
	{
		return position;
	}
	
	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		
		View view = convertView;

		// Rows are recycled. A new row is inflated and its child views are cached in a ViewHolder
		// stored as the tag; otherwise the cached holder is reused.
		if(view == null) {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.da_row_friend, null);

			holder = new ViewHolder();
			holder.memoText = (TextView)view.findViewById(R.id.txtMemo);
			holder.nameText = (TextView)view.findViewById(R.id.txtName);
			holder.profileImage = (ImageView)view.findViewById(R.id.imgFile);
			holder.exLayout = (LinearLayout) view.findViewById(R.id.btnEx);
			holder.chatButton = (ImageView) view.findViewById(R.id.btnChat);
			holder.ageText = (TextView) view.findViewById(R.id.txtAge);
			holder.flagImage = (ImageView) view.findViewById(R.id.imgFlag);
			TextView countryText = (TextView) view.findViewById(R.id.txtBtName);

			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// Visibility is reset on every bind because a recycled row may still carry the state of
		// another position.
		holder.chatButton.setVisibility(View.VISIBLE);
		holder.exLayout.setVisibility(View.GONE);

		final FriendItem item = items.get(position);
		holder.memoText.setText(item.subject);

		//나이, 성별 컬러체인지용
		if (item.sex.equals("F")){
			// A sex of F gets the woman text color, and any other value, including M or empty,
			// gets the man color. Name and age are HTML-escaped before being wrapped in a font
			// tag, so markup characters in them show as plain text.
			holder.nameText.setText(Html.fromHtml(new StringBuilder("<font color='").append(getResources().getColor(R.color.color_woman_text)).append("'>").append(TextUtils.htmlEncode(item.name)).append("</font>").toString()));
			holder.ageText.setText(Html.fromHtml(new StringBuilder("<font color='").append(getResources().getColor(R.color.color_woman_text)).append("'> ").append(TextUtils.htmlEncode(item.age)).append("</font>").toString()));
		}else {
			holder.nameText.setText(Html.fromHtml(new StringBuilder("<font color='").append(getResources().getColor(R.color.color_man_text)).append("'>").append(TextUtils.htmlEncode(item.name)).append("</font>").toString()));
			holder.ageText.setText(Html.fromHtml(new StringBuilder("<font color='").append(getResources().getColor(R.color.color_man_text)).append("'> ").append(TextUtils.htmlEncode(item.age)).append("</font>").toString()));
		}
		
		// A non-empty thumbnail URL is loaded, resized to 200 by 200, center-cropped and passed
		// through CircleTransform. If it is empty, a default image from the image server is used,
		// chosen by sex: F, M, or any other value.
		if(! item.thumbUrl.equals("")) {
			RequestCreator netImage1;
			netImage1 = Picasso.get().load(item.thumbUrl);
			netImage1.resize(200, 200);
			netImage1.centerCrop();
			netImage1.transform(new CircleTransform(40, Color.parseColor("#999999")));
			netImage1.into(holder.profileImage);
		} else {
			if(item.sex.equals("F")) {
				RequestCreator netImage1;
				netImage1 = Picasso.get().load(AppUtil.getServerUrl(GiftSentListFragment.activity, "image") + "/basic/profile_default1b.png");
				netImage1.resize(200, 200);
				netImage1.centerCrop();
				netImage1.transform(new CircleTransform(40, Color.parseColor("#999999")));
				netImage1.into(holder.profileImage);
			} else if(item.sex.equals("M")) {
				RequestCreator netImage1;
				netImage1 = Picasso.get().load(AppUtil.getServerUrl(GiftSentListFragment.activity, "image") + "/basic/profile_default2b.png");
				netImage1.resize(200, 200);
				netImage1.centerCrop();
				netImage1.transform(new CircleTransform(40, Color.parseColor("#999999")));
				netImage1.into(holder.profileImage);
			} else {
				RequestCreator netImage1;
				netImage1 = Picasso.get().load(AppUtil.getServerUrl(GiftSentListFragment.activity, "image") + "/basic/who.png");
				netImage1.resize(200, 200);
				netImage1.centerCrop();
				netImage1.transform(new CircleTransform(40, Color.parseColor("#999999")));
				netImage1.into(holder.profileImage);
			}
		}
		// For example, country KR gives the image server URL followed by /flag/KR.png.
		final String countryFlag = new StringBuilder().append(AppUtil.getServerUrl(GiftSentListFragment.activity, "image")).append("/flag/").append(item.country).append(".png").toString();
		RequestCreator netImage2;
		netImage2 = Picasso.get().load(countryFlag);
		netImage2.into(holder.flagImage);

		//프로필 화면으로 이동
		holder.profileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Opens the profile screen with this row's user_sno as view_user. item is final,
				// so each row's listener keeps its own entry.
				Intent intent = new Intent(GiftSentListFragment.activity, Profile8View.class);
				intent.putExtra("view_user", item.sno);
				GiftSentListFragment.activity.startActivity(intent);
			}
		});

		//채팅시작
		if (item.sex.equals("F"))
			holder.chatButton.setImageResource(R.drawable.icon_chat_a);
		else holder.chatButton.setImageResource(R.drawable.icon_chat_b);
		// Shrinks the button on press and restores it on release. The talk dialog is built only
		// when the release animation ends.
		holder.chatButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ViewPropertyAnimator  viewAnimator;

				// Returning true on ACTION_DOWN keeps later events of the gesture coming to this
				// listener. Any other action apart from cancel returns false.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// From the resting scale of 1, scaleXBy(-0.2f) brings each axis to 0.8 over
					// 100 ms.
					v.animate().scaleXBy(-0.2f).setDuration(100).start();
					viewAnimator = v.animate().scaleYBy(-0.2f).setDuration(100);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					// Cancelling first stops the press shrink if it is still running. Both axes
					// then return to exactly 1 over 60 ms.
					v.animate().cancel();
					v.animate().scaleX(1).setDuration(60).start();
					viewAnimator = v.animate().scaleY(1).setDuration(60).withEndAction(new Runnable() {
						@Override
						public void run() {
							// Runs on the UI thread once the release animation ends. A cancelled
							// gesture takes the ACTION_CANCEL branch, which restores the size
							// without opening the dialog.
							final String distance = item.distance;
							final String nameString, ageString;
							if(item.sex.equals("F")) {
								nameString = new StringBuilder("<font color='").append(getResources().getColor(R.color.color_woman_text)).append("'>").append(TextUtils.htmlEncode(item.name)).append("</font>").toString();
								ageString = new StringBuilder("<font color='").append(getResources().getColor(R.color.color_woman_text)).append("'> ").append(TextUtils.htmlEncode(item.age)).append("</font>").toString();
							} else {
								nameString = new StringBuilder("<font color='").append(getResources().getColor(R.color.color_man_text)).append("'>").append(TextUtils.htmlEncode(item.name)).append("</font>").toString();
								ageString = new StringBuilder("<font color='").append(getResources().getColor(R.color.color_man_text)).append("'> ").append(TextUtils.htmlEncode(item.age)).append("</font>").toString();
							}
							LinearLayout addView = (LinearLayout) View.inflate(GiftSentListFragment.activity, R.layout.cus_dialog_talk, null);
							final EditText editMessage = (EditText) addView.findViewById(R.id.edtMessage);
							final TextView txtName = (TextView) addView.findViewById(R.id.tv_content);
							final TextView txtAge = (TextView) addView.findViewById(R.id.txtAge);
							final TextView txtDistance = (TextView) addView.findViewById(R.id.txtDistance);
							final Button ignoreButton = (Button) addView.findViewById(R.id.bt_left);
							final Button sendButton = (Button) addView.findViewById(R.id.bt_right);
							LinearLayout qLayout = (LinearLayout) addView.findViewById(R.id.layQue);
							// Balloon holding the talk_send_info text, with its arrow at the
							// bottom center. It is attached to clicks on the question layout.
							Balloon.Builder builder = new Balloon.Builder(GiftSentListFragment.activity);
							builder.setWidth(240);
							builder.setArrowSize(10);
							builder.setTextSize(15.0f);
							builder.setArrowPosition(0.5f);
							builder.setAlpha(0.9f);
							builder.setCornerRadius(4.0f);
							builder.setArrowOrientation(ArrowOrientation.BOTTOM);
							builder.setText(getResources().getString(R.string.talk_send_info));
							builder.setTextColor(Color.parseColor("#666666"));
							builder.setBackgroundColor(Color.parseColor("#fbfbeb"));
							builder.setBalloonAnimation(BalloonAnimation.FADE);
							final Balloon balloon = builder.build();
							final BalloonShowClickListener listener = new BalloonShowClickListener(balloon, qLayout);
							qLayout.setOnClickListener(listener);
							// Both handlers get the fragment. The send handler also gets the
							// message field and this row's user_sno.
							ignoreButton.setOnClickListener(new DismissClickListener(GiftSentListFragment.this));
							sendButton.setOnClickListener(new PostSubmitClickListener(GiftSentListFragment.this, editMessage, item.sno));
							txtDistance.setText(distance);
							txtName.setText(Html.fromHtml(nameString));
							txtAge.setText(Html.fromHtml(ageString));
							// Stored in the fragment field so SendTalkTask can dismiss it. A later
							// tap replaces the reference.
							talkDialog = new Dialog(GiftSentListFragment.activity);
							talkDialog.setCancelable(true);
							// requestWindowFeature must come before setContentView, or Android
							// throws.
							talkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							talkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							talkDialog.setContentView(addView);
							talkDialog.show();

						}
					});
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
					v.animate().cancel();
					v.animate().scaleX(1).setDuration(60).start();
					viewAnimator = v.animate().scaleY(1).setDuration(60);
		}else return false;

				// Starts whichever Y-scale animator the branch above built.
				viewAnimator.start();
				return true;
			}
		});
		holder.chatButton.setTag(item);

		return view;
	}
		
	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	public final class ViewHolder
	{
		public TextView memoText;
		public TextView nameText;
		public ImageView profileImage;
		public ImageView chatButton;
		public LinearLayout exLayout;
		public ImageView flagImage;
		public TextView ageText;
	}
}

// 메세지 보내기
public final class SendTalkTask extends AsyncTask<String, Void, String> {

	/**
	 * Posts one talk message. Its own response field hides the fragment's list response, so the
	 * two tasks do not overwrite each other's JSON.
	 */
	public final GiftSentListFragment fragment = GiftSentListFragment.this;

	/**
	 * Filled from success, user_point and message. They keep their defaults of 0, 0 and null if
	 * the response is null or a key is missing.
	 */
	public int resultCode, userPoint;
	public String resultMessage;
	
	public JSONObject response = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Unlike LoadListTask, this always shows a progress dialog and replaces the fragment's
		// reference to it.
		loadingDialog = ProgressDialog2.showProgress(activity);
	}

	@Override
	protected String doInBackground(String... arg0) {
		
		Map<String,String> params = new HashMap<String, String>();
		params.put("from_user_sno", AppUtil.getPref(activity, "user_sno"));
		params.put("user_uuid", AppUtil.getPref(activity, "user_uuid"));
		params.put("user_id", AppUtil.getPref(activity, "user_id"));
		params.put("user_login", AppUtil.getPref(activity, "user_login"));
		params.put("to_user_sno", toUserSno);
		params.put("to_message", toMessage);
		// to_go comes from the first execute argument. The task must be executed with at least one
		// string, or this line throws.
		params.put("to_go", arg0[0]);
		params.put("user_device", "A");
		ApiParams.addCommonParams(activity, params, "user_set_lang" ,"user_app_code" ,"A2");
		params.put("user_token", "");
		params.put("user_tag", "");
		StringBuilder dParams = new StringBuilder();
		String url = "app1";
		response = ApiClient.post(activity, url, dParams, "/core/talk_send.php", params);

		try {
			if(response != null) {
				resultCode = response.getInt("success");
				resultMessage = response.getString("message");
			    // If save_ment or user_point is missing, the exception is logged and userPoint
			    // stays 0. resultCode and resultMessage keep what was already read.
			    String saveMent = response.getString("save_ment");
			    userPoint = response.getInt("user_point");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	    return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		// Dismissed before the activity check, so the dialog does not stay up over a detached
		// fragment.
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
		
        if(getActivity() == null) {
			return;
		}
		
		// A null response is reported as a connection problem. Otherwise the success code picks
		// the reaction: for example, 1 saves the returned point balance, closes the talk dialog
		// and toasts the message.
		if(response == null) {
			AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
		} else {
			if(resultCode == 1) { // 성공
				AppUtil.savePoint(userPoint, activity);
				if(talkDialog != null) {
					talkDialog.dismiss();
				}
				AppUtil.showToast(getActivity(), resultMessage);
			} else if(resultCode == 8) {
				// Code 8 asks for confirmation, and the positive button hands this task to
				// GoTaskClickListener2.
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setTitle(R.string.infor);
				alert.setMessage(Html.fromHtml(resultMessage));
				alert.setPositiveButton(R.string.go_send, new GoTaskClickListener2(SendTalkTask.this));
				alert.setNegativeButton(R.string.cancel, new CancelDialogListener());
				alert.show();
			} else if(resultCode == 2) {
				// 포인트가 부족할 때.
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setTitle(R.string.infor);
				alert.setMessage(Html.fromHtml(resultMessage));
				// The positive button hands this task to BuyCoinsListener.
				alert.setPositiveButton(R.string.confirm_buy, new BuyCoinsListener(SendTalkTask.this));
				alert.setNegativeButton(R.string.cancel, new CancelClickListener());
				alert.show();
			} else if(resultCode == 4) {
				// Code 4 shows an alert that cannot be cancelled, and its only button goes to
				// LogoutConfirmListener.
				new AlertDialog.Builder(getActivity())
	    		.setTitle(R.string.infor)
	    		.setMessage(resultMessage)
	    		.setCancelable(false)
	    		.setPositiveButton(R.string.confirm, new LogoutConfirmListener())
	    		.show();
			} else {
				// Any other code, including 0 when success could not be read, just shows the
				// message.
				new AlertDialog.Builder(activity)
	    		.setTitle(R.string.infor)
	    		.setMessage(resultMessage)
	    		.setPositiveButton(R.string.confirm, new SilentDialogListener())
	    		.show();
			}
		}
	}
}
	
	/**
	 * A swipe reloads page 1, and the task's onPostExecute turns the spinner off.
	 */
	@Override
	public void onRefresh() {
		this.loadList();
	}
}
