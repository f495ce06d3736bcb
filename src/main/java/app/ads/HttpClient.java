/*
 * Sends a map as a UTF-8 url-encoded POST and returns the reply parsed as a JSON object. Every
 * error, a non-200 status and a body that is not JSON all end in null. readBody is shared with
 * AppUtil's multipart upload.
 */
package app.ads;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a url-encoded form to the app's servers and parses the JSON reply.
 */
public final class HttpClient {

    /** Returns the reply as JSON, or null on any failure (callers then show internet_nogood). */
    public static JSONObject post(String url, Map<String, ?> form) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, ?> entry : form.entrySet()) {
                // Pairs are joined with '&', none before the first.
                if (body.length() > 0) body.append('&');
                Object value = entry.getValue();
                // A null value is sent as empty, e.g. {a=null, b="x y"} gives "a=&b=x+y", since
                // URLEncoder writes a space as '+'.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                // An invalid JSON reply makes the constructor throw, which the outer catch turns
                // into null.
                String reply = readBody(conn);
                return reply == null ? null : new JSONObject(reply);
            } finally {
                // The connection is released whether the request worked or not.
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static String readBody(HttpURLConnection conn) throws java.io.IOException {
        // Any other status, including 201 or 204, yields null without reading the body.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            // The whole body is collected before decoding, so a multi-byte UTF-8 character split
            // across reads stays intact.
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
