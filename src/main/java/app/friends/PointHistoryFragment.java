/*
 * Shows the user's point history as a paged, pull-to-refresh list with a running total. onCreate
 * copies the login state into the static loggedIn flag, and onCreateView shows either the list or
 * the login layout. onResume and swipe both call loadPoints, which resets the page and builds a
 * fresh adapter before starting LoadPointsTask. Each task run bumps pageNumber and posts the
 * stored credentials to /core/point_list.php in the background, then on the main thread appends
 * rows, updates the total and stops paging when pageEnd is 1. PointListScrollListener starts later
 * pages while loading is false.
 */
package app.friends;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AppUtil;
import app.ads.ProgressDialog2;

import api.ApiClient;
import api.ApiParams;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.R;

import org.json.JSONArray;
import org.json.JSONObject;

import model.PointRecord;

public class PointHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * The list layout is shown when logged in and the login layout otherwise; emptyLayout appears
     * when a page has no rows or fails to parse.
     */
    public LinearLayout listLayout,emptyLayout,loginLayout;
    public TextView     totalView;
    public ListView     listView;
    /**
     * Raw list shared with the adapter; getView reads this field, so it must stay the same list
     * the adapter was built with.
     */
    public ArrayList    items;
    public SwipeRefreshLayout     swipeRefresh;
    public PointAdapter           adapter;
    public ProgressDialog2        loadingDialog;
    /**
     * Written by doInBackground and read by onPostExecute; each run replaces the previous page's
     * response.
     */
    public JSONObject             response = null; // 포인트 목록 응답 데이터
    public boolean                loading = false; // 로딩 중 여부
    /**
     * loadPoints resets this to 0, and each task run increments it before its request, so the
     * first request asks for page 1.
     */
    public int                    pageNumber;      // 현재 페이지
    public int                    pageEnd;         // 리스트의 끝에 있는 야부 (마지막이 1)
    /**
     * Static, so every instance shares it; onCreate sets it from AppUtil.isLoggedIn.
     */
    public static Boolean          loggedIn    =false;  // 로그인 되었는가?
    /**
     * Static activity reference that the background task uses for preferences and the API call.
     */
    public static FragmentActivity hostActivity;

    /** Inflates the point list layout. */
	@Override public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ViewGroup view =  (ViewGroup)inflater.inflate(R.layout.da_fragment_point, viewGroup,false);
        // Set here, before onResume triggers the first load, so LoadPointsTask has a context.
        hostActivity = getActivity();
        listLayout  = (LinearLayout)view.findViewById(R.id.lay_list);
        emptyLayout = (LinearLayout)view.findViewById(R.id.lay_info);
        loginLayout = (LinearLayout)view.findViewById(R.id.lay_login);
        // Visibility is chosen once per view creation from the flag onCreate set.
        if(loggedIn){
        	listLayout.setVisibility(View.VISIBLE); loginLayout.setVisibility(View.INVISIBLE);
        }else{
        	listLayout.setVisibility(View.INVISIBLE); loginLayout.setVisibility(View.VISIBLE);
        }
        totalView = (TextView)view.findViewById(R.id.txtNow);

        listView  = view.findViewById(R.id.list);
        swipeRefresh= view.findViewById(R.id.swipe_container);
        // A pull gesture calls onRefresh, which reloads from page 1.
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        swipeRefresh.post(new Runnable() { @Override public final void run() { } });
        return view;
    }
	@Override public final void onResume(){
		super.onResume();
		// Every resume reloads from page 1, discarding rows already shown.
		loadPoints();
	}
	@Override public final void onPause(){
        super.onPause();
    }
	@Override public final void onDestroy(){
        super.onDestroy();
	}
    public PointHistoryFragment(){
    }
	@Override public final void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	final boolean is_loged = AppUtil.isLoggedIn(getActivity()).booleanValue();
    	// Written through the instance, but the field is static and shared.
    	this.loggedIn = is_loged ? Boolean.TRUE : Boolean.FALSE;
    }
    @Override public final void onRefresh(){
    	loadPoints();
    }
    /** 포인트 목록을 불러온다. */
    public final void loadPoints(){
    	// When logged out nothing is loaded and the list keeps no adapter.
    	if(loggedIn){
	        pageNumber  = 0;
	        // A new list and adapter each time make a refresh drop old rows instead of appending
	        // to them.
	        items = new ArrayList();
	        adapter   = new PointAdapter( getActivity(), items );
	        listView.setAdapter( adapter );
	        // Reinstalled here because onPostExecute removes the scroll listener after the last
	        // page.
	        listView.setOnScrollListener(new PointListScrollListener(this));//List Scroll Event Listener
	        new LoadPointsTask().execute();
    	}
    }
    /** Points loading task
     * 성공시 받은 목록을 어댑터에 항목 추가 및 Notification */
    public final class LoadPointsTask extends AsyncTask<String, Object, Object> {
    	@Override public final void onPreExecute(){ super.onPreExecute();
    		// Shown on the main thread before the background request starts.
    		loadingDialog = ProgressDialog2.showProgress(getActivity());
    	}
		@Override public final Object doInBackground(String... params) {
			// Example: loadPoints sets 0, this run requests page 1, and the next scroll-triggered
			// run requests page 2.
			pageNumber ++;
			String sno = AppUtil.getPref(hostActivity, "user_sno");
			String uuid= AppUtil.getPref(hostActivity, "user_uuid");
			String id  = AppUtil.getPref(hostActivity, "user_id");
			String lid = AppUtil.getPref(hostActivity, "user_login");
			HashMap aParams = new HashMap();
			aParams.put("page",        Integer.toString(pageNumber));
			aParams.put("user_sno",    sno);
			aParams.put("user_uuid",   uuid);
			aParams.put("user_id",     id);
			aParams.put("user_login",  lid);
			// Device is fixed to "A"; the common parameters are added by
			// ApiParams.addCommonParams.
			aParams.put("user_device", "A");    ApiParams.addCommonParams(hostActivity, aParams, "user_set_lang", "user_app_code", "A2");
			aParams.put("user_token", ""); aParams.put("user_tag", "");
			StringBuilder signs=new StringBuilder();
	        // 요청을 전송하고 응답을 받는다.
			response = ApiClient.post(hostActivity, "app2", signs,"/core/point_list.php", aParams);
			if(response!=null){
				try{
			        // If parsing throws here, pageEnd keeps its earlier value and the error is
			        // only printed.
			        response.getInt("success");
			        pageEnd     = response.getInt("pageEnd");  // 마지막이면 1
			    } catch(Exception e){
			    	e.printStackTrace();
			    }
			}
            // The result is unused; onPostExecute reads the response field instead.
            return null;
		}
        /** 태스크 종료 */
        @Override public final void onPostExecute(Object result){
        	// The dialog and refresh spinner are stopped even when the fragment is detached; the
        	// early return then avoids getString without an activity.
        	if(loadingDialog!=null) loadingDialog.dismiss();
        	if(swipeRefresh!=null) swipeRefresh.setRefreshing(false);
        	if(getActivity()==null) return;
        	// A null response means the request failed: a network toast is shown and the list is
        	// left unchanged.
        	if(response==null){
        		AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
        	}else{
	            try{
	                JSONArray arDataList = response.getJSONArray("data_list");
	                // Visibility follows the size of the page just received, not the whole list.
	                if(arDataList.length()==0){
	                	emptyLayout.setVisibility(View.VISIBLE);
	                }else{
	                	emptyLayout.setVisibility(View.GONE);
	                }
	                // The getString calls whose results are dropped still require their keys; a
	                // missing key throws, ending the loop in the catch while keeping the rows
	                // added so far.
	                for(int i=0; i<arDataList.length(); i++){// 데이터를 POJO 형식으로 변경해 놓고
	                	JSONObject obj = (JSONObject)arDataList.get(i);
	                    PointRecord point = new PointRecord();
	                    point.memo = obj.getString("po_memo");
	                    // The cast needs po_point to be a JSON integer; any other type throws and
	                    // lands in the catch.
	                    point.point= (Integer) obj.get("po_point");
	                    point.date = obj.getString("po_wdate");
	                    obj.getString("user_sno");
	                    point.name = obj.getString("user_name"); 
	                    obj.getString("user_sex"); 
	                    obj.getString("user_age");
	                    obj.getString("user_thum");
	                	items.add(point); // ArrayList 형식 items에 데이터를 추가해 주고
	                }
	                adapter.notifyDataSetChanged();
	                // Cleared only after a parsed page, so the scroll listener can start the next
	                // one.
	                loading = false; // 다음이 있으면 읽기 시작.
	                // Removing the listener on the last page stops further paging until loadPoints
	                // reinstalls it.
	                if(pageEnd==1) listView.setOnScrollListener(null);
	            } catch(Exception e){
	            	e.printStackTrace();
	            	// 리스트 정보가 없으면 정보 없음 레이아웃을 표시해 주자.
	                emptyLayout.setVisibility(View.VISIBLE);
	            }
	            // Parsed separately, so the total still updates when the list parse fails.
	            try{
	                int point  = response.getInt("point_all");  // 총포인트
	                // Pattern "#,###,###" renders 1234567 as "1,234,567".
	                DecimalFormat dec = new DecimalFormat("#,###,###");
	                totalView.setText( dec.format(point) );
	                // The main activity's point display is updated only while MainAsiaActivity
	                // reports alive.
	                if(MainAsiaActivity.alive) MainAsiaActivity.updatePoint(point);
	            } catch(Exception e){
	            	e.printStackTrace();
	            }
	            if(loadingDialog!=null) loadingDialog.dismiss();
        	}
        }
    }
    //Point list adapter
    public final class PointAdapter extends BaseAdapter {
    	/**
    	 * The adapter's own list; getView reads the fragment's items instead, and both refer to
    	 * the same list after loadPoints.
    	 */
    	public final List<PointRecord> items;
    	public final Activity activity;
    	public PointAdapter(FragmentActivity activity, List items) { this.activity=activity; this.items=items; }
    	
    	/**@see android.widget.ListAdapter#getCount()*/ @Override public final int getCount() { return items.size(); }
    	/**@see android.widget.ListAdapter#getItem(int) */ @Override public final Object getItem(int position) {return items.get(position);}
    	/**@see android.widget.ListAdapter#getItemId(int) */ @Override public final long getItemId(int position) {return position;}
    	/**@see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup) */
		@Override public final View getView(int position, View convertView, ViewGroup parent) {
    		View view;
		    if (convertView == null) { //모든 item 항목마다 각각의 inflate()를 호출하면 메모리가 낭비될 수 있으므로, 최초에 딱 한번만, 각각의 inflate()를 호출
		    	view = (View) ((LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE )).inflate(R.layout.da_row_load, null);
		    	ViewHolder holder   = new ViewHolder();
		    	holder.memoView     = (TextView) view.findViewById(R.id.txtMemo);
		        holder.dateView     = ((TextView)view.findViewById(R.id.txtWdate) );
		        holder.pointView    = ((TextView)view.findViewById(R.id.txtPoint) );
		        holder.nameView     = ((TextView)view.findViewById(R.id.txtName) );
		        view.setTag( holder );
		    } else {
		        view = convertView;
		    }
		    // The holder is taken from the tag for both new and recycled views, so findViewById
		    // runs only on inflation.
		    ViewHolder holder = (ViewHolder)view.getTag();
		    PointRecord point = (PointRecord)PointHistoryFragment.this.items.get(position);
		    holder.memoView.setText(point.memo);
		    holder.dateView.setText(point.date);
		    // org.json returns the text "null" for a JSON null, which is shown as blank.
		    if(point.name.equals("null")) holder.nameView.setText("");
		    else holder.nameView.setText(point.name);
		    // Positive points use color_man; zero or negative use color_woman, e.g. 500 versus
		    // -300.
		    if(point.point>0) holder.pointView.setTextColor(getResources().getColor(R.color.color_man));
		    else holder.pointView.setTextColor(getResources().getColor(R.color.color_woman));
		    // US grouping makes -1500 display as "-1,500".
		    NumberFormat pointFmt = NumberFormat.getNumberInstance(Locale.US);
		    holder.pointView.setText( pointFmt.format(point.point) );
		    return view;
		}
    	/**
    	 * Caches the four row TextViews on the row view's tag.
    	 */
    	public final class ViewHolder{
    		public TextView memoView;
    		public TextView pointView;
    		public TextView dateView;
    		public TextView nameView;
    	}
   	}
}
