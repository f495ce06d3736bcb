/*
 * Stand-in for the app's backend, which can't be had here: the data the server keeps.
 * Static tables come from stubs/server/seed.json; everything else is built up by the requests.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

public class State {
    public static class User {
        public int sno, point, point2, birth;
        public boolean out, banned, admin;
        public long created, seen;
        public String login = "", loginId = "", uuid = "", device = "", fcm = "", ver = "", name = "", sex = "",
                country = "", region = "", subject = "", phone = "", authSms = "N", payPrime = "",
                push = "Y", bell = "Y", vib = "Y", video = "Y",
                transOn = "N", transDefault = "en", transDeon = "", transSellang = "";
        /** Profile option codes / texts keyed by field: tall, body, talk, alco, ciga, school, reli, income, eng, nature, job, hobby. */
        public final Map<String, String> prof = new HashMap<>();
    }

    public static class Photo {
        public int sno, owner;
        public String ok = "Y", image = "", thumb = "";
        public boolean first;
        public long time;
    }

    public static class Room {
        public int sno, a, b;
        public final Set<Integer> left = new HashSet<>();
        /** Highest message number each member has received. */
        public final Map<Integer, Integer> read = new HashMap<>();
        /** Messages up to this number are hidden for a member who left the room. */
        public final Map<Integer, Integer> cleared = new HashMap<>();
        public long udate;

        public int other(int me) { return me == a ? b : a; }
        public boolean has(int u) { return u == a || u == b; }
    }

    public static class Mess {
        public int sno, room, from, pay;
        public String gubun = "T", text = "", trans = "", add1 = "", add2 = "", add3 = "";
        public boolean videoDel;
        public final Set<Integer> opened = new HashSet<>();
        public long time;
    }

    public static class Ledger { public int user, point, other; public String memo; public long time; }
    public static class Gift { public int from, to, price; public String code; public boolean messaged; public long time; }
    /** verified: the store confirmed the payment. Receipt checks with the store are not rebuilt here, so only a test sets it. */
    public static class Order { public String no, code; public int user, point; public boolean paid, verified; public long time; }
    public static class Spin { public int count, slot, prize; public long time; }
    public static class Sms { public String code; public int user; public long expires; }
    public static class Report { public int sno, from, to; public String name, memo, reply = ""; public long time; }
    public static class Cash { public int sno, user, point; public String gubun, phone, name, sex, email, photo = ""; public boolean open = true; public long time; }
    public static class Call { public String id; public int caller, callee, bang; public String status = "ring"; public long created, started, billed; public int endedBy; }
    public static class Upload { public final String name; public final byte[] data; public Upload(String n, byte[] d) { name = n; data = d; } }

    public final JSONObject seed;
    public String base = "";
    public final Map<Integer, User> users = new TreeMap<>();
    public final Map<Integer, Photo> photos = new TreeMap<>();
    /** Directed relations: kind (like, good, skip, view, friend, block) -> "from:to" -> time. */
    public final Map<String, Map<String, Long>> rel = new HashMap<>();
    public final Map<Integer, Room> rooms = new TreeMap<>();
    public final TreeMap<Integer, Mess> messes = new TreeMap<>();
    public final List<Ledger> ledger = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final Map<String, Order> orders = new HashMap<>();
    /** Key "sno:yyyy-MM-dd". */
    public final Map<String, Spin> spins = new HashMap<>();
    public final Map<String, Sms> sms = new HashMap<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Cash> cash = new ArrayList<>();
    public final Map<String, Call> calls = new LinkedHashMap<>();
    /** Files by served path, e.g. /chat/100/m12.jpg. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Cards already handed out by tinder_list since its last page 1. */
    public final Map<Integer, Set<Integer>> cardsShown = new HashMap<>();
    private int seq = 1000;
    private final Random random = new Random();

    public State(JSONObject seed, String base) throws Exception {
        this.seed = seed;
        this.base = base;
        long now = now();
        JSONArray us = seed.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) {
            JSONObject j = us.getJSONObject(i);
            User u = new User();
            u.sno = j.getInt("sno");
            u.name = j.optString("name");
            u.sex = j.optString("sex");
            u.birth = j.optInt("birth");
            u.country = j.optString("country");
            u.region = j.optString("region");
            u.subject = j.optString("subject");
            u.login = j.optString("login");
            u.loginId = j.optString("id");
            u.admin = j.optBoolean("admin");
            u.authSms = j.optString("auth_sms", "Y");
            u.transDefault = j.optString("lang", "en");
            u.created = now - 86400000L * (30 + i);
            u.seen = now - 600000L * (i + 1);
            JSONObject prof = j.optJSONObject("prof");
            if (prof != null) for (Iterator<String> it = prof.keys(); it.hasNext(); ) { String k = it.next(); u.prof.put(k, prof.getString(k)); }
            users.put(u.sno, u);
            if (j.optInt("point") > 0) addPoints(u, j.optInt("point"), "Opening balance", 0, false);
            u.point2 = Math.min(j.optInt("earned"), u.point);
            if (j.optBoolean("photo")) {
                Photo p = newPhoto(u, "/album/" + u.sno + "/seed.png", "/album/" + u.sno + "/thum_seed.png");
                p.time = u.created;
            }
        }
    }

    public static State load(String base) {
        try {
            File f = new File("stubs/server/seed.json");
            if (!f.isFile() && System.getProperty("standin.seed") != null) f = new File(System.getProperty("standin.seed"));
            return new State(new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)), base);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in seed could not be read (stubs/server/seed.json or -Dstandin.seed)", e);
        }
    }

    // ---- basics ----
    public long now() { return System.currentTimeMillis(); }
    public synchronized int next() { return ++seq; }
    public int rnd(int n) { return random.nextInt(n); }
    public static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }
    public static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }
    public static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    public static String ago(long t, long now) {
        long m = Math.max(0, (now - t) / 60000);
        if (m < 1) return "now";
        if (m < 60) return m + " min";
        if (m < 1440) return (m / 60) + " h";
        return (m / 1440) + " d";
    }

    public User user(int sno) { return users.get(sno); }
    /** A member that still exists (not withdrawn). */
    public User live(int sno) { User u = users.get(sno); return u == null || u.out ? null : u; }

    public User createUser(String login, String id) {
        User u = new User();
        u.sno = Math.max(100, users.isEmpty() ? 100 : ((TreeMap<Integer, User>) users).lastKey() + 1);
        u.login = login;
        u.loginId = id;
        u.created = u.seen = now();
        u.authSms = "N";
        users.put(u.sno, u);
        return u;
    }

    public String age(User u) { return u.out || u.birth <= 0 ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - u.birth); }

    // ---- points ----
    /** Changes a balance and writes the ledger row. Earned credits also grow the cash-exchangeable balance. */
    public void addPoints(User u, int delta, String memo, int other, boolean earned) {
        u.point += delta;
        if (earned && delta > 0) u.point2 += delta;
        u.point2 = Math.max(0, Math.min(u.point2, u.point));
        Ledger l = new Ledger();
        l.user = u.sno; l.point = delta; l.memo = memo; l.other = other; l.time = now();
        ledger.add(l);
    }

    // ---- relations ----
    public Map<String, Long> rel(String kind) { Map<String, Long> m = rel.get(kind); if (m == null) rel.put(kind, m = new HashMap<>()); return m; }
    public boolean has(String kind, int a, int b) { return rel(kind).containsKey(a + ":" + b); }
    public void set(String kind, int a, int b, boolean on) { if (on) rel(kind).put(a + ":" + b, now()); else rel(kind).remove(a + ":" + b); }
    public boolean blocked(int a, int b) { return has("block", a, b) || has("block", b, a); }

    /** Relation partners, newest first: from=true lists b for a:b, else a for b:x. Returns [sno, time] pairs. */
    public List<long[]> related(String kind, int who, boolean from) {
        List<long[]> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : rel(kind).entrySet()) {
            String[] ab = e.getKey().split(":");
            int a = Integer.parseInt(ab[0]), b = Integer.parseInt(ab[1]);
            if ((from ? a : b) == who) out.add(new long[]{from ? b : a, e.getValue()});
        }
        out.sort((x, y) -> Long.compare(y[1], x[1]));
        return out;
    }

    // ---- photos ----
    public Photo newPhoto(User u, String image, String thumb) {
        Photo p = new Photo();
        p.sno = next(); p.owner = u.sno; p.image = image; p.thumb = thumb; p.time = now();
        p.first = mainPhoto(u) == null;
        photos.put(p.sno, p);
        return p;
    }
    public List<Photo> photosOf(int owner, boolean approvedOnly) {
        List<Photo> l = new ArrayList<>();
        for (Photo p : photos.values()) if (p.owner == owner && (!approvedOnly || "Y".equals(p.ok))) l.add(p);
        return l;
    }
    public Photo mainPhoto(User u) { for (Photo p : photos.values()) if (p.owner == u.sno && p.first) return p; return null; }
    public String image(User u) { Photo p = u.out ? null : mainPhoto(u); return p == null ? "" : base + p.image; }
    public String thumb(User u) { Photo p = u.out ? null : mainPhoto(u); return p == null ? "" : base + p.thumb; }

    // ---- rooms ----
    public Room roomOf(int a, int b) {
        for (Room r : rooms.values()) if (r.has(a) && r.has(b) && a != b) return r;
        return null;
    }
    public Room newRoom(int a, int b) {
        Room r = new Room();
        r.sno = next(); r.a = a; r.b = b; r.udate = now();
        rooms.put(r.sno, r);
        return r;
    }
    public Mess lastMess(Room r) {
        Mess last = null;
        for (Mess m : messes.values()) if (m.room == r.sno) last = m;
        return last;
    }

    // ---- seed tables ----
    public JSONArray table(String name) { JSONArray a = seed.optJSONArray(name); return a == null ? new JSONArray() : a; }
    public JSONArray options(String field) {
        JSONObject o = seed.optJSONObject("options");
        JSONArray a = o == null ? null : o.optJSONArray(field);
        return a == null ? new JSONArray() : a;
    }
    /** Looks up code in a [{icode,iname}] or [{cateid,catename}] list; null when unknown. */
    public static String name(JSONArray list, String code) {
        if (code == null || code.isEmpty()) return null;
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            String c = o.has("icode") ? o.optString("icode") : o.optString("cateid");
            if (c.equals(code)) return o.has("iname") ? o.optString("iname") : o.optString("catename");
        }
        return null;
    }
    public JSONObject country(String code) {
        JSONArray cs = table("countries");
        for (int i = 0; i < cs.length(); i++) if (cs.optJSONObject(i).optString("cateid").equals(code)) return cs.optJSONObject(i);
        return null;
    }
    public JSONArray regions(String countryCode) {
        JSONObject c = country(countryCode);
        JSONArray r = c == null ? null : c.optJSONArray("regions");
        return r == null ? new JSONArray() : r;
    }
    public JSONObject gift(String code) {
        JSONArray g = table("gifts");
        for (int i = 0; i < g.length(); i++) if (g.optJSONObject(i).optString("icode").equals(code)) return g.optJSONObject(i);
        return null;
    }

    /** Distance text between two members: a stable made-up value (the app has no location here), "" across countries. */
    public String distance(User a, User b) {
        if (a == null || b == null || !a.country.equals(b.country) || a.sno == b.sno) return "";
        int lo = Math.min(a.sno, b.sno), hi = Math.max(a.sno, b.sno);
        double km = ((lo * 7919L + hi * 104729L) % 400) / 10.0 + (a.region.equals(b.region) ? 0.3 : 12);
        return String.format(Locale.US, "%.1f", km);
    }
}
