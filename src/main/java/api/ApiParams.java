package api;

import android.content.Context;

import java.util.Map;

import app.ads.AppUtil;

/** Puts the app language and the app code into a request form. */
public final class ApiParams {
    public static void addCommonParams(Context context, Map<String, String> form, String langKey, String appKey, String appCode) {
        form.put(langKey, AppUtil.getLanguage(context));
        form.put(appKey, appCode);
    }
}
