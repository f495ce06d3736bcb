/*
 * Asks the server for a video alert for a user and channel in the background and, if one comes
 * back, opens the Video8Popup screen with its details. doInBackground posts the request and copies
 * fields from the JSON reply into instance fields, which onPostExecute then reads on the UI thread
 * to build the intent. The popup is launched from MainAsiaActivity.current rather than from the
 * task's own context.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.HashMap;

import kr.valdera.an.MainAsiaActivity;
import kr.valdera.an.activity.Video8Popup;

import org.json.JSONObject;

public final class VideoAlertTask extends AsyncTask {
    public final Context context;
    /**
     * Filled from the server reply; this ch_id is the value from the reply, separate from the
     * local ch_id that is sent in the request.
     */
    public String name, message, ch_id, user_sex, user_thumb;
    public JSONObject result;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public VideoAlertTask(Context c) {
        context = c;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        final Context context = VideoAlertTask.this.context;
        // params must be a String array holding the user number at index 0 and the channel id at
        // index 1.
        String user_no = ((String[])params)[0];
        String ch_id = ((String[])params)[1];
        HashMap<String, String> map = new HashMap();
        map.put("user_sno", user_no);
        map.put("ch_id", ch_id);
        map.put("user_device", "A");
        map.put("user_set_lang", AppUtil.getLanguage(context));
        map.put("user_app_code", "A2");

        map.put("user_token", "");
        map.put("user_tag", "");
        final String serverUrl = new StringBuilder().append(AppUtil.getServerUrl(context, "app1")).append("/core/video_alert.php").toString();
        result = HttpClient.post(serverUrl, map);
        if (result != null) {
            try {
                name = result.getString("name");
                message = result.getString("message");
                this.ch_id = result.getString("ch_id");
                user_thumb = result.getString("user_thum");
                user_sex = result.getString("user_sex");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object value) {
        if (result != null) {
            // Nothing is shown unless the reply exists, MainAsiaActivity.badge is set and name is
            // non-empty.
            if (MainAsiaActivity.badge != null) {
                if (name != null && !name.equals("")) {
                    String[] tmp = {name, message, ch_id, user_thumb, user_sex};
                    Intent intent = new Intent(MainAsiaActivity.current, Video8Popup.class);
                    intent.putExtra("name", tmp[0]);
                    intent.putExtra("message", tmp[1]);
                    intent.putExtra("ch_id", tmp[2]);
                    intent.putExtra("user_thum", tmp[3]);
                    intent.putExtra("user_sex", tmp[4]);
                    MainAsiaActivity.current.startActivity(intent);
                }
            }
        }
    }
}
