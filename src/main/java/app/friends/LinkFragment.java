package app.friends;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.util.HashMap;

import org.json.JSONObject;

import api.ApiClient;
import api.ApiParams;
import app.ads.AppUtil;
import kr.valdera.an.R;

/**
 * The fourth tab of the main screen: a list of links and an ad banner. Each link is a
 * "title|target" entry of the link_items array: a store or web URL opens a viewer, anything else is
 * the class name of a screen to start (LinkClickListener2). The banner comes from ad_banner.php
 * for the page "link" and opens through ExternalLinkClickListener; a code-4 reply logs out.
 */
public class LinkFragment extends Fragment {
    /** Read by the link listeners to build their intents. */
    public static FragmentActivity activity;
    public static Context context;

    /** The banner target; ExternalLinkClickListener appends the user number to it. */
    public String url = "";

    public LinearLayout adLayout;
    public ImageView adImage;

    /** One row of the list; its click listener reads the target from here. */
    public static final class LinkItem {
        public final String url;
        public final LinkFragment fragment;

        public LinkItem(String url, LinkFragment fragment) {
            this.url = url;
            this.fragment = fragment;
        }
    }

    /** Hands the fragment to the banner listener. */
    public static final class LinkClickHolder {
        public final LinkFragment fragment;

        public LinkClickHolder(LinkFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(R.layout.da_fragment_link, container, false);
        activity = getActivity();
        context = activity;

        LinearLayout list = (LinearLayout) root.findViewById(R.id.layLinks);
        for (String entry : getResources().getStringArray(R.array.link_items)) {
            int bar = entry.indexOf('|');
            View row = inflater.inflate(R.layout.da_row_link, list, false);
            ((TextView) row.findViewById(R.id.txtTitle)).setText(entry.substring(0, bar));
            row.setOnClickListener(new LinkClickListener2(new LinkItem(entry.substring(bar + 1), this)));
            list.addView(row);
        }

        adLayout = (LinearLayout) root.findViewById(R.id.layAD);
        adImage = (ImageView) root.findViewById(R.id.imgAD);
        new AdBannerTask().execute();
        return root;
    }

    /** Loads the banner of the link page, as the home tab loads its own. */
    public final class AdBannerTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... args) {
            HashMap<String, String> form = new HashMap<String, String>();
            form.put("user_sno", AppUtil.getPref(context, "user_sno"));
            form.put("user_uuid", AppUtil.getPref(context, "user_uuid"));
            form.put("user_id", AppUtil.getPref(context, "user_id"));
            form.put("user_login", AppUtil.getPref(context, "user_login"));
            form.put("user_sex", AppUtil.getPref(context, "user_sex"));
            form.put("ad_page", "link");
            form.put("user_device", "A");
            ApiParams.addCommonParams(context, form, "user_set_lang", "user_app_code", "A2");
            form.put("user_token", "");
            form.put("user_tag", "");
            return ApiClient.post(context, "app1", new StringBuilder(), "/core/ad_banner.php", form);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (getActivity() == null || json == null) {
                return;
            }
            if (json.optInt("success", 1) == 4) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.infor)
                        .setMessage(json.optString("message"))
                        .setCancelable(false)
                        .setPositiveButton(R.string.confirm, new ExitClickListener())
                        .show();
                return;
            }
            String image = json.optString("ad_image");
            if (image.equals("")) {
                return;
            }
            try {
                url = json.getString("ad_url");
                adLayout.setBackgroundColor(Color.parseColor(json.getString("ad_backcolor")));
                adLayout.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(image).into(adImage);
                adLayout.setOnClickListener(new ExternalLinkClickListener(new LinkClickHolder(LinkFragment.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
