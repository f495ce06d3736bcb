/*
 * In the background, fetches page 1 of the room list for a user. On success it stores the reported
 * points and sums the unread counts of the rooms. Only when the main screen is alive does it push
 * the points and the unread badge to that screen's static fields.
 */
package app.ads;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import kr.valdera.an.MainAsiaActivity;

/**
 * Refreshes the user's points and the count of unread messages from the room list, and shows them
 * on the main screen when it is alive.
 */
public final class UserInfoTask extends AsyncTask<String, Void, JSONObject> {
    public final Context context;

    public UserInfoTask(Context context) {
        // Holds the application context, so the task keeps no screen alive while it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("user_sno", args[0]);
        // user_uuid is taken from the member preferences, not from DeviceInfo.
        form.put("user_uuid", AppUtil.getPref(context, "user_uuid"));
        form.put("user_id", AppUtil.getPref(context, "user_id"));
        form.put("user_login", AppUtil.getPref(context, "user_login"));
        form.put("user_device", "A");
        form.put("user_set_lang", AppUtil.getLanguage(context));
        form.put("user_app_code", "A2");
        form.put("page", "1");
        form.put("view_friend", "");
        return HttpClient.post(AppUtil.getServerUrl(context, "chat") + "/core/bang_list.php", form);
    }

    @Override
    protected void onPostExecute(JSONObject response) {
        // Unless success is 1, nothing is stored or shown, so the old points and badge remain.
        if (response == null || response.optInt("success") != 1) {
            return;
        }
        int point = response.optInt("user_point");
        AppUtil.savePoint(point, context);
        int unread = 0;
        JSONArray rooms = response.optJSONArray("data_list");
        // A missing list skips the loop; the room counts add up, e.g. 2, 0 and 5 give 7.
        for (int i = 0; rooms != null && i < rooms.length(); i++) {
            unread += rooms.optJSONObject(i).optInt("noread");
        }
        // The static fields of the main screen are touched only while it reports itself alive.
        if (MainAsiaActivity.alive) {
            MainAsiaActivity.updatePoint(point);
            // A sum of zero hides the badge, so no "0" is ever shown.
            if (unread > 0) {
                MainAsiaActivity.badge.setText(String.valueOf(unread));
                MainAsiaActivity.badge.show();
            } else {
                MainAsiaActivity.badge.hide();
            }
        }
    }
}
