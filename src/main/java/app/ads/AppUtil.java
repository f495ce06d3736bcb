/*
 * Keeps the app's small stores in SharedPreferences files: the user's values, the chosen language,
 * server bases looked up by key, and per-tab rebuild flags. It also holds little UI and network
 * helpers and a multipart upload. Every write uses commit, so a value is on disk when the call
 * returns. getPref reads the raw map, so a value of any stored type comes back as text and a
 * missing key comes back as "".
 */
package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import mime.FileBody;
import mime.FilePart;
import mime.FormTextPart;
import multipart.MultipartBuilder;

/**
 * The app's stored user values, server bases and small helpers, shared by every screen.
 */
public final class AppUtil {
    /**
     * Names the preferences file with the user's login values; logout clears it, after which
     * getPref returns "" for every key.
     */
    static final String MEMBER = "valdera_member";

    public static String getPref(Context context, String key) {
        // Reads through getAll instead of getString, so a value saved under another type, such as
        // the int from savePoint, is turned into text (350 becomes "350") instead of throwing.
        Object value = context.getSharedPreferences(MEMBER, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static void setPref(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, so a read made right after this call
        // already sees the new value.
        context.getSharedPreferences(MEMBER, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** The chosen language, stored by the splash screen and the settings screen; "" before the first start. */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences("valdera_language", Context.MODE_PRIVATE).getString("user_language", "");
    }

    public static String getServerUrl(Context context, String key) {
        // Returns "" for a key never stored, so a URL built from it is then the bare path.
        return context.getSharedPreferences("valdera_server", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setServerValue(Context context, String key, String url) {
        context.getSharedPreferences("valdera_server", Context.MODE_PRIVATE).edit().putString(key, url).commit();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Stores the balance the server reported; MainAsiaActivity shows it on resume. */
    public static void savePoint(int point, Context context) {
        // Stored as an int, so getPref(context, "user_point") yields its decimal text.
        context.getSharedPreferences(MEMBER, Context.MODE_PRIVATE).edit().putInt("user_point", point).commit();
    }

    public static Boolean isLoggedIn(Context context) {
        // Login is judged only by a stored user_sno; any non-empty value counts, and logout makes
        // it false.
        return !getPref(context, "user_sno").equals("");
    }

    public static boolean isVerified(Context context) {
        return getPref(context, "user_auth_sms").equals("Y");
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager or no active network, the device is reported as not
        // connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A tab whose flag is set is built anew on each later visit. */
    public static void setTabFlag(Context context, String tab) {
        context.getSharedPreferences("valdera_tab", Context.MODE_PRIVATE).edit().putBoolean(tab, true).commit();
    }

    public static boolean hasTabFlag(Context context, String tab) {
        // Stays false until setTabFlag sets it; no method in this class clears it, and logout
        // leaves this file untouched.
        return context.getSharedPreferences("valdera_tab", Context.MODE_PRIVATE).getBoolean(tab, false);
    }

    public static int dpToPx(int dp) {
        // Scales by the system display density and rounds half up, e.g. 3 dp at density 1.5 is
        // 4.5, which rounds to 5 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void selectSpinnerItem(Spinner spinner, String text) {
        // Selects the first entry whose text equals the given text exactly; with no match the
        // current selection is left unchanged.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(text)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    /** Clears the stored login; the caller then closes the app. */
    public static void logout(Context context) {
        // Only the member and login files are cleared; the language, server bases, device id and
        // tab flags remain.
        context.getSharedPreferences(MEMBER, Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("valdera_login", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static boolean isPlus(Context context) {
        return getPref(context, "user_pay_prime").equals("Y");
    }

    /** Runs after a talk was sent: the header points and the room badge are refreshed. */
    public static void afterTalkSend(Context context) {
        // Runs as an AsyncTask with the stored user_sno, so the refresh happens off the calling
        // thread and its result arrives later.
        new UserInfoTask(context).execute(getPref(context, "user_sno"));
    }

    /** "BASE64" is no charset name, so this yields the platform default bytes. */
    public static byte[] getBase64Bytes(String input) {
        try {
            return input.getBytes("BASE64");
        } catch (UnsupportedEncodingException e) {
            return input.getBytes();
        }
    }

    /** POSTs multipart/form-data and returns the reply body, or null on any failure. */
    public static String postMultipart(String url, MultipartBuilder builder) {
        // The boundary includes the current time so that it is unlikely to appear inside a part's
        // data.
        String boundary = "----valdera" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 seconds to connect and 30 seconds of waiting between reads.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Each part is written as a boundary line, its headers, a blank line, its body and a
            // closing CRLF, in the builder's order.
            for (Map.Entry<String, Object> part : builder.parts) {
                out.writeBytes("--" + boundary + "\r\n");
                Object body = part.getValue();
                // A text part is encoded with its own charset, and that charset is named in the
                // part header.
                if (body instanceof FormTextPart) {
                    FormTextPart text = (FormTextPart) body;
                    out.writeBytes("Content-Disposition: form-data; name=\"" + part.getKey() + "\"\r\n");
                    out.writeBytes("Content-Type: text/plain; charset=" + text.charset.name() + "\r\n\r\n");
                    out.write(text.value.getBytes(text.charset));
                } else {
                    // Any other part is sent as octet-stream bytes, taken from memory for FilePart
                    // or read from the file for FileBody, whose name becomes the filename.
                    String fileName = body instanceof FilePart ? ((FilePart) body).fileName : ((FileBody) body).file.getName();
                    byte[] data = body instanceof FilePart ? ((FilePart) body).data : ((FileBody) body).read();
                    out.writeBytes("Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\"" + fileName + "\"\r\n");
                    out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(data);
                }
                out.writeBytes("\r\n");
            }
            // The boundary followed by "--" marks the end of the whole body.
            out.writeBytes("--" + boundary + "--\r\n");
            out.flush();
            out.close();
            // readBody returns null for any status other than 200, so the caller gets null just as
            // for a thrown error.
            return HttpClient.readBody(conn);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Like HttpClient.post: the connection is released whether the upload worked or not.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
