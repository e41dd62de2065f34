/*
 * Part of the stand-in for the app maker's servers (see StubServer): the endpoints of the app's
 * version C (activity/, fragment/, dialog/): device registration, share-to-earn news and the
 * friends' reads that pay for them, public-number tasks (with their QR codes) and gifts, the user, withdraw amounts and
 * transfers, account records, shake for prizes, VIP orders, jokes and the one-yuan mall with its
 * rounds, bought numbers and winners. Users are kept by the wx_open_id the app sends; an empty
 * one is a user who has not bound WeChat. Every order stays unpaid unless a test's own call
 * (StubServer.markPaid) pays it.
 *
 * Tables: c_users (by open id), c_devices (by user id), c_articles, c_pubnums, c_jokes, c_goods,
 * c_rounds, c_buys, c_shake_wins, c_orders_done.
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.StubServer.json;

final class CRoutes {

    static final String APP_ID = "YOUR_WECHAT_APP_ID";
    static final String MCH_ID = "YOUR_MCH_ID";

    static final String[] CATEGORIES = {"推荐", "热点", "娱乐", "科技", "生活"};
    static final int ARTICLES_PER_CATEGORY = 12;
    static final int PAGE = 10;
    /** cents a share's reader brings, until the news' bonus is given out */
    static final int READ_BONUS = 10;
    static final int NEWS_FRESHER_GIFT = 2000;
    static final int PUBNUM_FRESHER_GIFT = 20;
    static final int SHAKES_PER_DAY = 3;
    static final int SHAKES_PER_DAY_VIP = 10;
    /** shortest time between two shakes, in ms */
    static final long SHAKE_INTERVAL = 2000;
    static final int SHAKE_CHANCE_PRICE = 100;
    /** the wallet transfer (QR code) needs at least this balance */
    static final int WALLET_MINIMUM = 10000;
    static final int TRANSFERS_PER_MONTH = 3;
    static final int[] WITHDRAW_AMOUNTS = {100, 1000, 3000, 5000, 10000};

    static void register(StubServer.Routes r) {
        for (String host : new String[]{"news.example", "news.api.example", "news.backend.example", "news.shakeapp.example"}) {
            r.on(host, "/news.jsp", "1", CRoutes::registerUser);
            r.on(host, "/news.jsp", "3", CRoutes::bindWechat);
            r.on(host, "/news.jsp", "41", CRoutes::accountRecords);
            r.on(host, "/news.jsp", "43", CRoutes::articles);
            r.on(host, "/news.jsp", "44", CRoutes::shakeConfig);
            r.on(host, "/news.jsp", "45", CRoutes::shake);
            r.on(host, "/news.jsp", "46", CRoutes::buyShakeChance);
            r.on(host, "/news.jsp", "47", CRoutes::newsFresherGift);
            r.on(host, "/news.jsp", "48", CRoutes::transferRecords);
        }
        r.on("news.example", "/article/*", CRoutes::readArticle);
        for (String host : new String[]{"news.example", "user-service.example", "news.api.example"}) {
            r.on(host, "/wxpublic.jsp", "1", CRoutes::pubNums);
            r.on(host, "/wxpublic.jsp", "2", CRoutes::user);
            r.on(host, "/wxpublic.jsp", "3", CRoutes::withdrawAmounts);
            r.on(host, "/wxpublic.jsp", "4", CRoutes::pubNumFresherGift);
        }
        for (String host : new String[]{"news.api.example", "news.app-backend.example"}) {
            r.on(host, "/news_order.jsp", "49", CRoutes::transfer);
        }
        for (String host : new String[]{"pay.app-backend.example", "pay.shakeapp.example", "pay.backend.example"}) {
            r.on(host, "/pay.jsp", "2", CRoutes::vipOrder);
            r.on(host, "/pay_order_verify.jsp", CRoutes::verifyOrder);
        }
        r.on("server.example", "/pay_order_verify.jsp", CRoutes::verifyOrder);
        for (String host : new String[]{"joke.api.example", "feed-service.example"}) {
            r.on(host, "/cmd.jsp", "1", CRoutes::jokes);
        }
        r.on("server.example", "/yiyuan.jsp", "3", CRoutes::buyNumbers);
        r.on("server.example", "/yiyuan.jsp", "12", CRoutes::goodsInPlay);
        r.on("server.example", "/yiyuan.jsp", "13", CRoutes::roundHistory);
        r.on("server.example", "/yiyuan.jsp", "15", CRoutes::roundBuyers);
    }

    // ---- users ----

    /** The day the servers count shakes and income by, as yyyyMMdd. */
    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** The user with this open id, made on first sight; null for an empty open id (not bound). */
    static Map<String, Object> user(State s, String openId) {
        if (openId == null || openId.isEmpty()) {
            return null;
        }
        seed(s);
        Map<String, Object> u = s.row("c_users", openId);
        if (!u.containsKey("open_id")) {
            // a test may have given the user a balance or other values first; those stay
            long n = s.nextId("c_user");
            u.put("open_id", openId);
            u.putIfAbsent("name", "用户" + (openId.length() > 4 ? openId.substring(openId.length() - 4) : openId));
            u.putIfAbsent("head", "http://images.example/head/" + n + ".png");
            u.putIfAbsent("invite_code", Long.toString(100000 + n * 7919 % 900000, 36).toUpperCase());
            u.putIfAbsent("balance", 0);
            u.putIfAbsent("vip", 0);
            u.putIfAbsent("shake_vip", false);
            u.putIfAbsent("news_hb", 0);
            u.putIfAbsent("pubnum_gift", false);
            u.putIfAbsent("shakes", 0);
            u.putIfAbsent("last_shake", 0L);
            u.putIfAbsent("records", new ArrayList<Map<String, Object>>());
            u.putIfAbsent("transfers", new ArrayList<Map<String, Object>>());
        }
        if (!today().equals(u.get("day"))) {
            u.put("day", today());
            u.put("income_today", 0);
            u.put("shakes_left", Boolean.TRUE.equals(u.get("shake_vip")) ? SHAKES_PER_DAY_VIP : SHAKES_PER_DAY);
        }
        return u;
    }

    static int intOf(Map<String, Object> row, String key) {
        return State.intOf(row, key, 0);
    }

    /** Adds to (or, with a negative amount, takes from) the balance and writes an account record. */
    @SuppressWarnings("unchecked")
    static void book(Map<String, Object> u, int type, String title, int amount) {
        u.put("balance", intOf(u, "balance") + amount);
        if (amount > 0) {
            u.put("income_today", intOf(u, "income_today") + amount);
        }
        ((List<Map<String, Object>>) u.get("records")).add(0,
                json("type", type, "title", title, "amount", amount, "time", System.currentTimeMillis()));
    }

    /** What the app keeps as its config (MyConfig / util.Config). */
    static Map<String, Object> config(State s, Map<String, Object> u) {
        int left = 0;
        for (Map<String, Object> a : s.table("c_articles").values()) {
            left += intOf(a, "nb") - intOf(a, "give_nb");
        }
        List<Object> categories = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            categories.add(json("id", i + 1, "name", CATEGORIES[i]));
        }
        return json("user_shake_left", u == null ? 0 : intOf(u, "shakes_left"),
                "user_status_news_hb", u == null ? 0 : intOf(u, "news_hb"),
                "user_income_today", u == null ? 0 : intOf(u, "income_today"),
                "sharearn_total_today", left,
                "vip", u == null ? 0 : intOf(u, "vip"),
                "task_categories", categories);
    }

    /** cmd 1: the device gets (or keeps) its user id; the answer carries the config. */
    static Object registerUser(Request r, State s) {
        seed(s);
        String userId = r.param("user_id", "");
        if (userId.isEmpty() || !s.table("c_devices").containsKey(userId)) {
            userId = "U" + (10000 + s.nextId("c_device"));
        }
        Map<String, Object> device = s.row("c_devices", userId);
        device.put("imei", r.param("imei", ""));
        device.put("phone_model", r.param("phone_model", ""));
        device.put("wx_open_id", r.param("wx_open_id", ""));
        return json("result", 0, "user_id", userId, "config", config(s, user(s, r.param("wx_open_id"))));
    }

    /** cmd 3: the device's user takes the WeChat open id and profile; 1 for an unknown user id or no open id. */
    static Object bindWechat(Request r, State s) {
        Map<String, Object> device = s.table("c_devices").get(r.param("user_id", ""));
        String openId = r.param("wx_open_id", "");
        if (device == null || openId.isEmpty()) {
            return json("result", 1);
        }
        device.put("wx_open_id", openId);
        Map<String, Object> u = user(s, openId);
        u.put("user_id", r.param("user_id"));
        u.put("name", r.param("wx_nickname"));
        u.put("head", r.param("wx_headimg_url"));
        return json("result", 0, "config", config(s, u));
    }

    // ---- share to earn ----

    /** cmd 43: a category's news, PAGE at a time from the callback offset. */
    static Object articles(Request r, State s) {
        seed(s);
        int category = r.intParam("category_id", 1);
        int from = r.intParam("callback", 0);
        List<Object> data = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> a : s.table("c_articles").values()) {
            if (intOf(a, "category") != category) continue;
            if (index >= from && data.size() < PAGE) {
                data.add(json("id", a.get("id"), "title", a.get("title"), "summary", a.get("summary"),
                        "url_img", a.get("url_img"), "url_detail", a.get("url_detail"), "url_encoded", a.get("url_detail"),
                        "nb", a.get("nb"), "give_nb", a.get("give_nb")));
            }
            index++;
        }
        return json("result", 0, "callback", String.valueOf(from + data.size()),
                "config", config(s, user(s, r.param("wx_open_id"))), "data", data);
    }

    /**
     * A friend opens a shared news page (url_detail?wx_open_id=…&news_id=…): the sharer earns
     * READ_BONUS while the news' bonus lasts, and can then take the fresher gift.
     */
    static Object readArticle(Request r, State s) {
        seed(s);
        String id = r.path.replaceAll("\\D", "");
        Map<String, Object> a = s.table("c_articles").get(id);
        if (a == null) {
            return StubServer.Reply.text(404, "no such news");
        }
        Map<String, Object> sharer = user(s, r.param("wx_open_id"));
        if (sharer != null && intOf(a, "give_nb") + READ_BONUS <= intOf(a, "nb")) {
            a.put("give_nb", intOf(a, "give_nb") + READ_BONUS);
            book(sharer, 1, "好友阅读：" + a.get("title"), READ_BONUS);
            if (intOf(sharer, "news_hb") == 0) {
                sharer.put("news_hb", 1);
            }
        }
        return new StubServer.Reply(200, "text/html; charset=utf-8",
                ("<html><body><h1>" + a.get("title") + "</h1><p>" + a.get("summary") + "</p></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** cmd 47: 0 given, 1 already taken, 2 no friend has read a shared news yet. */
    static Object newsFresherGift(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 1);
        }
        int status = intOf(u, "news_hb");
        if (status == 0) {
            return json("result", 2);
        }
        if (status >= 2) {
            return json("result", 1);
        }
        u.put("news_hb", 2);
        book(u, 2, "新手红包", NEWS_FRESHER_GIFT);
        return json("result", 0, "config", config(s, u));
    }

    // ---- public numbers ----

    /** wxpublic cmd 1: public-number tasks, 5 a page from the callback offset (-1: no more). */
    static Object pubNums(Request r, State s) {
        seed(s);
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        int from = Math.max(0, r.intParam("callback", 0));
        List<Map<String, Object>> all = new ArrayList<>(s.table("c_pubnums").values());
        List<Object> data = new ArrayList<>();
        for (int i = from; i < all.size() && data.size() < 5; i++) {
            data.add(all.get(i));
        }
        int next = from + data.size();
        return json("result", 0, "callback", next < all.size() ? next : -1,
                "is_hb", u != null && Boolean.TRUE.equals(u.get("pubnum_gift")) ? 1 : 0,
                "today_money", u == null ? 0 : intOf(u, "income_today"), "data", data);
    }

    /** images.example/pubnum/<id>_qr.png: the QR code of the public number's follow link, else 404. */
    static Object pubNumQrCode(Request r, State s) throws Exception {
        seed(s);
        String id = r.path.replaceAll("^/pubnum/(\\d+)_qr\\.png$", "$1");
        if (!s.table("c_pubnums").containsKey(id)) {
            return StubServer.Reply.text(404, "no such picture: " + r.path);
        }
        BitMatrix code = new QRCodeWriter().encode("http://weixin.qq.com/r/pubnum" + id, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        return ATaskRoutes.png(image);
    }

    /** wxpublic cmd 4: the newcomer gift; 0 given, 1 not bound, 3 already taken. */
    static Object pubNumFresherGift(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 1);
        }
        if (Boolean.TRUE.equals(u.get("pubnum_gift"))) {
            return json("result", 3);
        }
        u.put("pubnum_gift", true);
        book(u, 2, "首次登录奖励", PUBNUM_FRESHER_GIFT);
        return json("result", 0);
    }

    /** wxpublic cmd 2: the user (1 when not bound). */
    static Object user(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 1);
        }
        return json("result", 0, "user", json("wx_open_id", u.get("open_id"), "user_name", u.get("name"),
                "url_head", u.get("head"), "url_head_h", u.get("head"), "balance_nb", u.get("balance"),
                "vip", u.get("vip"), "invite_code", u.get("invite_code")));
    }

    // ---- withdraw ----

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> transfers(Map<String, Object> u) {
        return (List<Map<String, Object>>) u.get("transfers");
    }

    /** The amounts one may withdraw, each with its status: 1 元 only once (status 1 afterwards). */
    static List<Map<String, Object>> amounts(Map<String, Object> u) {
        boolean usedSmallest = false;
        if (u != null) {
            for (Map<String, Object> t : transfers(u)) {
                usedSmallest |= intOf(t, "amount") == WITHDRAW_AMOUNTS[0];
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (int amount : WITHDRAW_AMOUNTS) {
            data.add(json("amount", amount, "status", amount == WITHDRAW_AMOUNTS[0] && usedSmallest ? 1 : 0));
        }
        return data;
    }

    /** wxpublic cmd 3: the withdraw amounts. */
    static Object withdrawAmounts(Request r, State s) {
        return json("result", 0, "data", amounts(user(s, r.param("wx_open_id"))));
    }

    /**
     * news_order cmd 49. With "amount": 0 done, 2 balance below it, 1 this month's transfers used
     * up, 3 not bound, 4 not an amount on offer. Without (the wallet QR code in code_img): the
     * whole balance, 0 done, 1 no QR image, 2 balance under WALLET_MINIMUM, 3 not bound.
     */
    static Object transfer(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 3);
        }
        String month = today().substring(0, 6);
        int thisMonth = 0;
        for (Map<String, Object> t : transfers(u)) {
            if (month.equals(t.get("month"))) thisMonth++;
        }
        int amount;
        if (r.has("amount")) {
            amount = r.intParam("amount", 0);
            boolean offered = false;
            for (Map<String, Object> item : amounts(u)) {
                offered |= intOf(item, "amount") == amount && intOf(item, "status") == 0;
            }
            if (!offered) return json("result", 4);
            if (intOf(u, "balance") < amount) return json("result", 2);
            if (thisMonth >= TRANSFERS_PER_MONTH) return json("result", 1);
        } else {
            byte[] image = r.file("code_img");
            if ((image == null || image.length == 0) && r.param("code_img", "").isEmpty()) return json("result", 1);
            amount = intOf(u, "balance");
            if (amount < WALLET_MINIMUM) return json("result", 2);
            if (thisMonth >= TRANSFERS_PER_MONTH) return json("result", 1);
        }
        transfers(u).add(0, json("amount", amount, "time", System.currentTimeMillis(), "status", 0, "month", month));
        book(u, 4, "提现到微信", -amount);
        return json("result", 0);
    }

    /** news cmd 48: the user's transfers, newest first. */
    static Object transferRecords(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 1);
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> t : transfers(u)) {
            data.add(json("amount", t.get("amount"), "time", t.get("time"), "status", t.get("status")));
        }
        return json("result", 0, "data", data);
    }

    /** news cmd 41: account records of a type (0 all), PAGE at a time from the cp offset. */
    @SuppressWarnings("unchecked")
    static Object accountRecords(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 1);
        }
        int type = r.intParam("type", 0);
        int from = r.intParam("cp", 0);
        List<Object> data = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> record : (List<Map<String, Object>>) u.get("records")) {
            if (type != 0 && intOf(record, "type") != type) continue;
            if (index >= from && data.size() < PAGE) data.add(record);
            index++;
        }
        int next = from + data.size();
        return json("result", 0, "cp", next < index ? String.valueOf(next) : "", "data", data);
    }

    // ---- shake ----

    /** news cmd 44: 1 not bound; else the config and the last prize won. */
    static Object shakeConfig(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 1);
        }
        Map<String, Object> last = null;
        for (Map<String, Object> win : s.table("c_shake_wins").values()) {
            last = win;
        }
        return json("result", 0, "config", config(s, u), "prize", last);
    }

    static final String[][] SPONSORS = {
            {"便利店", "http://images.example/mch/1.png", "http://mall.example/mch/1"},
            {"咖啡馆", "http://images.example/mch/2.png", "http://mall.example/mch/2"},
            {"书店", "http://images.example/mch/3.png", "http://mall.example/mch/3"}};

    /** news cmd 45: 1 not bound, 2 no shake left today, 6 too soon (wait ms), else a prize. */
    static Object shake(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 1);
        }
        if (intOf(u, "shakes_left") <= 0) {
            return json("result", 2, "user_number", 0);
        }
        long now = System.currentTimeMillis();
        long since = now - ((Number) u.get("last_shake")).longValue();
        if (since < SHAKE_INTERVAL) {
            return json("result", 6, "wait", SHAKE_INTERVAL - since);
        }
        u.put("last_shake", now);
        u.put("shakes_left", intOf(u, "shakes_left") - 1);
        u.put("shakes", intOf(u, "shakes") + 1);
        Random random = new Random();
        int money = 1 + random.nextInt(50);
        String[] sponsor = SPONSORS[random.nextInt(SPONSORS.length)];
        book(u, 3, "摇一摇红包", money);
        s.row("c_shake_wins", String.valueOf(s.nextId("c_shake_win"))).putAll(json(
                "wx_nickname", u.get("name"), "prize_name", sponsor[0], "url_head", u.get("head"),
                "prize_url", sponsor[1], "prize_link", sponsor[2], "prize_money", money, "time", now,
                "yiy_number", u.get("shakes")));
        return json("result", 0, "money", money, "user_number", u.get("shakes_left"),
                "prize", json("prize_name", sponsor[0], "prize_url", sponsor[1], "prize_link", sponsor[2]));
    }

    /** news cmd 46: a shake more for SHAKE_CHANCE_PRICE; 1 not bound, 2 balance too low. */
    static Object buyShakeChance(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 1);
        }
        if (intOf(u, "balance") < SHAKE_CHANCE_PRICE) {
            return json("result", 2, "config", config(s, u));
        }
        book(u, 3, "兑换摇一摇次数", -SHAKE_CHANCE_PRICE);
        u.put("shakes_left", intOf(u, "shakes_left") + 1);
        return json("result", 0, "config", config(s, u));
    }

    // ---- orders ----

    /** Price in cents of each VIP type the app orders (11 gold, 12 diamond, 8 and 9 shake VIP). */
    static int vipPrice(int vipType) {
        switch (vipType) {
            case 11: return 3990;
            case 12: return 5990;
            case 8: case 9: return 9900;
            default: return 0;
        }
    }

    static Map<String, Object> orderAnswer(Map<String, Object> payment, State s) {
        long n = s.nextId("c_order");
        return json("result", 3, "product_order_id", "P" + n, "trade_order_id", "TR" + n,
                "prepare_order_id", "wx" + payment.get("out_trade_no"), "out_trade_no", payment.get("out_trade_no"),
                "app_id", APP_ID, "mch_id", MCH_ID);
    }

    /** pay cmd 2: an unpaid VIP order (3); 1 not bound, 2 a grade the user has or no such type. */
    static Object vipOrder(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 1);
        }
        int vipType = r.intParam("vip_type", 0);
        if (vipPrice(vipType) == 0
                || (vipType == 11 && intOf(u, "vip") >= 1) || (vipType == 12 && intOf(u, "vip") >= 2)) {
            return json("result", 2);
        }
        Map<String, Object> payment = s.newPayment(r.param("user_id", ""), vipPrice(vipType),
                json("kind", "vip", "wx_open_id", u.get("open_id"), "vip_type", vipType));
        return orderAnswer(payment, s);
    }

    /**
     * pay_order_verify: 1 no such order, 2 not paid; once paid 0, and the order takes effect
     * (once): the VIP grade or the bought lucky numbers.
     */
    static Object verifyOrder(Request r, State s) {
        String outTradeNo = r.param("out_trade_no", "");
        Map<String, Object> payment = s.table("payments").get(outTradeNo);
        if (payment == null) {
            return json("result", 1);
        }
        if (!s.isPaid(outTradeNo)) {
            return json("result", 2);
        }
        Map<String, Object> u = user(s, (String) payment.get("wx_open_id"));
        if (!Boolean.TRUE.equals(payment.get("applied"))) {
            payment.put("applied", true);
            if ("vip".equals(payment.get("kind"))) {
                int vipType = intOf(payment, "vip_type");
                if (vipType == 11 || vipType == 12) {
                    u.put("vip", vipType - 10);
                } else {
                    u.put("shake_vip", true);
                    u.put("shakes_left", intOf(u, "shakes_left") + SHAKES_PER_DAY_VIP - SHAKES_PER_DAY);
                }
            } else {
                // numbers of the goods' current round when the ordered one was sold out meanwhile
                Map<String, Object> round = s.table("c_rounds").get((String) payment.get("round"));
                Map<String, Object> goods = s.table("c_goods").get(String.valueOf(round.get("goods_id")));
                Map<String, Object> open = round.containsKey("open_time") ? currentRound(s, goods) : round;
                int count = Math.min(intOf(payment, "count"), intOf(goods, "portion_total") - intOf(open, "sold"));
                payment.put("lucky_codes", assignNumbers(s, u, String.valueOf(open.get("id")), count));
            }
        }
        return json("result", 0, "config", config(s, u), "lucky_codes", payment.get("lucky_codes"));
    }

    // ---- jokes ----

    /** cmd.jsp cmd 1: the recommended jokes. */
    static Object jokes(Request r, State s) {
        seed(s);
        return json("result", 0, "data", new ArrayList<>(s.table("c_jokes").values()));
    }

    // ---- one-yuan mall ----

    static Map<String, Object> currentRound(State s, Map<String, Object> goods) {
        return s.table("c_rounds").get(String.valueOf(goods.get("round_id")));
    }

    static Map<String, Object> newRound(State s, Map<String, Object> goods) {
        String id = String.valueOf(s.nextId("c_round"));
        Map<String, Object> round = s.row("c_rounds", id);
        round.put("id", Integer.parseInt(id));
        round.put("goods_id", goods.get("goods_id"));
        round.put("round", intOf(goods, "rounds") + 1);
        round.put("sold", 0);
        goods.put("rounds", intOf(round, "round"));
        goods.put("round_id", round.get("id"));
        return round;
    }

    /**
     * Gives the user the next count numbers of the round (10000001 on); when the round is sold
     * out, its winning number is drawn from the numbers bought and the goods' next round opens.
     */
    static String assignNumbers(State s, Map<String, Object> u, String roundId, int count) {
        Map<String, Object> round = s.table("c_rounds").get(roundId);
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int sold = intOf(round, "sold") + 1;
            round.put("sold", sold);
            codes.append(i == 0 ? "" : ",").append(10000000 + sold);
        }
        s.row("c_buys", String.valueOf(s.nextId("c_buy"))).putAll(json("round_id", round.get("id"),
                "wx_open_id", u.get("open_id"), "count", count, "lucky_codes", codes.toString(),
                "time", System.currentTimeMillis()));
        Map<String, Object> goods = s.table("c_goods").get(String.valueOf(round.get("goods_id")));
        if (intOf(round, "sold") >= intOf(goods, "portion_total")) {
            int winning = 10000001 + new Random().nextInt(intOf(round, "sold"));
            for (Map<String, Object> buy : s.table("c_buys").values()) {
                if (!round.get("id").equals(buy.get("round_id"))) continue;
                for (String code : ((String) buy.get("lucky_codes")).split(",")) {
                    if (code.equals(String.valueOf(winning))) {
                        round.put("winner", buy.get("wx_open_id"));
                    }
                }
            }
            round.put("lucky_code", String.valueOf(winning));
            round.put("open_time", System.currentTimeMillis());
            newRound(s, goods);
        }
        return codes.toString();
    }

    /** yiyuan cmd 12: each goods in its current round. */
    static Object goodsInPlay(Request r, State s) {
        seed(s);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> goods : s.table("c_goods").values()) {
            Map<String, Object> round = currentRound(s, goods);
            data.add(json("goods_id", goods.get("goods_id"), "goods_name", goods.get("goods_name"),
                    "url_img", goods.get("url_img"), "url_detail", goods.get("url_detail"),
                    "goods_round_id", round.get("id"), "goods_round", round.get("round"), "status", 0,
                    "portion_total", goods.get("portion_total"), "portion_minimal", 1, "portion_default", 1,
                    "portion_step", 1, "portion_sold", round.get("sold")));
        }
        return json("result", 0, "data", data);
    }

    /** yiyuan cmd 13: a goods' opened rounds with their winners, newest first, PAGE at a time. */
    static Object roundHistory(Request r, State s) {
        seed(s);
        int goodsId = r.intParam("goods_id", 0);
        int from = r.intParam("callback", 0);
        List<Map<String, Object>> opened = new ArrayList<>();
        for (Map<String, Object> round : s.table("c_rounds").values()) {
            if (intOf(round, "goods_id") == goodsId && round.containsKey("open_time")) opened.add(0, round);
        }
        Map<String, Object> goods = s.table("c_goods").get(String.valueOf(goodsId));
        List<Object> data = new ArrayList<>();
        for (int i = from; i < opened.size() && data.size() < PAGE; i++) {
            Map<String, Object> round = opened.get(i);
            Map<String, Object> winner = user(s, (String) round.get("winner"));
            int bought = 0;
            for (Map<String, Object> buy : s.table("c_buys").values()) {
                if (round.get("id").equals(buy.get("round_id")) && winner.get("open_id").equals(buy.get("wx_open_id"))) {
                    bought += intOf(buy, "count");
                }
            }
            data.add(json("goods_id", goodsId, "goods_name", goods.get("goods_name"), "goods_round_id", round.get("id"),
                    "goods_round", round.get("round"), "lucky_code", round.get("lucky_code"),
                    "open_time", round.get("open_time"), "lucky_wx_headimg", winner.get("head"),
                    "lucky_wx_nickname", winner.get("name"), "lucky_total_bought", bought,
                    "wx_open_id", winner.get("open_id"), "gender", 1, "province", "", "city", ""));
        }
        return json("result", 0, "callback", String.valueOf(from + data.size()), "data", data);
    }

    /** yiyuan cmd 15: a round's buyers, in the order they bought, PAGE at a time. */
    static Object roundBuyers(Request r, State s) {
        seed(s);
        int roundId = r.intParam("goods_round_id", 0);
        int from = r.intParam("callback", 0);
        List<Object> data = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> buy : s.table("c_buys").values()) {
            if (intOf(buy, "round_id") != roundId) continue;
            if (index >= from && data.size() < PAGE) {
                Map<String, Object> buyer = user(s, (String) buy.get("wx_open_id"));
                data.add(json("wx_open_id", buyer.get("open_id"), "wx_nickname", buyer.get("name"),
                        "wx_headimg", buyer.get("head"), "count", buy.get("count"),
                        "lucky_codes", buy.get("lucky_codes"), "time", buy.get("time")));
            }
            index++;
        }
        int next = from + data.size();
        return json("result", 0, "callback", next < index ? String.valueOf(next) : "", "data", data);
    }

    /** yiyuan cmd 3: an unpaid order for count numbers of a round (3); 1 not bound, 2 not that many left. */
    static Object buyNumbers(Request r, State s) {
        Map<String, Object> u = user(s, r.param("wx_open_id"));
        if (u == null) {
            return json("result", 1);
        }
        String roundId = r.param("goods_round_id", "");
        int count = r.intParam("count", 0);
        Map<String, Object> round = s.table("c_rounds").get(roundId);
        if (round == null || round.containsKey("open_time") || count <= 0) {
            return json("result", 2);
        }
        Map<String, Object> goods = s.table("c_goods").get(String.valueOf(round.get("goods_id")));
        if (intOf(round, "sold") + count > intOf(goods, "portion_total")) {
            return json("result", 2);
        }
        Map<String, Object> payment = s.newPayment("", count * 100,
                json("kind", "yysc", "wx_open_id", u.get("open_id"), "round", roundId, "count", count));
        return orderAnswer(payment, s);
    }

    // ---- the servers' own content ----

    /**
     * The news, public numbers, jokes and goods the servers offer, made once. Two rounds of the
     * first goods were bought out by other users before, so it has winners and buyers to show.
     */
    static void seed(State s) {
        if (s.settings.containsKey("c.seeded")) {
            return;
        }
        s.settings.put("c.seeded", "1");
        for (int c = 0; c < CATEGORIES.length; c++) {
            for (int i = 1; i <= ARTICLES_PER_CATEGORY; i++) {
                String id = String.valueOf(s.nextId("c_article"));
                s.row("c_articles", id).putAll(json("id", Integer.parseInt(id), "category", c + 1,
                        "title", CATEGORIES[c] + "：今日新闻第" + i + "条", "summary", CATEGORIES[c] + "频道的第" + i + "条新闻",
                        "url_img", "http://news.example/img/" + id + ".png",
                        "url_detail", "http://news.example/article/" + id + ".html", "nb", 1000, "give_nb", 0));
            }
        }
        String[] pubNums = {"每日好文", "生活妙招", "美食天地", "旅行日记", "科技前沿", "健康养生", "影视推荐"};
        for (int i = 0; i < pubNums.length; i++) {
            s.row("c_pubnums", String.valueOf(i + 1)).putAll(json("id", i + 1, "name", pubNums[i],
                    "summary", "关注“" + pubNums[i] + "”公众号，回复邀请码领红包",
                    "url_head", "http://images.example/pubnum/" + (i + 1) + ".png",
                    "url_code", "http://images.example/pubnum/" + (i + 1) + "_qr.png",
                    "common_amount", 30, "gold_amount", 50, "diamond_amount", 80));
        }
        String[] jokes = {"上班路上", "考试之后", "周末计划", "相亲趣事", "程序员的一天", "猫和老鼠", "老师的提问", "外卖小哥"};
        for (int i = 0; i < jokes.length; i++) {
            s.row("c_jokes", String.valueOf(i + 1)).putAll(json("title", jokes[i],
                    "url_pic", "http://images.example/joke/" + (i + 1) + ".png",
                    "url_detail", "http://feed-service.example/joke/" + (i + 1) + ".html"));
        }
        String[] goodsNames = {"移动电源", "蓝牙耳机", "智能手机"};
        int[] totals = {10, 20, 50};
        for (int i = 0; i < goodsNames.length; i++) {
            Map<String, Object> goods = s.row("c_goods", String.valueOf(i + 1));
            goods.putAll(json("goods_id", i + 1, "goods_name", goodsNames[i],
                    "url_img", "http://images.example/goods/" + (i + 1) + ".png",
                    "url_detail", "http://server.example/goods/" + (i + 1) + ".html", "portion_total", totals[i], "rounds", 0));
            newRound(s, goods);
        }
        String[] buyers = {"seed_buyer_a", "seed_buyer_b", "seed_buyer_c"};
        String[] buyerNames = {"小明", "小红", "小刚"};
        for (int i = 0; i < buyers.length; i++) {
            user(s, buyers[i]).put("name", buyerNames[i]);
        }
        Map<String, Object> first = s.table("c_goods").get("1");
        for (int n = 0; intOf(first, "rounds") <= 2; n++) {
            Map<String, Object> round = currentRound(s, first);
            int count = Math.min(1 + n % 3, intOf(first, "portion_total") - intOf(round, "sold"));
            assignNumbers(s, user(s, buyers[n % buyers.length]), String.valueOf(round.get("id")), count);
        }
    }
}
