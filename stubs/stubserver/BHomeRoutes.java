/*
 * Part of the stand-in for the app maker's servers (see StubServer): version B's start, home and
 * feeds. The config files (/mp/*.txt, kept as the JSON text a test or the start stores), the
 * user centre (device registration and the user's config, for the users that the task server
 * keeps by the user_id the app sends), the article page's reading and timeline rewards, the news
 * list and the ad counts of the content server, the LLP ad network (ads by position, with their
 * view and click tracking), the download host of APKs (update and own ads) and the picture host.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BHomeRoutes {

    /** Config files by host + path, e.g. "data.config-host.example/mp/qianbaobao_config.txt"; row field "json". */
    public static final String CONFIG_FILES = "config_files";
    /** What each registration sent (imei, imsi, mac, phone_model, channel…), by user_id. */
    public static final String DEVICES = "devices";
    /** News items in order: id, news_url, title, thumb_img_a/b/c. */
    public static final String NEWS = "news";
    /** Show and click counts of the ads, by ad_id ("0000" stands for every LLP ad). */
    public static final String AD_STATS = "ad_stats";
    /** LLP ads by id: posid, title, imgurls, landingPageUrl, deeplink; views and clicks counted. */
    public static final String LLP_ADS = "llp_ads";
    /** Files of the download host by path, field "data" (bytes). */
    public static final String FILES = "apk_files";

    /** Gold of one news page read (the article page shows "+10"). */
    static final int READ_REWARD = 10;

    static final String UC = "uc.appserver.example";
    static final String SHARE = "share.appserver.example";
    static final String CMS = "cms.cmsserver.example";
    static final String LLP = "ad.liluping.example";
    static final String DL = "dl.appserver.example";
    static final String IMAGES = "images.example";

    static void register(StubServer.Routes r) {
        r.on("data.config-host.example", "/mp/*", BHomeRoutes::configFile);
        r.on("data.configserver.example", "/mp/*", BHomeRoutes::configFile);
        r.on("config.example", "/mp/*", BHomeRoutes::configFile);
        r.on(UC, "/cmd.jsp", "submit_device_info", BHomeRoutes::registerDevice);
        r.on(UC, "/cmd.jsp", "load_config", BHomeRoutes::loadConfig);
        r.on(SHARE, "/cmd.jsp", "submit_read_news", BHomeRoutes::readReward);
        r.on(SHARE, "/cmd.jsp", "submit_shared_timeline", BHomeRoutes::sharedTimeline);
        r.on(CMS, "/api/cms/newsapplist", BHomeRoutes::newsList);
        r.on(CMS, "/api/cms/ad", BHomeRoutes::adStat);
        r.on(LLP, "/api/ads", BHomeRoutes::llpAds);
        r.on(LLP, "/track", BHomeRoutes::llpTrack);
        r.on(DL, "/*", BHomeRoutes::download);
        r.on(IMAGES, "/*", BHomeRoutes::picture);
    }

    // ---- what a test or the start stores ----

    public static void putConfigFile(State s, String hostAndPath, String json) {
        s.row(CONFIG_FILES, hostAndPath).put("json", json);
    }

    /** Stores a news item and returns its id. */
    public static String addNews(State s, String title, String newsUrl, String thumb) {
        String id = String.valueOf(s.nextId(NEWS));
        Map<String, Object> row = s.row(NEWS, id);
        row.put("id", id);
        row.put("news_url", newsUrl);
        row.put("title", title);
        row.put("thumb_img_a", thumb);
        return id;
    }

    /** Stores an LLP ad for an ad position and returns its id. */
    public static String addLlpAd(State s, String posId, String imageUrl, String landingPageUrl) {
        String id = String.valueOf(s.nextId(LLP_ADS));
        Map<String, Object> row = s.row(LLP_ADS, id);
        row.put("posid", posId);
        row.put("imgurl", imageUrl);
        row.put("landingPageUrl", landingPageUrl);
        return id;
    }

    public static void putFile(State s, String path, byte[] data) {
        s.row(FILES, path).put("data", data);
    }

    // ---- config files ----

    static Object configFile(Request r, State s) {
        Map<String, Object> row = s.table(CONFIG_FILES).get(r.host + r.path);
        if (row == null) {
            return StubServer.Reply.text(404, "no such file: " + r.host + r.path);
        }
        return new StubServer.Reply(200, "text/plain; charset=utf-8",
                String.valueOf(row.get("json")).getBytes(StandardCharsets.UTF_8));
    }

    // ---- user centre ----

    /** The user of this user_id (made on first sight, as the task server keeps its users), with what its device sent. */
    static Object registerDevice(Request r, State s) {
        String userId = r.param("user_id", "");
        if (userId.isEmpty()) {
            return StubServer.json("result", 1, "msg", "no user_id");
        }
        Map<String, Object> device = s.row(DEVICES, userId);
        for (String key : new String[]{"imei", "imsi", "mac", "phone_model", "channel", "app_version", "package_name"}) {
            if (r.has(key)) device.put(key, r.param(key));
        }
        return StubServer.json("result", 0, "config", BTaskRoutes.config(BTaskRoutes.user(s, userId)));
    }

    static Object loadConfig(Request r, State s) {
        Map<String, Object> user = BTaskRoutes.requester(r, s);
        if (user == null) {
            return StubServer.json("result", 1, "msg", "no user_id");
        }
        return StubServer.json("result", 0, "config", BTaskRoutes.config(user));
    }

    /** 阅读奖励: the gold of a news page read to the end of its count-down, also counted as today's read_news. */
    static Object readReward(Request r, State s) {
        Map<String, Object> user = BTaskRoutes.requester(r, s);
        if (user == null) {
            return StubServer.json("result", 401);
        }
        dailyAction(s, user, "read_news");
        BTaskRoutes.addGold(s, user, READ_REWARD, "阅读奖励");
        return StubServer.json("result", 0, "amount", READ_REWARD);
    }

    /** A page shared to the WeChat timeline, counted as today's shared_timeline. */
    static Object sharedTimeline(Request r, State s) {
        Map<String, Object> user = BTaskRoutes.requester(r, s);
        if (user == null) {
            return StubServer.json("result", 401);
        }
        dailyAction(s, user, "shared_timeline");
        return StubServer.json("result", 0);
    }

    static void dailyAction(State s, Map<String, Object> user, String action) {
        Map<String, Object> actions = s.row("b_daily_actions", user.get("user_id") + "|" + BTaskRoutes.today());
        actions.put(action, State.intOf(actions, action, 0) + 1);
    }

    // ---- content server ----

    /** s = offset, r = page size: that page of the stored news, in order. */
    static Object newsList(Request r, State s) {
        int start = r.intParam("s", -1);
        int size = r.intParam("r", -1);
        if (start < 0 || size <= 0) {
            return StubServer.json("result", 1, "msg", "bad page");
        }
        List<Map<String, Object>> all = new ArrayList<>(s.table(NEWS).values());
        List<Map<String, Object>> page = all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()));
        return StubServer.json("result", 0, "data", new ArrayList<>(page));
    }

    /** st=1 counts a show, ct=1 a click of ad_id. */
    static Object adStat(Request r, State s) {
        String adId = r.param("ad_id", "");
        if (adId.isEmpty()) {
            return StubServer.json("result", 1, "msg", "no ad_id");
        }
        Map<String, Object> stat = s.row(AD_STATS, adId);
        if ("1".equals(r.param("st"))) stat.put("shows", State.intOf(stat, "shows", 0) + 1);
        if ("1".equals(r.param("ct"))) stat.put("clicks", State.intOf(stat, "clicks", 0) + 1);
        return StubServer.json("result", 0);
    }

    // ---- LLP ad network ----

    /** The ads stored for posid, up to adcount, with tracking urls of their own; code -1 when there is none. */
    static Object llpAds(Request r, State s) {
        String posId = r.param("posid", "");
        int count = Math.max(1, r.intParam("adcount", 1));
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : s.table(LLP_ADS).entrySet()) {
            Map<String, Object> row = e.getValue();
            if (!posId.equals(row.get("posid")) || ads.size() >= count) continue;
            String track = "http://" + LLP + "/track?ad=" + e.getKey() + "&ev=";
            ads.add(StubServer.json(
                    "adtype", r.intParam("adtype", 0),
                    "landingPageUrl", row.get("landingPageUrl"),
                    "deeplink", row.get("deeplink"),
                    "imgurls", new String[]{String.valueOf(row.get("imgurl"))},
                    "viewUrls", new String[]{track + "view"},
                    "clickUrls", new String[]{track + "click"}));
        }
        if (ads.isEmpty()) {
            return StubServer.json("code", -1, "msg", "no ad for " + posId);
        }
        return StubServer.json("code", 0, "ads", ads, "msg", "ok");
    }

    static Object llpTrack(Request r, State s) {
        Map<String, Object> ad = s.table(LLP_ADS).get(r.param("ad", ""));
        String event = r.param("ev", "");
        if (ad == null || !("view".equals(event) || "click".equals(event))) {
            return StubServer.Reply.text(404, "no such ad event");
        }
        ad.put(event + "s", State.intOf(ad, event + "s", 0) + 1);
        return null;
    }

    // ---- downloads ----

    static Object download(Request r, State s) {
        Map<String, Object> file = s.table(FILES).get(r.path);
        if (file == null) {
            return StubServer.Reply.text(404, "no such file: " + r.path);
        }
        // The stored bytes are served with the APK content type whatever they contain. Unlike a
        // real download host, nothing here checks that they form an installable package.
        return new StubServer.Reply(200, "application/vnd.android.package-archive", (byte[]) file.get("data"));
    }

    /** The picture host: a public number's QR code (CRoutes), else a picture in one colour made from its path. */
    static Object picture(Request r, State s) throws Exception {
        if (r.path.startsWith("/pubnum/") && r.path.endsWith("_qr.png")) {
            return CRoutes.pubNumQrCode(r, s);
        }
        // Any path not matched above gets a generated one-colour 120×120 PNG, so this host never
        // answers 404. A real picture host serves only the files it holds.
        return ATaskRoutes.picture(r.path, 120, 120);
    }
}
