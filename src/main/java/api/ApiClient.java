package api;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import app.ads.AppUtil;
import app.ads.HttpClient;

/** Posts a form to one of the app's servers, named by its key ("app1", "app2", "chat"). */
public final class ApiClient {
    public static JSONObject post(Context context, String hostKey, StringBuilder url, String path, Map<String, String> form) {
        return HttpClient.post(url.append(AppUtil.getServerUrl(context, hostKey)).append(path).toString(), form);
    }
}
