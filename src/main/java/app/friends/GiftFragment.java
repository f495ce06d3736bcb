/*
 * Shows a grid of gifts read from the local SQLite "gift" table and sends the chosen gift to
 * another user through the server. onCreate reads the target user and bang_sno from the fragment
 * arguments, which must be set, and onCreateView fills the shared gifts list that GiftAdapter
 * draws. A tap on a cell goes to GiftItemClickListener, and SendGiftTask posts the gift request.
 * The task passes its outcome through the fragment's fields, not through its return value:
 * doInBackground writes response, resultCode, resultMessage, giftCode and giftImage, and
 * onPostExecute reads them to choose a dialog, a toast or a return to the caller.
 */
package app.friends;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import api.ApiClient;
import api.ApiParams;
import app.database.DatabaseManager;
import com.squareup.picasso.Picasso;
import kr.valdera.an.R;
import model.GiftItem;
import app.ads.AppUtil;
import app.ads.ProgressDialog2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class GiftFragment extends Fragment {

    public LinearLayout infoLayout;
    /**
     * Static, so SendGiftTask and its dialogs can reach the activity; it is set in onCreateView,
     * so a send must start only after the view exists.
     */
    public static FragmentActivity hostActivity;

    public String resultMessage = "";
    public int resultCode; //1-success
    public String giftCode;
    public String giftImage;

    public GiftAdapter adapter;
    /**
     * The same list object is handed to GiftAdapter, so adding to it and calling
     * notifyDataSetChanged updates the grid.
     */
    public ArrayList gifts;
    public GridView gridView;
    /**
     * Written by doInBackground and read by onPostExecute; null there means no server response was
     * parsed.
     */
    public JSONObject response = null;

    public String toUserSno;
    public String toBangSno;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog2 progressDialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        toUserSno  = args.getString("to_user_sno");
        toBangSno  = args.getString("to_bang_sno");

        AppUtil.isLoggedIn(getActivity());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.da_gift_fragment, container, false);
        hostActivity = getActivity();

        LinearLayout listLayout = (LinearLayout) rootView.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);

        gridView = (GridView) rootView.findViewById(R.id.list);
        gifts = new ArrayList();
        adapter = new GiftAdapter(getActivity(), gifts);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GiftItemClickListener(this));

        // DB
        String tag = "DebugTag";
        DatabaseManager databaseManager = new DatabaseManager(hostActivity);
        SQLiteDatabase db = databaseManager.database;
        ArrayList<GiftItem> items = null;
        Cursor cursor = null;
        try {
            // Reads every column and sorts by isno ascending, which sets the order of the cells.
            cursor = db.query("gift", null, null, null, null, null, "isno ASC");
            // An empty table makes moveToFirst false, so items stays null and the empty-state
            // layout is shown below.
            if (cursor != null && cursor.moveToFirst()) {
                items = new ArrayList<GiftItem>();
                do {
                    GiftItem gift = new GiftItem();
                    gift.sno = cursor.getInt(cursor.getColumnIndex("isno"));
                    gift.code = cursor.getString(cursor.getColumnIndex("icode"));
                    gift.name = cursor.getString(cursor.getColumnIndex("iname"));
                    gift.price = cursor.getInt(cursor.getColumnIndex("iprice"));
                    gift.image = cursor.getString(cursor.getColumnIndex("iimage"));
                    gift.gift = cursor.getString(cursor.getColumnIndex("igift"));
                    items.add(gift);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failing query or a missing column is only logged, and rows read before the failure
            // are kept.
            Log.e(tag, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after the cursor is closed, so the database is released before the grid is filled.
        databaseManager.close();

        if (items != null && items.size() > 0) {

            // Copies each row into the adapter's list; the copy's price field is not set, because
            // the adapter reads sno instead.
            for (int iLen = 0; iLen < items.size(); iLen++) {
                GiftItem item = new GiftItem();
                // the adapter shows the sno field as the point price
                item.sno = items.get(iLen).price;
                item.code = items.get(iLen).code;
                item.name = items.get(iLen).name;
                item.image = items.get(iLen).image;
                item.gift = items.get(iLen).gift;

                gifts.add(item);
            }
            // With at least one gift, the info layout is hidden and the grid is redrawn; with
            // none, it is shown.
            infoLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final class GiftAdapter extends BaseAdapter {

        public final List<GiftItem> gifts;
        public final Activity activity;

        /**
         * Keeps a reference to the caller's list rather than a copy, so the fragment's later
         * changes show up here.
         */
        public GiftAdapter(FragmentActivity activity, List gifts) {
            this.activity = activity;
            this.gifts = gifts;
        }
        @Override
        public final View getView(int pos, View view, ViewGroup parent) {

            GiftViewHolder holder;
            View _view = null;

            // A null view means no row can be reused: it inflates one and caches its child views
            // in a holder stored as the tag. Otherwise the recycled view's holder is reused.
            if (view == null) {
                LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                _view = inflator.inflate(R.layout.da_row_gift, null);
                holder = new GiftViewHolder();
                holder.nameView = (TextView) _view.findViewById(R.id.txtName);
                holder.imageView = (ImageView) _view.findViewById(R.id.imgFile);
                holder.pointView = (TextView) _view.findViewById(R.id.txtPoint);

                _view.setTag(holder);
            }
            else {
                _view = view;
                holder = (GiftViewHolder) view.getTag();
            }

            GiftItem item = gifts.get(pos);

            // Picasso loads the image in the background, so a recycled row is given its new image
            // on every bind.
            Picasso.get().load(item.image).into(holder.imageView);

            holder.nameView.setText(item.name);
            // Locale.US fixes comma grouping whatever the device locale, e.g. sno 12000 shows as
            // "12,000 " followed by the load string.
            holder.pointView.setText(NumberFormat.getNumberInstance(Locale.US).format(item.sno) + " "+getString(R.string.load));

            return _view;
        }

        @Override
        public final int getCount() {
            return gifts.size();
        }

        @Override
        public final Object getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list changes.
            return position;
        }

        public final class GiftViewHolder {
            public TextView nameView;
            public TextView pointView;
            public ImageView imageView;
        }
    }

    /**
     * Runs on a background thread and posts the gift; the result is handled back on the main
     * thread in onPostExecute.
     */
    public final class SendGiftTask extends AsyncTask<String, String, String> {

        public final GiftFragment outer = GiftFragment.this;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog2.showProgress(hostActivity);
        }

        @Override
        public final String doInBackground(String... paramsIn) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The sender's identity comes from saved preferences, not from the task arguments.
            params.put("user_sno", AppUtil.getPref(hostActivity, "user_sno"));
            params.put("user_uuid", AppUtil.getPref(hostActivity, "user_uuid"));
            params.put("user_id", AppUtil.getPref(hostActivity, "user_id"));
            params.put("user_login", AppUtil.getPref(hostActivity, "user_login"));
            params.put("to_user_sno", paramsIn[0]);
            params.put("gift_code", paramsIn[1]);
            params.put("gift_name", paramsIn[2]);
            params.put("gift_point", paramsIn[3]);
            params.put("gift_image", paramsIn[4]);
            params.put("bang_sno", paramsIn[5]);
            params.put("user_device", "A");
            ApiParams.addCommonParams(hostActivity, params, "user_set_lang", "user_app_code", "A2");
            params.put("user_token", "");
            params.put("user_tag", "");
            StringBuilder builder = new StringBuilder();
            response = ApiClient.post(hostActivity, "app1", builder, "/core/gift_send.php", params);

            if ( response != null ) {
                try {
                    // The keys are read in order; if one is missing, the exception stops the rest,
                    // and the later fields keep whatever values an earlier run left.
                    resultCode = response.getInt("success");
                    resultMessage = response.getString("message");
                    giftCode = response.getString("giftCode");
                    giftImage = response.getString("giftImage");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The return value is unused; onPostExecute relies only on the fields set above.
            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            // Dismissed before the activity check, so the spinner is always closed even when the
            // screen is gone.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            // The screen may have been left while the request ran; a detached fragment has no
            // activity to show the result on.
            if (getActivity() == null) {
                return;
            }

            // A null response means the request failed or returned nothing parseable, so a network
            // toast is shown.
            if ( response == null ) {
                AppUtil.showToast(getActivity(), getString(R.string.internet_nogood));
            }else {
                // Code 4 shows a dialog that cannot be cancelled, so the only way out is
                // confirming, which runs LogoutAndFinishListener.
                if(resultCode==4){
                    AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.infor)
                            .setMessage(resultMessage)
                            .setCancelable(false)
                            .setPositiveButton(R.string.confirm, new LogoutAndFinishListener(this));
                    builder.show();
                }else if(resultCode == 2){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.infor);
                    builder.setMessage( Html.fromHtml(resultMessage) );
                    builder.setPositiveButton(R.string.confirm_buy, new OpenCoinPurchaseFromPromptListener(this) )
                            .setNegativeButton(R.string.cancel, new EmptyDialogClickListener1() );
                    builder.show();
                    return;

                }else if( resultCode == 7 ){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.infor);
                    builder.setMessage( Html.fromHtml(resultMessage) );
                    builder.setPositiveButton(R.string.confirm_buy, new OpenCoinPurchaseFromDialogListener(this) )
                            .setNegativeButton(R.string.cancel, new EmptyDialogClickListener3() );
                    builder.show();
                    return;

                }else if( resultCode == 1 ){//success
                    AppUtil.showToast(getActivity(), getString(R.string.gift_send_ok));
                    Intent intent = new Intent();
                    intent.putExtra("giftMess", resultMessage);
                    intent.putExtra("giftCode", giftCode);
                    intent.putExtra("giftImage", giftImage);

                    // RESULT_OK with the giftMess, giftCode and giftImage extras lets the caller
                    // show the sent gift without another request.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.e_none, R.anim.s_down);
                }

                else{
                    // Any other code, including the default 0, shows the server message in a plain
                    // dialog built on the static hostActivity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(GiftFragment.hostActivity);
                    builder.setTitle(R.string.infor)
                            .setMessage(resultMessage)
                            .setPositiveButton(R.string.confirm, new EmptyDialogClickListener7() )
                            .show();
                }

            }
        }
    }

}
