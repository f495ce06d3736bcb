/*
 * Stand-in for the app's backend, which can't be had here: start-up, sign-in, profiles, photos,
 * member lists, likes, cards, notice strips, friends and blocks (server-api.md sections 2-6).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;
import standin.State.Photo;
import standin.State.User;
import standin.StandInServer.Fail;
import standin.StandInServer.Handler;
import standin.StandInServer.Req;

import java.util.*;

import static standin.StandInServer.*;

class UserApi {
    static final String[] OPT_FIELDS = {"tall", "body", "alco", "ciga", "school", "reli", "income", "eng", "nature", "job"};

    static void register(Map<String, Handler> h) {
        h.put("first.php", UserApi::first);
        h.put("login_check.php", UserApi::loginCheck);
        h.put("login_new.php", UserApi::loginNew);
        h.put("logout_new.php", r -> { User me = r.me(); me.uuid = ""; return ok("message", "You have signed out."); });
        h.put("profile_out.php", UserApi::withdraw);
        h.put("country_info.php", UserApi::countryInfo);
        h.put("profile_save.php", UserApi::profileSave);
        h.put("profile_get.php", UserApi::profileGet);
        h.put("profile_view.php", UserApi::profileView);
        h.put("profile_edit.php", UserApi::profileEdit);
        h.put("profile_trans_save.php", UserApi::transSave);
        h.put("config_save.php", UserApi::configSave);
        h.put("photo_list.php", UserApi::photoList);
        h.put("photo_write_s3.php", UserApi::photoWrite);
        h.put("photo_change.php", UserApi::photoChange);
        h.put("photo_delete.php", UserApi::photoDelete);
        h.put("user_all.php", UserApi::userAll);
        h.put("like_send.php", UserApi::likeSend);
        h.put("user_like_list.php", UserApi::likeList);
        h.put("tinder_list.php", UserApi::cards);
        h.put("tinder_save.php", UserApi::swipe);
        h.put("tinder_delete.php", r -> {
            User me = r.me();
            r.s.set("good", me.sno, r.i("user_sno2", 0), false);
            r.s.set("like", me.sno, r.i("user_sno2", 0), false);
            return ok("message", "Removed from your list.");
        });
        h.put("user_notice.php", r -> strip(r, "user"));
        h.put("bang_notice.php", r -> strip(r, "bang"));
        h.put("bill_load_notice.php", r -> strip(r, "bill"));
        h.put("ad_banner.php", UserApi::banner);
        h.put("friend_list.php", r -> relList(r, "friend"));
        h.put("block_list.php", r -> relList(r, "block"));
        h.put("gift_send_list.php", r -> giftList(r, true));
        h.put("gift_receive_list.php", r -> giftList(r, false));
        h.put("friend_ex.php", r -> toggle(r, "friend", "bl_user_sno", false, "Removed from your friends."));
        h.put("block_ex.php", r -> toggle(r, "block", "bl_user_sno", false, "The member is unblocked."));
        h.put("bang_friend.php", r -> toggle(r, "friend", "fr_user_sno", "Y".equals(r.s("flag_friend")),
                "Y".equals(r.s("flag_friend")) ? "Added to your friends." : "Removed from your friends."));
        h.put("bang_block.php", r -> toggle(r, "block", "bl_user_sno", "Y".equals(r.s("flag_block")),
                "Y".equals(r.s("flag_block")) ? "The member is blocked." : "The member is unblocked."));
    }

    // ---- views of a member ----
    static String yn(boolean b) { return b ? "Y" : "N"; }
    static String nz(String s) { return s == null ? "" : s; }
    /** The stand-in's translation of a text into a language: the text marked with the language code. */
    static String translated(String lang, String text) { return "[" + lang + "] " + text; }

    /** Everything the app stores about the signed-in user (superset of the user{} objects of first/login/profile replies). */
    static JSONObject mine(State s, User u) {
        JSONArray trans = s.table("trans");
        return o("user_sno", String.valueOf(u.sno), "user_uuid", u.uuid, "user_login", u.login, "user_id", u.loginId,
                "user_name", u.name, "user_image", s.image(u), "user_thum", s.thumb(u), "user_age", s.age(u),
                "user_birth", u.birth > 0 ? String.valueOf(u.birth) : "", "user_sex", u.sex, "user_country", u.country,
                "user_push", u.push, "user_bell", u.bell, "user_vib", u.vib, "user_video", u.video, "user_point", u.point,
                "user_profile_done", yn(!u.name.isEmpty() && !u.sex.isEmpty()), "user_auth_sms", u.authSms,
                "user_trans_on", u.transOn, "user_trans_default", u.transDefault,
                "user_trans_default_name", nz(State.name(trans, u.transDefault)), "user_trans_deon", u.transDeon,
                "user_trans_sellang", u.transSellang, "user_trans_sellang_name", nz(State.name(trans, u.transSellang)));
    }

    static JSONArray optList(State s, User u, String field) {
        return "subject".equals(field) ? s.table("subjects") : "region".equals(field) ? s.regions(u.country) : s.options(field);
    }

    /** A [{cateid,catename}] list (regions) in the [{icode,iname}] form of the editor's option lists. */
    static JSONArray asOptions(JSONArray cats) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < cats.length(); i++) a.put(o("icode", cats.optJSONObject(i).optString("cateid"), "iname", cats.optJSONObject(i).optString("catename")));
        return a;
    }

    /** Full profile of u as seen by viewer (Profile8View / Profile8Edit). */
    static JSONObject full(State s, User u, User viewer, boolean translate) {
        JSONObject c = s.country(u.country);
        String talk = nz(u.prof.get("talk"));
        JSONObject o = o("user_sno", String.valueOf(u.sno), "user_name", u.name, "user_sex", u.out ? "" : u.sex,
                "user_country", u.country, "user_country_name", c == null ? "" : c.optString("catename"),
                "user_region", u.region, "user_region_name", nz(State.name(s.regions(u.country), u.region)),
                "user_birth", u.birth > 0 ? String.valueOf(u.birth) : "", "user_age", s.age(u),
                "user_subject", u.subject, "user_subject_name", nz(State.name(s.table("subjects"), u.subject)),
                "user_talk", talk, "user_auth", u.authSms, "user_image", s.image(u), "user_thum", s.thumb(u),
                "user_action", "", "user_asset", "",
                "user_talk_trans", translate && !talk.isEmpty() && u != viewer ? translated(viewer.transDefault, talk) : "");
        for (String f : OPT_FIELDS) {
            put(o, "user_" + f, nz(u.prof.get(f)));
            put(o, "user_" + f + "_name", nz(State.name(s.options(f), u.prof.get(f))));
        }
        List<String> hobbies = new ArrayList<>();
        for (String code : nz(u.prof.get("hobby")).split(",")) {
            String n = State.name(s.options("hobby"), code.trim());
            if (n != null) hobbies.add(n);
        }
        put(o, "user_hobby", nz(u.prof.get("hobby")));
        return put(o, "user_hobby_name", String.join(", ", hobbies));
    }

    /** Row shape U of the member lists. */
    static JSONObject rowU(State s, User u, User me) {
        JSONObject c = s.country(u.country);
        String subject = nz(State.name(s.table("subjects"), u.subject));
        return o("talk_sno", String.valueOf(u.sno), "talk_memo", nz(u.prof.get("talk")), "talk_udate", State.ago(u.seen, s.now()),
                "talk_distance", s.distance(me, u), "talk_coin", String.valueOf(TALK_COST), "user_sno", String.valueOf(u.sno),
                "user_name", u.name, "user_sex", u.sex, "user_age", s.age(u), "user_image", s.image(u), "user_thum", s.thumb(u),
                "user_mind", subject, "user_asset", "", "user_auth", u.authSms, "user_country", u.country, "user_admin", yn(u.admin),
                "ad_img", "", "ad_title", "", "ad_memo", "", "ad_url", "",
                "user_country_name", c == null ? "" : c.optString("catename"),
                "user_job", nz(State.name(s.options("job"), u.prof.get("job"))), "user_subject_simple", subject, "user_subject", subject);
    }

    /** Row shape F of the friend/block/gift lists. */
    static JSONObject rowF(State s, User u, User me, String memo, long time) {
        return o("user_distance", s.distance(me, u), "user_sno", String.valueOf(u.sno), "user_name", u.name, "user_sex", u.sex,
                "user_age", s.age(u), "user_thum", s.thumb(u), "user_image", s.image(u), "user_udate", State.ago(time, s.now()),
                "user_subject", memo, "user_auth", u.authSms, "user_action", "", "user_asset", "", "user_country", u.country);
    }

    static JSONObject albumRow(State s, Photo p) {
        String view = p.first ? "Main" : "Y".equals(p.ok) ? "Open" : "R".equals(p.ok) ? "Rejected" : "Waiting";
        return o("p_sno", String.valueOf(p.sno), "p_ok", p.ok, "p_view", view, "p_thum", s.base + p.thumb, "p_image", s.base + p.image,
                "p_wdate", State.date(p.time), "p_only", "", "p_first", p.first ? "1" : "0", "p_btn_add", "");
    }

    static JSONArray album(State s, User u, boolean approvedOnly) {
        JSONArray a = new JSONArray();
        for (Photo p : s.photosOf(u.sno, approvedOnly)) a.put(albumRow(s, p));
        return a;
    }

    /** Members visible to me in lists: existing, finished profile, not me, no admin rows, no block either way. */
    static boolean visible(State s, User u, User me) {
        return u != null && !u.out && u.sno != me.sno && !u.admin && !u.name.isEmpty() && !u.sex.isEmpty() && !s.blocked(me.sno, u.sno);
    }

    static <T> List<T> pageOf(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(1, page) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static int pageEnd(int total, int page, int size) { return Math.max(1, page) * size >= total ? 1 : 0; }

    // ---- start-up and sign-in ----
    static Object first(Req r) throws Exception {
        State s = r.s;
        if (r.s("user_uuid").isEmpty()) throw new Fail(0, "This device could not be identified. Please restart the app.");
        JSONObject v = s.seed.getJSONObject("version");
        String b = s.base;
        JSONObject out = ok("recent_version_code", v.getInt("recent_version_code"), "openApp", v.optString("openApp"),
                "storeUrl", v.optString("storeUrl"), "updateMess", v.optString("updateMess"), "updateMode", v.optString("updateMode"),
                "app_store", v.optString("app_store"), "server", o("app1", b, "app2", b, "app3", b, "image", b, "chat", b));
        User u = s.live(r.i("user_sno", 0));
        if (u != null && u.banned) throw new Fail(0, "This account has been suspended.");
        if (u != null) {
            if (!r.s("fcm_id").isEmpty()) u.fcm = r.s("fcm_id");
            u.ver = r.s("user_ver");
            u.seen = s.now();
            put(out, "user", mine(s, u));
        }
        JSONArray gifts = new JSONArray(), events = new JSONArray(), ev = s.table("events");
        for (int i = 0; i < s.table("gifts").length(); i++) gifts.put(giftRow(s, s.table("gifts").getJSONObject(i)));
        for (int i = 0; i < ev.length(); i++) if (ev.getJSONObject(i).optBoolean("popup")) events.put(o("sno", String.valueOf(ev.getJSONObject(i).getInt("sno"))));
        put(out, "boan_array_set", String.join(",", words(s)));
        put(out, "sv_arr_subject", s.table("subjects"));
        put(out, "trans_list", s.table("trans"));
        put(out, "sv_arr_gift", gifts);
        return put(out, "event", events);
    }

    static JSONObject giftRow(State s, JSONObject g) {
        return o("icode", g.optString("icode"), "iname", g.optString("iname"), "iimage", s.base + "/gift/" + g.optString("iimage"),
                "igift", g.optString("igift"), "iprice", g.optInt("iprice"));
    }

    static List<String> words(State s) {
        List<String> l = new ArrayList<>();
        JSONArray a = s.table("boan_words");
        for (int i = 0; i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    static Object loginCheck(Req r) {
        for (User u : r.s.users.values())
            if (u.banned && !u.device.isEmpty() && u.device.equals(r.s("user_uuid")))
                throw new Fail(2, "This device has been blocked from signing in.");
        return ok();
    }

    static Object loginNew(Req r) {
        State s = r.s;
        String login = r.s("user_login"), id = r.s("user_id");
        if (!Arrays.asList("G", "F", "K", "D").contains(login) || id.isEmpty()) throw new Fail(0, "Sign-in failed: no account id was received.");
        if ("D".equals(login) && id.length() < 4) throw new Fail(0, "The access key must have at least 4 characters.");
        User u = null;
        for (User x : s.users.values()) if (!x.out && x.login.equals(login) && x.loginId.equals(id)) u = x;
        if (u != null && u.banned) throw new Fail(0, "This account has been suspended.");
        boolean created = u == null;
        if (created) {
            u = s.createUser(login, id);
            if (NEW_USER_POINTS > 0) s.addPoints(u, NEW_USER_POINTS, "Welcome coins", 0, false);
            String lang = r.s("user_trans_default").isEmpty() ? r.s("user_set_lang") : r.s("user_trans_default");
            if (State.name(s.table("trans"), lang) != null) u.transDefault = lang;
        }
        u.uuid = UUID.randomUUID().toString();
        u.device = r.s("user_uuid");
        if (!r.s("fcm_id").isEmpty()) u.fcm = r.s("fcm_id");
        u.ver = r.s("user_ver");
        u.seen = s.now();
        return ok("message", created ? "Welcome! Your account has been created." : "Welcome back, " + (u.name.isEmpty() ? "new member" : u.name) + ".",
                "user", mine(s, u));
    }

    static Object withdraw(Req r) {
        User me = r.me();
        me.out = true;
        me.uuid = "";
        for (State.Call c : r.s.calls.values()) if ((c.caller == me.sno || c.callee == me.sno) && ChatApi.active(c)) { c.status = "end"; c.endedBy = me.sno; }
        return ok("message", "Your account has been deleted.");
    }

    // ---- sign-up / profile ----
    static Object countryInfo(Req r) {
        State s = r.s;
        JSONArray out = new JSONArray();
        String area = r.s("area1");
        if (area.isEmpty()) {
            JSONArray cs = s.table("countries");
            for (int i = 0; i < cs.length(); i++) out.put(o("cateid", cs.optJSONObject(i).optString("cateid"), "catename", cs.optJSONObject(i).optString("catename")));
        } else {
            out.put(o("cateid", "", "catename", "All"));
            JSONArray rs = s.regions(area);
            for (int i = 0; i < rs.length(); i++) out.put(rs.opt(i));
        }
        return ok("data_list", out);
    }

    static void checkName(State s, User me, String name, int min) {
        if (name.length() < min || name.length() > 15) throw new Fail(0, "The nickname must have " + min + " to 15 characters.");
        for (String w : words(s)) if (!w.isEmpty() && name.toLowerCase(Locale.ROOT).contains(w.toLowerCase(Locale.ROOT))) throw new Fail(0, "This nickname is not allowed.");
        for (User u : s.users.values())
            if (u != me && !u.out && u.name.equalsIgnoreCase(name)) throw new Fail(0, "This nickname is already in use.");
    }

    static int checkBirth(String year) {
        int y;
        try { y = Integer.parseInt(year.trim()); } catch (NumberFormatException e) { y = 0; }
        int now = Calendar.getInstance().get(Calendar.YEAR);
        if (y < now - 100 || y > now - MIN_AGE) throw new Fail(0, "Please enter a valid birth year (" + MIN_AGE + " or older).");
        return y;
    }

    static Object profileSave(Req r) {
        State s = r.s;
        User me = r.me();
        String name = r.s("user_name"), sex = r.s("user_sex"), country = r.s("user_country"), subject = r.s("user_subject");
        checkName(s, me, name, 2);
        if (!"M".equals(sex) && !"F".equals(sex)) throw new Fail(0, "Please choose your gender.");
        int birth = checkBirth(r.s("birth_year"));
        if (s.country(country) == null) throw new Fail(0, "Please choose your country.");
        if (!subject.isEmpty() && State.name(s.table("subjects"), subject) == null) throw new Fail(0, "Please choose a valid interest.");
        me.name = name; me.sex = sex; me.birth = birth; me.country = country; me.subject = subject;
        if (!r.s("fcm_id").isEmpty()) me.fcm = r.s("fcm_id");
        return ok("message", "Your profile has been saved.", "user", mine(s, me));
    }

    static Object profileGet(Req r) {
        State s = r.s;
        User me = r.me();
        int vs = r.i("view_user", me.sno);
        User v = vs == me.sno ? me : s.live(vs);
        if (v == null) throw new Fail(0, "This member has left or does not exist.");
        if (v != me && s.has("block", v.sno, me.sno)) throw new Fail(0, "This profile is not available.");
        if (v != me) s.set("view", me.sno, v.sno, true);
        JSONObject u = full(s, v, me, "Y".equals(r.s("talk_trans")));
        JSONArray trans = s.table("trans");
        String loginName = "K".equals(v.login) ? "Kakao" : "G".equals(v.login) ? "Google" : "F".equals(v.login) ? "Facebook" : "Access key";
        Object[] more = {"user_trans_on", v.transOn, "user_trans_default", v.transDefault, "user_trans_default_name", nz(State.name(trans, v.transDefault)),
                "user_trans_deon", v.transDeon, "user_trans_sellang", v.transSellang, "user_trans_sellang_name", nz(State.name(trans, v.transSellang)),
                "user_login", v == me ? v.login : "", "user_login_name", v == me ? loginName : "", "user_only", s.image(v)};
        for (int i = 0; i < more.length; i += 2) put(u, (String) more[i], more[i + 1]);
        JSONObject v0 = s.seed.optJSONObject("version");
        return ok("user", u, "flag_friend", s.has("friend", me.sno, v.sno), "flag_block", s.has("block", me.sno, v.sno),
                "sellang_diff", yn(v != me && !v.transDefault.equals(me.transDefault)), "album_list", album(s, v, true),
                "sv_arr_lang", trans, "share_img_url", s.base + "/basic/share.png",
                "share_ment", "Join me on the app! My nickname is " + me.name + ".", "share_link", v0.optString("storeUrl"));
    }

    static Object profileView(Req r) throws Exception {
        State s = r.s;
        User me = r.me();
        JSONObject u = put(full(s, me, me, false), "is_birth", yn(me.birth > 0));
        JSONObject out = ok("user", u);
        for (String f : new String[]{"tall", "subject", "reli", "body", "ciga", "alco", "job", "school", "income", "eng", "nature", "hobby", "region"})
            put(out, "sv_arr_" + f, "region".equals(f) ? asOptions(optList(s, me, f)) : optList(s, me, f));
        put(out, "profile_info", s.photosOf(me.sno, true).isEmpty() ? "Add a photo: profiles with photos get more replies." : "");
        return put(out, "album_list", album(s, me, false));
    }

    static Object profileEdit(Req r) {
        State s = r.s;
        User me = r.me();
        String f = r.s("user_gubun"), d = r.s("user_data");
        if ("name".equals(f)) { checkName(s, me, d, 3); me.name = d; }
        else if ("birth".equals(f)) {
            if (me.birth > 0) throw new Fail(0, "The birth year can't be changed.");
            me.birth = checkBirth(d);
        } else if ("talk".equals(f)) {
            if (d.length() < 4 || d.length() > 300) throw new Fail(0, "The introduction must have 4 to 300 characters.");
            me.prof.put("talk", d);
        } else if ("hobby".equals(f)) {
            for (String c : d.split(",")) if (!c.trim().isEmpty() && State.name(s.options("hobby"), c.trim()) == null) throw new Fail(0, "Unknown hobby.");
            me.prof.put("hobby", d.replace(" ", ""));
        } else if ("region".equals(f) || "subject".equals(f) || Arrays.asList(OPT_FIELDS).contains(f)) {
            if (!d.isEmpty() && State.name(optList(s, me, f), d) == null) throw new Fail(0, "Please choose a value from the list.");
            if ("region".equals(f)) me.region = d;
            else if ("subject".equals(f)) me.subject = d;
            else me.prof.put(f, d);
        } else throw new Fail(0, "This item can't be edited.");
        return ok("message", "", "user", mine(s, me));
    }

    static Object transSave(Req r) {
        State s = r.s;
        User me = r.me();
        String on = r.s("user_trans_on"), def = r.s("user_trans_default"), sel = r.s("user_trans_sellang");
        JSONArray trans = s.table("trans");
        if (!"L".equals(on)) {
            if (!"Y".equals(on) && !"N".equals(on)) throw new Fail(0, "Unknown translation setting.");
            me.transOn = on;
            me.transDeon = r.s("user_trans_deon");
            me.transSellang = State.name(trans, sel) != null ? sel : "";
        }
        if (State.name(trans, def) != null) me.transDefault = def;
        return ok("message", "Translation settings saved.", "user", mine(s, me));
    }

    static Object configSave(Req r) {
        User me = r.me();
        String[] v = {r.s("user_push"), r.s("user_bell"), r.s("user_vib"), r.s("user_video")};
        for (int i = 0; i < v.length; i++) if (!"Y".equals(v[i]) && !"N".equals(v[i])) v[i] = null;
        if (v[0] != null) me.push = v[0];
        if (v[1] != null) me.bell = v[1];
        if (v[2] != null) me.vib = v[2];
        if (v[3] != null) me.video = v[3];
        return ok("message", "Settings saved.", "user", o("user_push", me.push, "user_bell", me.bell, "user_vib", me.vib, "user_video", me.video));
    }

    // ---- photos ----
    static Photo myPhoto(Req r, User me) {
        Photo p = r.s.photos.get(r.i("p_sno", 0));
        if (p == null || p.owner != me.sno) throw new Fail(0, "This photo does not exist.");
        return p;
    }

    static Object photoList(Req r) {
        State s = r.s;
        User me = r.me();
        JSONArray a = album(s, me, false);
        return ok("open_count", String.valueOf(a.length()), "user_image", s.image(me), "set_first", s.mainPhoto(me) != null, "open_list", a);
    }

    static Object photoWrite(Req r) {
        State s = r.s;
        User me = r.me();
        State.Upload f = r.file("file_photo[]");
        if (f == null) throw new Fail(0, "No photo was received.");
        if (f.data.length > MAX_UPLOAD_BYTES) throw new Fail(0, "The photo is too large.");
        if (s.photosOf(me.sno, false).size() >= MAX_PHOTOS) throw new Fail(0, "You can keep up to " + MAX_PHOTOS + " photos. Delete one first.");
        Photo p = s.newPhoto(me, "", "");
        p.image = "/album/" + me.sno + "/" + p.sno + ".jpg";
        p.thumb = "/album/" + me.sno + "/thum_" + p.sno + ".jpg";
        s.files.put(p.image, f.data);
        s.files.put(p.thumb, StandInServer.thumbnail(f.data));
        return ok("message", p.first ? "Your photo was uploaded and set as your main photo." : "Your photo was uploaded.");
    }

    static Object photoChange(Req r) {
        State s = r.s;
        User me = r.me();
        Photo p = myPhoto(r, me);
        if (!"profile".equals(r.s("p_mode"))) throw new Fail(0, "Unknown photo action.");
        if (!"Y".equals(p.ok)) throw new Fail(0, "Only approved photos can be the main photo.");
        for (Photo x : s.photosOf(me.sno, false)) x.first = x == p;
        return ok("message", "Your main photo has been changed.", "sno", String.valueOf(p.sno), "da_first", "1", "hide", "");
    }

    static Object photoDelete(Req r) {
        State s = r.s;
        User me = r.me();
        Photo p = myPhoto(r, me);
        s.photos.remove(p.sno);
        s.files.remove(p.image);
        s.files.remove(p.thumb);
        if (p.first) for (Photo x : s.photosOf(me.sno, true)) { x.first = true; break; }
        return ok("message", "The photo has been deleted.");
    }

    // ---- lists ----
    static Object userAll(Req r) {
        State s = r.s;
        String maint = s.seed.optString("maintenance");
        // The list reads success, pageEnd, then message: refusals carry pageEnd so their message is shown.
        if (!maint.isEmpty()) throw new Fail(44, maint, "pageEnd", 1);
        final User me;
        try { me = r.me(); } catch (Fail f) { throw new Fail(f.code, f.msg, "pageEnd", 1); }
        int page = r.i("page", 1), a1 = r.i("view_age1", 0), a2 = r.i("view_age2", 200);
        long snap;
        try { snap = r.s("first_value").isEmpty() ? s.now() : Long.parseLong(r.s("first_value")); } catch (NumberFormatException e) { snap = s.now(); }
        String sex = r.s("view_sex"), subj = r.s("view_subject"), country = r.s("view_country"), region = r.s("view_region"), order = r.s("view_order");
        List<User> l = new ArrayList<>();
        for (User u : s.users.values()) {
            if (!visible(s, u, me) || u.created > snap) continue;
            if (!sex.isEmpty() && !sex.equals(u.sex) || !subj.isEmpty() && !subj.equals(u.subject)) continue;
            if (!country.isEmpty() && !country.equals(u.country) || !region.isEmpty() && !region.equals(u.region)) continue;
            int age = u.birth > 0 ? Integer.parseInt(s.age(u)) : -1;
            if (age >= 0 && (age < a1 || age > a2)) continue;
            if ("Y".equals(r.s("photo_only")) && s.mainPhoto(u) == null) continue;
            l.add(u);
        }
        final Map<Integer, Integer> likes = new HashMap<>();
        for (String k : s.rel("like").keySet()) { int to = Integer.parseInt(k.split(":")[1]); likes.put(to, likes.getOrDefault(to, 0) + 1); }
        Comparator<User> cmp;
        if ("P".equals(order)) cmp = (x, y) -> likes.getOrDefault(y.sno, 0) - likes.getOrDefault(x.sno, 0);
        else if ("D".equals(order)) cmp = (x, y) -> Double.compare(km(s, me, x), km(s, me, y));
        else cmp = (x, y) -> (s.mainPhoto(y) != null ? 1 : 0) - (s.mainPhoto(x) != null ? 1 : 0);
        l.sort(cmp.thenComparing((x, y) -> y.sno - x.sno));
        JSONArray rows = new JSONArray();
        for (User u : pageOf(l, page, PAGE_SIZE)) rows.put(rowU(s, u, me));
        return ok("pageEnd", pageEnd(l.size(), page, PAGE_SIZE), "profile_info", s.mainPhoto(me) == null ? "Add a profile photo so others can find you." : "",
                "data_list", rows, "first_value", String.valueOf(snap), "point_all", me.point,
                "user_pay_prime", me.payPrime, "user_pay_date_view", "");
    }

    static double km(State s, User me, User u) { String d = s.distance(me, u); return d.isEmpty() ? 1e9 : Double.parseDouble(d); }

    static Object likeSend(Req r) {
        State s = r.s;
        User me = r.me();
        User to = r.other("to_user_sno");
        if (to == me) throw new Fail(0, "You can't like yourself.");
        if (s.blocked(me.sno, to.sno)) throw new Fail(0, "You can't send a like to this member.");
        if (s.has("like", me.sno, to.sno)) throw new Fail(0, "You already liked " + to.name + ".");
        if (me.point < LIKE_COST) throw new Fail(2, "A like costs <b>" + LIKE_COST + "</b> coins. You have " + me.point + ".", "user_point", me.point);
        s.addPoints(me, -LIKE_COST, "Like to " + to.name, to.sno, false);
        s.set("like", me.sno, to.sno, true);
        return ok("message", "You liked " + to.name + ".", "user_point", me.point);
    }

    static Object likeList(Req r) {
        State s = r.s;
        User me;
        try { me = r.me(); } catch (Fail f) { throw new Fail(f.code, f.msg, "pageEnd", 1); }
        String mode = r.s("like_mode");
        String kind = mode.endsWith("G") ? "good" : mode.endsWith("L") ? "like" : "view";
        List<User> l = new ArrayList<>();
        for (long[] x : s.related(kind, me.sno, mode.startsWith("I"))) {
            User u = s.user((int) x[0]);
            if (visible(s, u, me)) l.add(u);
        }
        int page = r.i("page", 1);
        JSONArray rows = new JSONArray();
        for (User u : pageOf(l, page, PAGE_SIZE)) rows.put(rowU(s, u, me));
        return ok("pageEnd", pageEnd(l.size(), page, PAGE_SIZE), "photo_info", s.mainPhoto(me) == null ? "Add a photo so members can see who you are." : "",
                "data_list", rows);
    }

    static Object cards(Req r) {
        State s = r.s;
        User me = r.me();
        String sex = r.s("user_sex").isEmpty() ? me.sex : r.s("user_sex");
        if (r.i("page", 1) <= 1) s.cardsShown.remove(me.sno);
        Set<Integer> shown = s.cardsShown.computeIfAbsent(me.sno, k -> new HashSet<>());
        JSONArray rows = new JSONArray();
        for (User u : s.users.values()) {
            if (rows.length() >= CARDS_PER_PAGE) break;
            if (!visible(s, u, me) || u.sex.equals(sex) || shown.contains(u.sno) || s.has("good", me.sno, u.sno) || s.has("skip", me.sno, u.sno)) continue;
            shown.add(u.sno);
            rows.put(rowU(s, u, me));
        }
        return ok("flag_wait", rows.length() == 0, "data_list", rows);
    }

    static Object swipe(Req r) {
        State s = r.s;
        User me = r.me();
        User u = r.other("user_sno2");
        boolean like = "1".equals(r.s("sw_like"));
        s.set("good", me.sno, u.sno, like);
        s.set("skip", me.sno, u.sno, !like);
        boolean match = like && s.has("good", u.sno, me.sno);
        return ok("message", match ? "<b>It's a match!</b><br>You and " + State.esc(u.name) + " like each other." : "", "match", yn(match));
    }

    static Object strip(Req r, String key) {
        State s = r.s;
        User u = s.live(r.i("user_sno", 0));
        JSONObject st = s.seed.optJSONObject("strips") == null ? null : s.seed.optJSONObject("strips").optJSONObject(key);
        if (st == null) return ok("backColor", "#FFFFFF", "linkUrl", "", "viewOk", false, "title", "");
        String sex = r.s("user_sex").isEmpty() && u != null ? u.sex : r.s("user_sex");
        String msg = st.optString("message_" + sex, st.optString("message"))
                .replace("{name}", u == null ? "" : State.esc(u.name)).replace("{point}", u == null ? "0" : String.valueOf(u.point));
        return ok("message", msg, "backColor", st.optString("backColor", "#FFFFFF"), "linkUrl", st.optString("linkUrl"),
                "viewOk", !msg.isEmpty() && st.optBoolean("viewOk", true), "title", st.optString("title"));
    }

    static Object banner(Req r) {
        State s = r.s;
        User u = s.live(r.i("user_sno", 0));
        String sex = r.s("user_sex").isEmpty() && u != null ? u.sex : r.s("user_sex");
        JSONArray b = s.table("banners");
        for (int i = 0; i < b.length(); i++) {
            JSONObject x = b.optJSONObject(i);
            if (x.optString("sex").isEmpty() || x.optString("sex").equals(sex)) {
                String url = x.optString("ad_url");
                return ok("ad_image", s.base + x.optString("ad_image"), "ad_url", url.startsWith("/") ? s.base + url : url,
                        "ad_backcolor", x.optString("ad_backcolor", "#FFFFFF"));
            }
        }
        return ok("ad_image", "", "ad_url", "", "ad_backcolor", "#FFFFFF");
    }

    // ---- friends, blocks, gift lists ----
    static JSONObject listReply(List<JSONObject> rows, int page) {
        JSONArray a = new JSONArray();
        for (JSONObject o : pageOf(rows, page, PAGE_SIZE)) a.put(o);
        return ok("pageEnd", pageEnd(rows.size(), page, PAGE_SIZE), "user_list", a);
    }

    static Object relList(Req r, String kind) {
        State s = r.s;
        User me = r.me();
        List<JSONObject> rows = new ArrayList<>();
        for (long[] x : s.related(kind, me.sno, true)) {
            User u = s.live((int) x[0]);
            if (u != null && ("block".equals(kind) || !s.blocked(me.sno, u.sno)))
                rows.add(rowF(s, u, me, nz(State.name(s.table("subjects"), u.subject)), x[1]));
        }
        return listReply(rows, r.i("page", 1));
    }

    static Object giftList(Req r, boolean sent) {
        State s = r.s;
        User me = r.me();
        List<JSONObject> rows = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (int i = s.gifts.size() - 1; i >= 0; i--) {
            State.Gift g = s.gifts.get(i);
            if ((sent ? g.from : g.to) != me.sno) continue;
            User u = s.live(sent ? g.to : g.from);
            if (u == null || !seen.add(u.sno)) continue;
            JSONObject item = s.gift(g.code);
            rows.add(rowF(s, u, me, (item == null ? g.code : item.optString("iname")) + " (" + g.price + " coins)", g.time));
        }
        return listReply(rows, r.i("page", 1));
    }

    static Object toggle(Req r, String kind, String key, boolean on, String msg) {
        State s = r.s;
        User me = r.me();
        User u = s.user(r.i(key, 0));
        if (u == null || u == me) throw new Fail(0, "This member does not exist.");
        s.set(kind, me.sno, u.sno, on);
        if ("block".equals(kind) && on) s.set("friend", me.sno, u.sno, false);
        return ok("message", msg);
    }
}
