/*
 * Stand-in for the app's backend, which can't be had here: chat rooms and messages (polled, no socket),
 * paid media, gifts and video-call signalling (server-api.md sections 7, 8 and 11).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;
import standin.State.Call;
import standin.State.Mess;
import standin.State.Room;
import standin.State.User;
import standin.StandInServer.Fail;
import standin.StandInServer.Handler;
import standin.StandInServer.Req;

import java.util.*;

import static standin.StandInServer.*;
import static standin.UserApi.yn;

class ChatApi {
    static final int CHAT_PAGE = 30;

    static void register(Map<String, Handler> h) {
        h.put("bang_list.php", ChatApi::rooms);
        h.put("bang_delete.php", r -> { User me = r.me(); leave(r.s, myRoom(r, me), me); return ok("message", "You left the chat room."); });
        h.put("bang_delete_all.php", r -> {
            User me = r.me();
            for (Room room : r.s.rooms.values()) if (room.has(me.sno)) leave(r.s, room, me);
            return ok("message", "You left all chat rooms.");
        });
        h.put("bang_read_all.php", r -> {
            User me = r.me();
            for (Room room : r.s.rooms.values()) if (room.has(me.sno)) room.read.put(me.sno, lastSno(r.s, room));
            return ok("message", "All messages are marked as read.");
        });
        h.put("bang_message_page.php", ChatApi::page);
        h.put("bang_message_notread.php", ChatApi::poll);
        h.put("mess_send.php", ChatApi::send);
        h.put("talk_send.php", ChatApi::talk);
        h.put("bang_pay.php", ChatApi::pay);
        h.put("gift_send.php", ChatApi::gift);
        h.put("video_check.php", r -> { canCall(r.s, r.me(), r.other("user_sno2")); return ok(); });
        h.put("video_make_room.php", ChatApi::makeCall);
        h.put("video_join_room.php", ChatApi::joinCall);
        h.put("video_point_check.php", ChatApi::callTick);
        h.put("video_exit_room.php", ChatApi::exitCall);
        h.put("video_reject_call.php", ChatApi::rejectCall);
        h.put("video_alert.php", ChatApi::callAlert);
    }

    // ---- helpers ----
    static Room myRoom(Req r, User me) {
        Room room = r.s.rooms.get(r.i("bang_sno", 0));
        if (room == null || !room.has(me.sno)) throw new Fail(0, "This chat room does not exist.");
        return room;
    }

    static int lastSno(State s, Room room) { Mess m = s.lastMess(room); return m == null ? 0 : m.sno; }

    static void leave(State s, Room room, User me) {
        room.left.add(me.sno);
        room.cleared.put(me.sno, lastSno(s, room));
        room.read.put(me.sno, lastSno(s, room));
    }

    static List<Mess> messagesOf(State s, Room room, int viewer) {
        List<Mess> l = new ArrayList<>();
        int hidden = room.cleared.containsKey(viewer) ? room.cleared.get(viewer) : 0;
        for (Mess m : s.messes.values()) if (m.room == room.sno && m.sno > hidden) l.add(m);
        return l;
    }

    static int unread(State s, Room room, int me) {
        int read = room.read.containsKey(me) ? room.read.get(me) : 0, n = 0;
        for (Mess m : messagesOf(s, room, me)) if (m.from != me && m.sno > read) n++;
        return n;
    }

    /** Message row shape M as seen by me. */
    static JSONObject rowM(State s, Mess m, User me) {
        User from = s.user(m.from);
        boolean isMe = m.from == me.sno;
        String lang = me.transSellang.isEmpty() ? me.transDefault : me.transSellang;
        String trans = !isMe && "Y".equals(me.transOn) && "T".equals(m.gubun) ? UserApi.translated(lang, m.text) : m.trans;
        return o("mess_sno", String.valueOf(m.sno), "mess_isme", isMe, "mess_mess", m.text, "mess_trans", trans, "mess_gubun", m.gubun,
                "mess_wdate", State.date(m.time), "user_thum", s.thumb(from), "user_image", s.image(from), "user_name", from.name,
                "user_sex", from.out ? "" : from.sex, "user_sno", String.valueOf(from.sno), "mess_add1", m.add1, "mess_add2", m.add2,
                "mess_add3", m.add3, "user_auth", from.authSms, "user_country", from.country, "user_admin", yn(from.admin),
                "mess_pay", m.pay, "mess_open", isMe || m.pay == 0 || m.opened.contains(me.sno) ? 1 : 0, "video_del", yn(m.videoDel));
    }

    static String preview(Mess m) {
        if ("M".equals(m.gubun)) return "(Photo)";
        if ("O".equals(m.gubun)) return "(Video)";
        if ("G".equals(m.gubun)) return "<font color=\"#ff3377\">(Gift)</font> " + State.esc(m.text);
        if ("V".equals(m.gubun)) return "(Video call)";
        return m.text;
    }

    // ---- rooms ----
    static Object rooms(Req r) {
        State s = r.s;
        String maint = s.seed.optString("maintenance");
        if (!maint.isEmpty()) throw new Fail(44, maint);
        User me = r.me();
        List<Room> l = new ArrayList<>();
        for (Room room : s.rooms.values())
            if (room.has(me.sno) && !room.left.contains(me.sno) && s.user(room.other(me.sno)) != null
                    && (!"Y".equals(r.s("view_friend")) || s.has("friend", me.sno, room.other(me.sno)))) l.add(room);
        l.sort((a, b) -> Long.compare(b.udate, a.udate));
        int page = r.i("page", 1), total = 0;
        JSONArray rows = new JSONArray();
        for (Room room : l) total += unread(s, room, me.sno);
        for (Room room : UserApi.pageOf(l, page, PAGE_SIZE)) {
            User u = s.user(room.other(me.sno));
            List<Mess> ms = messagesOf(s, room, me.sno);
            boolean friend = s.has("friend", me.sno, u.sno);
            rows.put(o("bang_sno", String.valueOf(room.sno), "noread", unread(s, room, me.sno), "bang_udate", State.ago(room.udate, s.now()),
                    "user_sno", String.valueOf(u.sno), "user_name", u.name, "user_sex", u.out ? "" : u.sex, "user_country", u.country,
                    "user_distance", s.distance(me, u), "user_age", u.admin ? "" : s.age(u), "user_thum", s.thumb(u),
                    "bang_memo", ms.isEmpty() ? "" : preview(ms.get(ms.size() - 1)),
                    "is_friend", friend ? "<font color=\"#22aa66\">Friend</font>" : "", "user_auth", u.authSms,
                    "user_pcount", s.photosOf(u.sno, true).size(), "user_admin", yn(u.admin)));
        }
        return ok("pageEnd", UserApi.pageEnd(l.size(), page, PAGE_SIZE), "bcount", String.valueOf(total), "user_point", me.point,
                "data_list", rows, "alert_profile", s.mainPhoto(me) == null ? "Register a profile photo so your partners can recognise you." : "");
    }

    static Object page(Req r) {
        State s = r.s;
        User me = r.me();
        Room room = r.s("bang_sno").isEmpty() ? s.roomOf(me.sno, r.i("user_sno2", 0)) : s.rooms.get(r.i("bang_sno", 0));
        if (room != null && !room.has(me.sno)) throw new Fail(4, "This chat room belongs to other members.");
        User u = s.user(room != null ? room.other(me.sno) : r.i("user_sno2", 0));
        if (u == null) throw new Fail(0, "This member does not exist.");
        int page = r.i("page", 1);
        List<Mess> ms = room == null ? new ArrayList<Mess>() : messagesOf(s, room, me.sno);
        Collections.reverse(ms);
        JSONArray rows = new JSONArray();
        for (Mess m : UserApi.pageOf(ms, page, CHAT_PAGE)) rows.put(rowM(s, m, me));
        if (room != null && page <= 1) room.read.put(me.sno, lastSno(s, room));
        JSONObject c = s.country(u.country);
        JSONArray trans = s.table("trans");
        boolean support = u.sno >= 50 && u.sno < 100;
        return ok("pageEnd", UserApi.pageEnd(ms.size(), page, CHAT_PAGE), "bang_ispay", 0,
                "bang_user_sno", room == null ? "" : String.valueOf(room.a), "bang_status", room == null ? "" : yn(!room.left.contains(u.sno)),
                "bang_sno", room == null ? "" : String.valueOf(room.sno), "data_list", rows,
                "flag_friend", s.has("friend", me.sno, u.sno), "flag_block", s.has("block", me.sno, u.sno), "user_point", me.point,
                "txt_consul", support ? "<b>Customer support</b><br>Leave your question here; we answer as soon as we can." : "",
                "chatAlarm", "", "user_sex", u.out ? "" : u.sex, "user_age", u.admin ? "" : s.age(u), "user_distance", s.distance(me, u),
                "user_country", u.country, "user_country_name", c == null ? "" : c.optString("catename"),
                "user", o("user_trans_on", me.transOn, "user_trans_default", me.transDefault, "user_trans_deon", me.transDeon,
                        "user_trans_sellang", me.transSellang, "user_trans_sellang_name", UserApi.nz(State.name(trans, me.transSellang)),
                        "user_pset", MEDIA_DEFAULT_PRICE),
                "chat_notice", s.has("block", me.sno, u.sno) ? "You have blocked this member." : "",
                "chat_out", yn(u.out || room != null && room.left.contains(u.sno)));
    }

    static Object poll(Req r) {
        State s = r.s;
        User me = r.me();
        if (r.s("bang_sno").isEmpty()) return ok("user_point", me.point, "data_list", new JSONArray()); // no room yet
        Room room = s.rooms.get(r.i("bang_sno", 0));
        if (room == null || !room.has(me.sno) || room.left.contains(me.sno)) throw new Fail(99, "This chat room has been closed.", "user_point", me.point);
        User u = s.user(room.other(me.sno));
        if (u == null || u.out) throw new Fail(99, "Your partner has left the app.", "user_point", me.point);
        int read = room.read.containsKey(me.sno) ? room.read.get(me.sno) : 0;
        JSONArray rows = new JSONArray();
        for (Mess m : messagesOf(s, room, me.sno)) if (m.from != me.sno && m.sno > read) { rows.put(rowM(s, m, me)); read = m.sno; }
        room.read.put(me.sno, read);
        return ok("user_point", me.point, "data_list", rows);
    }

    // ---- sending ----
    static void checkPair(State s, User me, User to) {
        if (to.sno == me.sno) throw new Fail(0, "You can't send a message to yourself.");
        if (s.blocked(me.sno, to.sno)) throw new Fail(0, "Messages between you and this member are blocked.");
    }

    static void charge(State s, User me, int cost, boolean go, String what, User to) {
        if (cost <= 0) return;
        if (me.point < cost) throw new Fail(2, what + " costs <b>" + cost + "</b> coins.<br>You have " + me.point + " coins.", "user_point", me.point);
        if (!go) throw new Fail(8, what + " costs <b>" + cost + "</b> coins.<br>Do you want to send it?", "user_point", me.point);
        s.addPoints(me, -cost, what, to.sno, false);
    }

    static Mess store(State s, Room room, User me, Mess m) {
        if (m.sno == 0) m.sno = s.next();
        m.room = room.sno;
        m.from = me.sno;
        m.time = room.udate = s.now();
        room.left.remove(me.sno);
        s.messes.put(m.sno, m);
        return m;
    }

    static Object send(Req r) {
        try {
            return sendMessage(r);
        } catch (Fail f) {
            // the app reads user_point, chatAlarm and bang_sno before it looks at the code
            User me = r.s.user(r.i("from_user_sno", 0));
            throw new Fail(f.code, f.msg, "user_point", me == null ? 0 : me.point, "chatAlarm", "", "bang_sno", r.s("bang_sno"));
        }
    }

    static Object sendMessage(Req r) {
        State s = r.s;
        User me = r.me(), to = r.other("to_user_sno");
        checkPair(s, me, to);
        Room room = r.s("bang_sno").isEmpty() ? s.roomOf(me.sno, to.sno) : s.rooms.get(r.i("bang_sno", 0));
        if (room != null && (!room.has(me.sno) || !room.has(to.sno))) throw new Fail(0, "This chat room does not exist.");
        String code = r.s("gift_code"), img = r.s("gift_image"), text = r.p.containsKey("to_message") ? r.p.get("to_message") : "";
        Mess m = new Mess();
        State.Gift gift = null;
        int cost = 0;
        if ("C".equals(code)) {
            int price;
            try { price = Integer.parseInt(img); } catch (NumberFormatException e) { price = -1; }
            boolean okPrice = false;
            for (int p : MEDIA_PRICES) okPrice |= p == price;
            if (!okPrice) throw new Fail(0, "Please choose a price from the list.");
            State.Upload photo = r.file("file_photo[]"), video = r.file("file_video[]"), thumb = r.file("file_video_image[]");
            m.sno = s.next();
            m.pay = price;
            if (video != null) {
                if (video.data.length > MAX_VIDEO_BYTES) throw new Fail(0, "The video is too large.");
                m.gubun = "O";
                m.text = "v" + m.sno + ".mp4";
                s.files.put("/video/" + me.sno + "/" + m.text, video.data);
                if (thumb != null) s.files.put("/video/" + me.sno + "/" + m.text + ".jpg", thumb.data);
            } else if (photo != null) {
                if (photo.data.length > MAX_UPLOAD_BYTES) throw new Fail(0, "The photo is too large.");
                m.gubun = "M";
                m.text = "m" + m.sno + ".jpg";
                s.files.put("/chat/" + me.sno + "/" + m.text, photo.data);
                s.files.put("/chat/" + me.sno + "/thum_" + m.text, StandInServer.thumbnail(photo.data));
            } else throw new Fail(0, "No photo or video was received.");
        } else if ("V".equals(code)) {
            m.gubun = "V";
            m.text = text.isEmpty() ? "Video call" : text;
        } else if (!code.isEmpty()) {
            for (State.Gift g : s.gifts) if (g.from == me.sno && g.to == to.sno && g.code.equals(code) && !g.messaged) gift = g;
            if (gift == null) throw new Fail(0, "This gift has not been sent yet.");
            JSONObject item = s.gift(code);
            m.gubun = "G";
            m.add1 = img.isEmpty() && item != null ? item.optString("iimage") : img;
            m.text = m.trans = text;
        } else {
            if (text.trim().isEmpty() || text.length() > 500) throw new Fail(0, "A message must have 1 to 500 characters.");
            m.text = text;
            if (room == null && to.sno >= 100) cost = ROOM_OPEN_COST;
        }
        charge(s, me, cost, "GO".equals(r.s("to_go")), "Starting a chat with " + to.name, to);
        if (gift != null) gift.messaged = true;
        if (room == null) room = s.newRoom(me.sno, to.sno);
        store(s, room, me, m);
        JSONArray rows = new JSONArray().put(rowM(s, m, me));
        return ok("user_point", me.point, "chatAlarm", "", "bang_sno", String.valueOf(room.sno), "data_list", rows);
    }

    static Object talk(Req r) {
        State s = r.s;
        User me = r.me(), to = r.other("to_user_sno");
        checkPair(s, me, to);
        String text = r.p.containsKey("to_message") ? r.p.get("to_message") : "";
        if (text.trim().isEmpty() || text.length() > 200) throw new Fail(0, "A message must have 1 to 200 characters.");
        charge(s, me, to.sno >= 100 ? TALK_COST : 0, "GO".equals(r.s("to_go")), "A message to " + to.name, to);
        Room room = s.roomOf(me.sno, to.sno);
        if (room == null) room = s.newRoom(me.sno, to.sno);
        Mess m = new Mess();
        m.text = text;
        store(s, room, me, m);
        return ok("message", "Your message was sent to " + to.name + ".", "save_ment", text, "user_point", me.point);
    }

    static Object pay(Req r) {
        State s = r.s;
        User me = r.me();
        Room room = myRoom(r, me);
        Mess m = s.messes.get(r.i("mess_sno", 0));
        if (m == null || m.room != room.sno || !("M".equals(m.gubun) || "O".equals(m.gubun))) throw new Fail(0, "This photo or video does not exist.");
        if (m.videoDel) throw new Fail(0, "This video has been removed.");
        String url = m.from + "/" + m.text;
        if (m.from == me.sno || m.pay == 0 || m.opened.contains(me.sno)) return ok("message", "Already unlocked.", "mediaUrl", url, "allPoint", me.point);
        User from = s.user(m.from);
        if (me.point < m.pay) throw new Fail(2, "Opening this costs <b>" + m.pay + "</b> coins.<br>You have " + me.point + " coins.", "allPoint", me.point);
        s.addPoints(me, -m.pay, "Opened a " + ("O".equals(m.gubun) ? "video" : "photo") + " from " + from.name, from.sno, false);
        int earn = m.pay * MEDIA_SHARE_PCT / 100;
        if (earn > 0) s.addPoints(from, earn, me.name + " opened your " + ("O".equals(m.gubun) ? "video" : "photo"), me.sno, true);
        m.opened.add(me.sno);
        return ok("message", "Unlocked for " + m.pay + " coins.", "mediaUrl", url, "allPoint", me.point);
    }

    static Object gift(Req r) {
        State s = r.s;
        User me = r.me(), to = r.other("to_user_sno");
        checkPair(s, me, to);
        JSONObject item = s.gift(r.s("gift_code"));
        if (item == null) throw new Fail(0, "This gift is not available.");
        int price = item.optInt("iprice"), earn;
        try { earn = Integer.parseInt(item.optString("igift")); } catch (NumberFormatException e) { earn = price / 2; }
        if (me.point < price) throw new Fail(2, "This gift costs <b>" + price + "</b> coins.<br>You have " + me.point + " coins.");
        String name = item.optString("iname");
        s.addPoints(me, -price, "Gift " + name + " to " + to.name, to.sno, false);
        if (earn > 0) s.addPoints(to, earn, "Gift " + name + " from " + me.name, me.sno, true);
        State.Gift g = new State.Gift();
        g.from = me.sno; g.to = to.sno; g.code = item.optString("icode"); g.price = price; g.time = s.now();
        s.gifts.add(g);
        return ok("message", me.name + " sent you a " + name + "!", "giftCode", g.code, "giftImage", item.optString("iimage"));
    }

    // ---- video calls ----
    static boolean active(Call c) { return "ring".equals(c.status) || "talk".equals(c.status); }

    static Call call(State s, String id) {
        Call c = s.calls.get(id);
        if (c != null && "ring".equals(c.status) && s.now() - c.created > VIDEO_RING_MS) c.status = "missed";
        return c;
    }

    static String endReason(Call c, User me) {
        if ("reject".equals(c.status)) return "The call was declined.";
        if ("missed".equals(c.status)) return "The call was not answered.";
        if ("nopoint".equals(c.status)) return "The call ended: the caller ran out of coins.";
        return c.endedBy == me.sno ? "The call has ended." : "The other side has left the call.";
    }

    static void canCall(State s, User me, User to) {
        if (to.sno == me.sno) throw new Fail(0, "You can't call yourself.");
        if (s.blocked(me.sno, to.sno)) throw new Fail(0, "You can't call this member.");
        if ("N".equals(to.video)) throw new Fail(0, to.name + " does not accept video calls.");
        for (String id : new ArrayList<>(s.calls.keySet())) {
            Call c = call(s, id);
            if (active(c) && (c.caller == to.sno || c.callee == to.sno) && c.caller != me.sno) throw new Fail(0, to.name + " is in another call.");
        }
        if (me.point < VIDEO_COST) throw new Fail(2, "A video call costs <b>" + VIDEO_COST + "</b> coins per minute.<br>You have " + me.point + " coins.");
    }

    static Object makeCall(Req r) {
        State s = r.s;
        User me = r.me(), to = r.other("user_sno2");
        canCall(s, me, to);
        for (Call c : s.calls.values()) if (active(c) && (c.caller == me.sno || c.callee == me.sno)) { c.status = "end"; c.endedBy = me.sno; }
        Call c = new Call();
        c.id = "vc" + s.next();
        c.caller = me.sno; c.callee = to.sno; c.bang = r.i("bang_sno", 0); c.created = s.now();
        s.calls.put(c.id, c);
        return ok("ch_id", c.id, "ch_key", "");
    }

    static Call myCall(Req r, User me) {
        Call c = call(r.s, r.s("ch_id"));
        if (c == null || (c.caller != me.sno && c.callee != me.sno)) throw new Fail(99, "This call does not exist.", "user_point", me.point);
        if (!active(c)) throw new Fail(99, endReason(c, me), "user_point", me.point);
        return c;
    }

    /** Bills every started period of a connected call; ends it when the caller can't pay. */
    static void bill(State s, Call c) {
        User caller = s.user(c.caller), callee = s.user(c.callee);
        long now = s.now();
        while ("talk".equals(c.status) && (c.billed == 0 || now - c.billed >= VIDEO_PERIOD_MS)) {
            if (caller.point < VIDEO_COST) { c.status = "nopoint"; c.endedBy = caller.sno; return; }
            s.addPoints(caller, -VIDEO_COST, "Video call with " + callee.name, callee.sno, false);
            int earn = VIDEO_COST * VIDEO_SHARE_PCT / 100;
            if (earn > 0) s.addPoints(callee, earn, "Video call with " + caller.name, caller.sno, true);
            c.billed = c.billed == 0 ? now : c.billed + VIDEO_PERIOD_MS;
        }
    }

    static Object joinCall(Req r) {
        State s = r.s;
        User me = r.me();
        Call c = myCall(r, me);
        if (me.sno == c.callee && "ring".equals(c.status)) {
            c.status = "talk";
            c.started = s.now();
            bill(s, c);
            if (!active(c)) throw new Fail(99, endReason(c, me), "user_point", me.point);
        }
        return ok("ch_id", c.id, "ch_key", "", "user_sno2", String.valueOf(me.sno == c.caller ? c.callee : c.caller));
    }

    static Object callTick(Req r) {
        State s = r.s;
        User me = r.me();
        Call c = myCall(r, me);
        bill(s, c);
        if (!active(c)) throw new Fail(99, endReason(c, me), "user_point", me.point);
        return ok("user_point", me.point);
    }

    static Object exitCall(Req r) {
        State s = r.s;
        User me = r.me();
        Call c = r.s("ch_id").isEmpty() ? null : call(s, r.s("ch_id"));
        if (c == null) {
            int other = r.i("user_sno2", 0);
            for (String id : s.calls.keySet()) {
                Call x = call(s, id);
                if (active(x) && (x.caller == me.sno && x.callee == other || x.callee == me.sno && x.caller == other)) c = x;
            }
        }
        if (c != null && (c.caller == me.sno || c.callee == me.sno) && active(c)) {
            bill(s, c);
            if (active(c)) { c.status = "end"; c.endedBy = me.sno; }
        }
        return ok("message", "The call has ended.", "user_point", me.point);
    }

    static Object rejectCall(Req r) {
        User me = r.me();
        Call c = call(r.s, r.s("ch_id"));
        if (c == null || c.callee != me.sno) throw new Fail(0, "This call does not exist.");
        if ("ring".equals(c.status)) { c.status = "reject"; c.endedBy = me.sno; }
        return ok("message", "You declined the call.");
    }

    static Object callAlert(Req r) {
        State s = r.s;
        int me = r.i("user_sno", 0);
        Call found = null;
        for (String id : s.calls.keySet()) {
            Call c = call(s, id);
            if (c.callee == me && "ring".equals(c.status) && (found == null || c.id.equals(r.s("ch_id")))) found = c;
        }
        if (found == null) return ok("name", "", "ch_id", "", "user_thum", "", "user_sex", "");
        User caller = s.user(found.caller);
        return ok("name", "<b>" + State.esc(caller.name) + "</b>", "message", State.esc(caller.name) + " is calling you.<br>Answer the video call?",
                "ch_id", found.id, "user_thum", s.thumb(caller), "user_sex", caller.sex);
    }
}
