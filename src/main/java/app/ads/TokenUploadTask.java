package app.ads;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends a new push token to the server for this device and the stored user (the start-up call
 * first.php records fcm_id for the user it names).
 */
public final class TokenUploadTask extends AsyncTask<String, Void, JSONObject> {
    public final Context context;

    public TokenUploadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected JSONObject doInBackground(String... tokens) {
        new DeviceInfo(context);
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("user_uuid", DeviceInfo.uuid);
        form.put("user_sno", AppUtil.getPref(context, "user_sno"));
        form.put("user_market", "");
        form.put("fcm_id", tokens[0]);
        form.put("user_device", "A");
        form.put("user_set_lang", AppUtil.getLanguage(context));
        form.put("user_app_code", "A2");
        String version = "";
        try {
            version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception ignored) {
        }
        form.put("user_ver", version);
        return HttpClient.post(AppUtil.getServerUrl(context, "app1") + "/core/first.php", form);
    }
}
