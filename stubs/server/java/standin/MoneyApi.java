/*
 * Stand-in for the app's backend, which can't be had here: point ledger, coin orders, the daily free spin,
 * coin-to-cash requests, SMS verification, reports, boards and the WebView pages (server-api.md 9-13).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;
import standin.State.Cash;
import standin.State.User;
import standin.StandInServer.Fail;
import standin.StandInServer.Handler;
import standin.StandInServer.Req;

import java.util.*;

import static standin.StandInServer.*;
import static standin.State.esc;

class MoneyApi {
    static void register(Map<String, Handler> h) {
        h.put("point_list.php", MoneyApi::points);
        h.put("buy_coin_try.php", MoneyApi::orderStart);
        h.put("buy_coin_result.php", MoneyApi::orderResult);
        h.put("ad_spin_check.php", MoneyApi::spinCheck);
        h.put("ad_spin.php", MoneyApi::spin);
        h.put("load_info.php", MoneyApi::cashInfo);
        h.put("load_form_check.php", MoneyApi::cashCheck);
        h.put("load_form.php", r -> cashRequest(r, false));
        h.put("load_form_global.php", r -> cashRequest(r, true));
        h.put("load_delete.php", MoneyApi::cashCancel);
        h.put("sms_call.php", MoneyApi::smsCall);
        h.put("sms_auth.php", MoneyApi::smsAuth);
        h.put("police_report.php", MoneyApi::report);
        h.put("police_history.php", MoneyApi::reports);
        h.put("g5_list.php", MoneyApi::board);
        h.put("web_g5.php", MoneyApi::boardPage);
        h.put("web_g5_one.php", MoneyApi::boardPage);
        h.put("web_event.php", MoneyApi::eventPage);
        h.put("web_mission.php", MoneyApi::missionPage);
        h.put("coin_to_cash_info.php", MoneyApi::cashPage);
        h.put("gift_home.php", MoneyApi::giftPage);
    }

    // ---- points and coins ----
    static Object points(Req r) {
        State s = r.s;
        User me = r.me();
        List<State.Ledger> l = new ArrayList<>();
        for (State.Ledger x : s.ledger) if (x.user == me.sno) l.add(0, x);
        int page = r.i("page", 1);
        JSONArray rows = new JSONArray();
        for (State.Ledger x : UserApi.pageOf(l, page, PAGE_SIZE)) {
            User o = s.user(x.other);
            rows.put(o("po_memo", x.memo, "po_point", x.point, "po_wdate", State.date(x.time), "user_sno", o == null ? "" : String.valueOf(o.sno),
                    "user_name", o == null ? "null" : o.name, "user_sex", o == null ? "" : o.sex, "user_age", o == null ? "" : s.age(o),
                    "user_thum", o == null ? "" : s.thumb(o)));
        }
        return ok("pageEnd", UserApi.pageEnd(l.size(), page, PAGE_SIZE), "point_all", me.point, "data_list", rows);
    }

    static Object orderStart(Req r) {
        State s = r.s;
        User me = r.me();
        JSONObject prod = s.seed.optJSONObject("products") == null ? null : s.seed.optJSONObject("products").optJSONObject(r.s("product_code"));
        if (prod == null) throw new Fail(0, "This product is not sold.");
        if (!r.s("product_money").isEmpty() && r.i("product_money", -1) != prod.optInt("money")) throw new Fail(0, "The price of this product has changed. Please reopen the shop.");
        State.Order o = new State.Order();
        o.no = "SI" + State.day(s.now()).replace("-", "") + "-" + s.next();
        o.code = r.s("product_code"); o.user = me.sno; o.point = prod.optInt("point"); o.time = s.now();
        s.orders.put(o.no, o);
        return ok("order_no", o.no);
    }

    static Object orderResult(Req r) {
        State s = r.s;
        User me = r.me();
        State.Order o = s.orders.get(r.s("product_order"));
        if (o == null) o = s.orders.get(r.s("order_no"));
        if (o == null || o.user != me.sno || o.paid || !o.verified || !o.code.equals(r.s("product_code")))
            throw new Fail(0, "The payment could not be confirmed. No coins were added.");
        o.paid = true;
        s.addPoints(me, o.point, "Bought " + o.point + " coins", 0, false);
        me.payPrime = "Y";
        return ok("message", o.point + " coins have been added.", "point_all", me.point);
    }

    // ---- daily free spin ----
    static State.Spin todaySpin(State s, User me) {
        String key = me.sno + ":" + State.day(s.now());
        State.Spin sp = s.spins.get(key);
        if (sp == null) {
            sp = new State.Spin();
            draw(s, sp);
            s.spins.put(key, sp);
        }
        return sp;
    }

    /** Draws the slot the next spin of the day lands on. */
    static void draw(State s, State.Spin sp) {
        int total = 0, roll;
        for (int w : SPIN_WEIGHTS) total += w;
        roll = s.rnd(total);
        sp.slot = 0;
        while (roll >= SPIN_WEIGHTS[sp.slot]) roll -= SPIN_WEIGHTS[sp.slot++];
    }

    static Object spinCheck(Req r) {
        State s = r.s;
        User me = r.me();
        State.Spin sp = todaySpin(s, me);
        String today = ":" + State.day(s.now());
        User best = null;
        int top = 0;
        for (Map.Entry<String, State.Spin> e : s.spins.entrySet())
            if (e.getKey().endsWith(today) && e.getValue().count > 0 && e.getValue().prize > top) {
                top = e.getValue().prize;
                best = s.user(Integer.parseInt(e.getKey().split(":")[0]));
            }
        Calendar c = Calendar.getInstance();
        int left = 24 * 60 - c.get(Calendar.HOUR_OF_DAY) * 60 - c.get(Calendar.MINUTE);
        boolean used = sp.count >= SPINS_A_DAY;
        return ok("message", used ? "You have used today's spins. Come back tomorrow!" : "",
                "today_top", best == null ? "" : "Today's top prize: <b>" + esc(best.name) + "</b> won <b>" + top + "</b> coins!",
                "today_user_sno", best == null ? "" : String.valueOf(best.sno), "today_user_thum", best == null ? "" : s.thumb(best),
                "today_count", sp.count, "nansu_now", sp.slot,
                "limit_time", used ? String.format(Locale.US, "Next spin in %d:%02d", left / 60, left % 60) : "", "full_ad", "N");
    }

    static Object spin(Req r) {
        State s = r.s;
        User me = r.me();
        State.Spin sp = todaySpin(s, me);
        if (sp.count >= SPINS_A_DAY) throw new Fail(0, "You have already used today's spins.");
        int prize = SPIN_PRIZES[sp.slot];
        if (r.i("ad_amount", -1) != prize) throw new Fail(0, "This prize does not match the wheel.");
        sp.count++;
        sp.prize = Math.max(sp.prize, prize);
        sp.time = s.now();
        draw(s, sp);
        s.addPoints(me, prize, "Free spin prize", 0, false);
        return ok("message", "You won " + prize + " coins!");
    }

    // ---- coin to cash ----
    static Cash openCash(State s, User me) {
        for (Cash c : s.cash) if (c.user == me.sno && c.open) return c;
        return null;
    }

    static JSONObject cashTable(State s) { return s.seed.optJSONObject("cash") == null ? new JSONObject() : s.seed.optJSONObject("cash"); }

    static Object cashInfo(Req r) {
        State s = r.s;
        User me = r.me();
        Cash c = openCash(s, me);
        return ok("cash_info", "You have <b>" + me.point2 + "</b> earned coins that can be exchanged (of " + me.point + " in total).<br>"
                + (c == null ? "" : "Open request: <b>" + c.point + "</b> coins since " + State.date(c.time) + ".<br>")
                + "<a href=\"" + s.base + "/core/coin_to_cash_info.php\">How it works</a>");
    }

    static Object cashCheck(Req r) {
        State s = r.s;
        User me = r.me();
        Cash c = openCash(s, me);
        JSONObject t = cashTable(s);
        return ok("now_cash", UserApi.yn(c != null), "now_cash_date", c == null ? "" : "Requested on <b>" + State.date(c.time) + "</b> for <b>" + c.point + "</b> coins.",
                "currency_ph", t.optDouble("rate_ph", 0), "currency_rate", t.optDouble("rate_global", 0),
                "sv_arr_cash", t.optJSONArray("amounts") == null ? new JSONArray() : t.optJSONArray("amounts"),
                "point_all", me.point, "point_all2", me.point2, "user_sex", me.sex);
    }

    static Object cashRequest(Req r, boolean global) {
        State s = r.s;
        User me = r.me();
        if (openCash(s, me) != null) throw new Fail(0, "You already have an open request. Cancel it first.");
        if (r.s("cash_name").isEmpty() || r.s("cash_phone").isEmpty()) throw new Fail(0, "Please enter your name and phone number.");
        int pt = r.i("cash_point", -1);
        boolean listed = false;
        JSONArray amounts = cashTable(s).optJSONArray("amounts");
        for (int i = 0; amounts != null && i < amounts.length(); i++) listed |= amounts.optJSONObject(i).optInt("cash_coin") == pt;
        if (!listed) throw new Fail(0, "Please choose an amount from the list.");
        if (pt > me.point2) throw new Fail(0, "Only earned coins can be exchanged. You have " + me.point2 + ".");
        State.Upload photo = r.file("file_photo[]");
        if (global && photo == null) throw new Fail(0, "Please attach a photo of your ID.");
        Cash c = new Cash();
        c.sno = s.next(); c.user = me.sno; c.point = pt; c.gubun = global ? "P" : "G"; c.time = s.now();
        c.phone = r.s("cash_phone"); c.name = r.s("cash_name"); c.sex = r.s("cash_sex"); c.email = r.s("cash_email");
        if (photo != null) s.files.put(c.photo = "/cash/" + me.sno + "/" + c.sno + ".jpg", photo.data);
        s.cash.add(c);
        me.point2 -= pt;
        s.addPoints(me, -pt, "Cash exchange request", 0, false);
        return ok("message", "Your request for <b>" + pt + "</b> coins has been received.<br>It is usually handled within 7 days.");
    }

    static Object cashCancel(Req r) {
        State s = r.s;
        User me = r.me();
        Cash c = openCash(s, me);
        if (c == null) throw new Fail(0, "There is no open request.");
        c.open = false;
        s.addPoints(me, c.point, "Cash exchange cancelled", 0, true);
        return ok("message", "Your request has been cancelled and " + c.point + " coins were returned.");
    }

    // ---- SMS verification ----
    static String phone(Req r) {
        String p = r.s("auth_phone").replaceAll("[^0-9+]", "");
        if (p.length() < 10) throw new Fail(0, "Please enter a valid phone number.");
        return p;
    }

    static Object smsCall(Req r) {
        State s = r.s;
        User me = r.me();
        String p = phone(r);
        for (User u : s.users.values())
            if (u != me && !u.out && p.equals(u.phone)) throw new Fail(0, "This phone number is already verified on another account.");
        State.Sms x = new State.Sms();
        x.code = String.format(Locale.US, "%06d", s.rnd(1000000));
        x.user = me.sno;
        x.expires = s.now() + SMS_TTL_MS;
        s.sms.put(p, x);
        return ok("message", "A verification code was sent to " + p + ". (Stand-in: no SMS is sent; the code is " + x.code + ".)");
    }

    static Object smsAuth(Req r) {
        State s = r.s;
        User me = r.me();
        String p = phone(r);
        State.Sms x = s.sms.get(p);
        if (x == null || x.user != me.sno) throw new Fail(0, "Please request a code first.");
        if (s.now() > x.expires) throw new Fail(0, "The code has expired. Please request a new one.");
        if (!x.code.equals(r.s("sms_auth"))) throw new Fail(0, "The code is not correct.");
        s.sms.remove(p);
        me.authSms = "Y";
        me.phone = p;
        return ok("message", "Your phone number has been verified.", "auth_phone", p);
    }

    // ---- reports ----
    static Object report(Req r) {
        State s = r.s;
        User me = r.me();
        User u = s.user(r.i("user_sno2", 0));
        if (u == null || u == me) throw new Fail(0, "This member can't be reported.");
        if (r.s("content").isEmpty()) throw new Fail(0, "Please describe the problem.");
        State.Report x = new State.Report();
        x.sno = s.next(); x.from = me.sno; x.to = u.sno; x.name = u.name; x.memo = r.s("content"); x.time = s.now();
        s.reports.add(x);
        return ok("message", "Your report about " + u.name + " has been received.");
    }

    static Object reports(Req r) {
        State s = r.s;
        User me = r.me();
        List<State.Report> l = new ArrayList<>();
        for (State.Report x : s.reports) if (x.from == me.sno) l.add(0, x);
        int page = r.i("page", 1);
        JSONArray rows = new JSONArray();
        for (State.Report x : UserApi.pageOf(l, page, PAGE_SIZE))
            rows.put(o("poli_sno", String.valueOf(x.sno), "poli_memo", x.memo, "poli_wdate", State.date(x.time), "user_name", x.name, "poli_manage", x.reply));
        return ok("pageEnd", UserApi.pageEnd(l.size(), page, PAGE_SIZE), "cs_list", rows);
    }

    // ---- boards and pages ----
    static List<JSONObject> posts(State s, String table) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray b = s.table("boards");
        for (int i = 0; i < b.length(); i++) if (b.optJSONObject(i).optString("bo_table").equals(table)) l.add(b.optJSONObject(i));
        l.sort((x, y) -> y.optInt("wr_id") - x.optInt("wr_id"));
        return l;
    }

    static Object board(Req r) {
        State s = r.s;
        List<JSONObject> l = posts(s, r.s("bo_table").isEmpty() ? "notice" : r.s("bo_table"));
        int page = r.i("page", 1);
        JSONArray rows = new JSONArray();
        for (JSONObject p : UserApi.pageOf(l, page, PAGE_SIZE))
            rows.put(o("wr_id", String.valueOf(p.optInt("wr_id")), "image", p.optString("image").isEmpty() ? "" : s.base + p.optString("image"),
                    "wr_subject", p.optString("wr_subject"), "wr_datetime", p.optString("wr_datetime"), "wr_name", p.optString("wr_name"),
                    "wr_content", p.optString("wr_content")));
        return ok("pageEnd", UserApi.pageEnd(l.size(), page, PAGE_SIZE), "data_list", rows);
    }

    static Object boardPage(Req r) {
        for (JSONObject p : posts(r.s, r.s("bo_table")))
            if (String.valueOf(p.optInt("wr_id")).equals(r.s("wr_id")))
                return page(p.optString("wr_subject"), "<p><small>" + esc(p.optString("wr_datetime")) + " &middot; " + esc(p.optString("wr_name"))
                        + "</small></p><div>" + p.optString("wr_content").replace("\n", "<br>") + "</div>");
        return page("Not found", "<p>This post does not exist.</p>");
    }

    static Object eventPage(Req r) {
        State s = r.s;
        User u = s.live(r.i("user_sno", 0));
        JSONArray ev = s.table("events");
        for (int i = 0; i < ev.length(); i++) {
            JSONObject e = ev.optJSONObject(i);
            if (String.valueOf(e.optInt("sno")).equals(r.s("sno")))
                return page(e.optString("title"), (u == null ? "" : "<p>Hello, <b>" + esc(u.name) + "</b>!</p>") + "<p>" + e.optString("content") + "</p>"
                        + "<p><a class=\"btn\" href=\"javascript:window.close()\">OK</a></p>");
        }
        return page("Event", "<p>This event has ended.</p>");
    }

    static User webUser(Req r) {
        User u = r.s.live(r.i("user_sno", 0));
        return u != null && u.uuid.equals(r.s("user_uuid")) && !u.uuid.isEmpty() ? u : null;
    }

    static Object missionPage(Req r) {
        State s = r.s;
        User u = webUser(r);
        if (u == null) return page("Missions", "<p>Please sign in again.</p><a class=\"btn\" href=\"javascript:BRIDGE.callClose()\">Close</a>");
        State.Spin sp = s.spins.get(u.sno + ":" + State.day(s.now()));
        String[][] m = {
                {"Verify your phone number", UserApi.yn("Y".equals(u.authSms))},
                {"Add a profile photo", UserApi.yn(s.mainPhoto(u) != null)},
                {"Write an introduction", UserApi.yn(!UserApi.nz(u.prof.get("talk")).isEmpty())},
                {"Spin the free wheel today", UserApi.yn(sp != null && sp.count > 0)}};
        StringBuilder b = new StringBuilder("<p>Coins: <b>" + u.point + "</b></p><table>");
        for (String[] x : m) b.append("<tr><td>").append(x[0]).append("</td><td>").append("Y".equals(x[1]) ? "Done" : "To do").append("</td></tr>");
        b.append("</table><p><a class=\"btn\" href=\"coin_free_get::\">Free spin</a> <a class=\"btn\" href=\"javascript:BRIDGE.callClose()\">Close</a></p>");
        return page("Missions", b.toString());
    }

    static Object cashPage(Req r) {
        State s = r.s;
        User u = webUser(r);
        if (u == null) return page("Coins to cash", "<p>Please sign in again.</p><a class=\"btn\" href=\"javascript:BRIDGE.callClose()\">Close</a>");
        StringBuilder b = new StringBuilder("<p>Earned coins you can exchange: <b>" + u.point2 + "</b></p><table>");
        JSONArray a = cashTable(s).optJSONArray("amounts");
        for (int i = 0; a != null && i < a.length(); i++)
            b.append("<tr><td>").append(esc(a.optJSONObject(i).optString("cash_name"))).append("</td><td>").append(a.optJSONObject(i).optInt("cash_coin")).append(" coins</td></tr>");
        b.append("</table><p>Coins are earned from gifts, opened photos and videos, and video calls.</p>")
                .append("<p><a class=\"btn\" href=\"new_customer_center::\">Ask support</a> <a class=\"btn\" href=\"javascript:BRIDGE.callClose()\">Close</a></p>");
        return page("Coins to cash", b.toString());
    }

    static Object giftPage(Req r) {
        State s = r.s;
        User u = webUser(r);
        if (u == null) return page("Gifts", "<p>Please sign in again.</p>");
        StringBuilder b = new StringBuilder("<table>");
        int n = 0;
        for (int i = s.gifts.size() - 1; i >= 0; i--) {
            State.Gift g = s.gifts.get(i);
            if (g.to != u.sno) continue;
            JSONObject item = s.gift(g.code);
            User from = s.user(g.from);
            b.append("<tr><td>").append(esc(item == null ? g.code : item.optString("iname"))).append("</td><td>").append(esc(from == null ? "" : from.name))
                    .append("</td><td>").append(State.date(g.time)).append("</td></tr>");
            n++;
        }
        return page("Gifts", "<p>You have received <b>" + n + "</b> gifts.</p>" + b + "</table>");
    }
}
