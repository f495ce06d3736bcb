/*
 * Stand-in for the app's backend, which can't be had here: HTTP front (127.0.0.1 only), request parsing
 * (query, url-encoded form, multipart), dispatch on the last path segment, files and placeholder images.
 * Endpoints live in UserApi, ChatApi and MoneyApi; the data in State. See stubs/server/README.md.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public static final int DEFAULT_PORT = 8480;

    // ---- policy: coins and limits (server-side constants; the app only shows what comes back) ----
    public static final int NEW_USER_POINTS = 20;     // welcome coins for a new account
    public static final int LIKE_COST = 2;            // like_send
    public static final int TALK_COST = 10;           // talk_send (confirmed with code 8 first)
    public static final int ROOM_OPEN_COST = 10;      // first text that opens a chat room (code 8 first)
    public static final int MEDIA_SHARE_PCT = 50;     // share of a paid photo/video price the sender earns
    public static final int VIDEO_COST = 30;          // per started VIDEO_PERIOD_MS of a connected call, paid by the caller
    public static final int VIDEO_SHARE_PCT = 50;     // share of the call cost the callee earns
    public static final long VIDEO_PERIOD_MS = 60000L;
    public static final long VIDEO_RING_MS = 60000L;  // an unanswered call ends after this
    public static final int MEDIA_DEFAULT_PRICE = 50; // user_pset
    public static final int[] MEDIA_PRICES = {0, 10, 20, 30, 50, 100, 200, 300, 500};
    public static final int[] SPIN_PRIZES = {1, 2, 5, 10, 100, 500};
    public static final int[] SPIN_WEIGHTS = {40, 30, 17, 10, 2, 1};
    public static final int SPINS_A_DAY = 2;          // the free spin, then one after a rewarded ad
    public static final long SMS_TTL_MS = 120000L;
    public static final int PAGE_SIZE = 20, CARDS_PER_PAGE = 10, MAX_PHOTOS = 10, MIN_AGE = 18;
    public static final int MAX_UPLOAD_BYTES = 5 * 1024 * 1024, MAX_VIDEO_BYTES = 100 * 1024 * 1024;
    private static StandInServer running;

    private final HttpServer http;
    private final int port;
    private volatile State state;
    private final Map<String, Handler> handlers = new HashMap<>();

    public interface Handler { Object handle(Req r) throws Exception; }

    /** Failure reply: {success: code, message, ...extra}. Thrown before any state is changed. */
    public static class Fail extends RuntimeException {
        final int code; final String msg; final Object[] extra;
        public Fail(int code, String msg, Object... extra) { super(msg); this.code = code; this.msg = msg; this.extra = extra; }
    }

    public static synchronized StandInServer start(int port) {
        if (running == null) {
            try { running = new StandInServer(port); }
            catch (IOException e) { throw new IllegalStateException("stand-in server could not listen on 127.0.0.1:" + port, e); }
        }
        return running;
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        this.port = http.getAddress().getPort();
        UserApi.register(handlers);
        ChatApi.register(handlers);
        MoneyApi.register(handlers);
        reset();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "standin-http"); t.setDaemon(true); return t; }));
        http.start();
    }

    public String base() { return "http://127.0.0.1:" + port; }
    public int port() { return port; }
    public State state() { return state; }
    public void reset() { state = State.load(base()); }

    public void stop() {
        http.stop(0);
        synchronized (StandInServer.class) { if (running == this) running = null; }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println(s.base());
        Thread.currentThread().join();
    }

    // ---- request ----
    public static class Req {
        public final State s;
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, List<State.Upload>> files = new HashMap<>();

        Req(State s) { this.s = s; }

        public String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        public int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }
        public State.Upload file(String k) {
            List<State.Upload> l = files.get(k);
            if (l == null) l = files.get(k.replace("[]", ""));
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        /** The signed-in caller (user_sno or from_user_sno + the login uuid), else success 4. */
        public State.User me() {
            int sno = i("user_sno", i("from_user_sno", 0));
            State.User u = s.user(sno);
            if (u == null || u.out || u.uuid.isEmpty() || !u.uuid.equals(s("user_uuid")))
                throw new Fail(4, "Your sign-in is no longer valid. Please sign in again.");
            if (u.banned) throw new Fail(4, "This account has been suspended.");
            u.seen = s.now();
            return u;
        }

        /** Another existing member, else failure 0. */
        public State.User other(String key) {
            State.User u = s.live(i(key, 0));
            if (u == null) throw new Fail(0, "This member has left or does not exist.");
            return u;
        }
    }

    // ---- JSON helpers (org.json's put may throw a checked exception on Android's copy) ----
    public static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        try { for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]); }
        catch (Exception e) { throw new IllegalStateException(e); }
        return o;
    }
    public static JSONObject put(JSONObject o, String k, Object v) {
        try { o.put(k, v); } catch (Exception e) { throw new IllegalStateException(e); }
        return o;
    }
    /** Success reply: success 1 and message "" unless given. */
    public static JSONObject ok(Object... kv) {
        JSONObject o = o(kv);
        if (!o.has("success")) put(o, "success", 1);
        return o.has("message") ? o : put(o, "message", "");
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Handler h = handlers.get(name);
            if (h == null && !name.endsWith(".php")) { serveFile(ex, path); return; }
            State st = state;
            Req r = new Req(st);
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
                if (m.find()) parseMultipart(body, m.group(1), r);
            } else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            Object out;
            if (h == null) out = o("success", 0, "message", "Unknown endpoint " + name);
            else synchronized (st) {
                try { out = h.handle(r); }
                catch (Fail f) { out = put(put(o(f.extra), "success", f.code), "message", f.msg); }
            }
            if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", o("success", 0, "message", "Server error: " + t).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** WebView postUrl bodies are not URL-encoded: keep the raw text when it does not decode. */
    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), hdrEnd = indexOf(body, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            Matcher n = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
            Matcher f = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (n.find()) {
                if (f.find()) {
                    if (data.length > 0) r.files.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(new State.Upload(f.group(1), data));
                } else r.p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- files ----
    private void serveFile(HttpExchange ex, String path) throws IOException {
        State st = state;
        byte[] data = null;
        String found = null;
        synchronized (st) {
            for (String cand = path; data == null && cand.indexOf('/', 1) > 0; cand = cand.substring(cand.indexOf('/', 1))) {
                data = st.files.get(cand);
                found = cand;
            }
            if (data == null) { data = st.files.get(path); found = path; }
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (data != null) {
            String type = found.endsWith(".png") ? "image/png" : found.endsWith(".mp4") ? "video/mp4"
                    : found.endsWith(".gif") ? "image/gif" : "image/jpeg";
            send(ex, 200, type, data);
        } else if (lower.endsWith(".mp4") || lower.equals("/") || lower.isEmpty()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else send(ex, 200, "image/png", placeholder(path));
    }

    private static final Map<Integer, byte[]> PNG_CACHE = new HashMap<>();

    /** A tiny solid-colour PNG, colour chosen from the path so different pictures look different. */
    static synchronized byte[] placeholder(String path) {
        int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;
        byte[] png = PNG_CACHE.get(rgb);
        if (png == null) {
            try {
                BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(rgb));
                g.fillRect(0, 0, 8, 8);
                g.dispose();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                ImageIO.write(img, "png", b);
                PNG_CACHE.put(rgb, png = b.toByteArray());
            } catch (IOException e) { throw new IllegalStateException(e); }
        }
        return png;
    }

    /** Thumbnail of an uploaded picture (max 200 px wide); the original bytes when it is no readable image. */
    static byte[] thumbnail(byte[] data) {
        try {
            BufferedImage src = ImageIO.read(new java.io.ByteArrayInputStream(data));
            if (src == null || src.getWidth() <= 200) return data;
            int w = 200, h = Math.max(1, src.getHeight() * 200 / src.getWidth());
            BufferedImage t = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = t.createGraphics();
            g.drawImage(src, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(t, "jpg", b);
            return b.toByteArray();
        } catch (Exception e) { return data; }
    }

    /** A simple HTML page for the app's WebViews. */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + State.esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;line-height:1.5}"
                + "h1{font-size:1.3em}table{border-collapse:collapse}td{padding:4px 8px;border-bottom:1px solid #ddd}"
                + "a.btn{display:inline-block;padding:8px 14px;margin:4px 0;background:#f06;color:#fff;border-radius:6px;text-decoration:none}</style>"
                + "</head><body><h1>" + State.esc(title) + "</h1>" + body + "</body></html>";
    }
}
