/*
 * Part of the stand-in for the app maker's servers (see StubServer): the Coral ("Tz") ad service
 * of the task tab and the ad dialogs. It keeps an inventory of ads of the four kinds the app asks
 * for (1 reward video, 3 download, 4 card, 18 native), hands one out per pull, counts the phase
 * reports and the tracking hits, and serves the ads' pictures, pages and APK files. It also
 * serves the files of the TMSDK stand-in's placeholder ads (host tmsdk-ad.example), which the app
 * downloads itself.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class ATaskRoutes {

    /** The scratch-card version's server (ApiRepository.BASE_URL); the ad service lies under /coral. */
    static final String HOST = "se.appserver.example";
    static final String TMSDK_HOST = "tmsdk-ad.example";

    /** Ads by adv_id: type, stock (pulls it may still serve) and its texts and links. */
    static final String ADS = "coral_ads";
    /** Impressions by id: the ad, the device and the user it went to. */
    static final String IMPRESSIONS = "coral_impressions";
    /** Per device (guid): "served.<adv_id>" counts. */
    static final String DEVICES = "coral_devices";
    /** "<adv_id>:<phase>" → count. */
    static final String REPORTS = "coral_reports";
    /** "<adv_id>:<event>" → count, last action and imei. */
    static final String TRACKING = "coral_tracking";

    static void register(StubServer.Routes r) {
        r.on(HOST, "/coral/ad/pull", ATaskRoutes::pull);
        r.on(HOST, "/coral/ad/report", ATaskRoutes::report);
        r.on(HOST, "/coral/ev", ATaskRoutes::track);
        r.on(HOST, "/coral/img/*", ATaskRoutes::image);
        r.on(HOST, "/coral/apk/*", ATaskRoutes::apk);
        r.on(HOST, "/coral/page/*", ATaskRoutes::page);
        r.on(HOST, "/coral/video/*", ATaskRoutes::video);
        r.on(TMSDK_HOST, "/apk/*", ATaskRoutes::tmsdkApk);
        r.on(TMSDK_HOST, "/video/*", ATaskRoutes::tmsdkVideo);
    }

    // ---- inventory ----

    /** The inventory the service starts with, made on first use. */
    static Map<String, Map<String, Object>> inventory(State s) {
        if (s.table(ADS).isEmpty()) {
            ad(s, 101, 1, "步步赚", "走路也能赚金币", "com.coral.bubuzhuan", true, true, false);
            ad(s, 102, 1, "记账本", "每一笔都清清楚楚", null, false, true, true);
            ad(s, 301, 3, "天天消消乐", "消除闯关领红包", "com.coral.xiaoxiaole", true, false, false);
            ad(s, 302, 3, "快看小说", "海量小说免费读", "com.coral.kuaikan", true, false, false);
            ad(s, 303, 3, "趣头条", "看资讯赚零花", "com.coral.qutoutiao", true, false, false);
            ad(s, 304, 3, "省钱购", "领券购物更省钱", "com.coral.shengqian", true, false, false);
            ad(s, 401, 4, "领券立减", "超市优惠券", null, false, false, true);
            ad(s, 402, 4, "天天消消乐", "消除闯关领红包", "com.coral.xiaoxiaole", true, false, false);
            ad(s, 1801, 18, "快看小说", "海量小说免费读，每天更新", "com.coral.kuaikan", true, true, false);
            ad(s, 1802, 18, "趣头条", "看资讯赚零花", "com.coral.qutoutiao", true, false, false);
        }
        return s.table(ADS);
    }

    private static void ad(State s, int id, int type, String title, String desc, String pkg,
                           boolean download, boolean video, boolean jump) {
        Map<String, Object> ad = s.row(ADS, String.valueOf(id));
        ad.put("type", type);
        ad.put("stock", 100);
        ad.put("title", title);
        ad.put("desc", desc);
        if (pkg != null) ad.put("pkg", pkg);
        ad.put("download", download);
        ad.put("video", video);
        ad.put("jump", jump);
    }

    // ---- pull ----

    /**
     * adv_type, mid, imei, guid, account_id, guidinfo → {code 200, data: the ad in its kind's
     * shape} for the in-stock ad of that kind this device has been given least, or {code 204}
     * when none is in stock.
     */
    static Object pull(Request r, State s) {
        int type = r.intParam("adv_type", 0);
        String guid = r.param("guid", "");
        if (type == 0 || r.param("mid", "").isEmpty()) {
            return StubServer.json("code", 400, "msg", "adv_type and mid are required");
        }
        inventory(s);
        Map<String, Object> device = s.row(DEVICES, guid);
        String chosen = null;
        int fewest = Integer.MAX_VALUE;
        for (Map.Entry<String, Map<String, Object>> e : s.table(ADS).entrySet()) {
            Map<String, Object> ad = e.getValue();
            if (State.intOf(ad, "type", 0) != type || State.intOf(ad, "stock", 0) <= 0) continue;
            int served = State.intOf(device, "served." + e.getKey(), 0);
            if (served < fewest) {
                fewest = served;
                chosen = e.getKey();
            }
        }
        if (chosen == null) {
            return StubServer.json("code", 204, "msg", "no ad in stock");
        }
        Map<String, Object> ad = s.row(ADS, chosen);
        ad.put("stock", State.intOf(ad, "stock", 0) - 1);
        device.put("served." + chosen, fewest + 1);
        long impression = s.nextId(IMPRESSIONS);
        Map<String, Object> imp = s.row(IMPRESSIONS, String.valueOf(impression));
        imp.put("adv_id", Integer.parseInt(chosen));
        imp.put("guid", guid);
        imp.put("account_id", r.param("account_id", ""));
        return StubServer.json("code", 200, "msg", "ok", "data", payload(Integer.parseInt(chosen), type, ad, impression));
    }

    private static Map<String, Object> payload(int id, int type, Map<String, Object> ad, long impression) {
        String title = (String) ad.get("title");
        String desc = (String) ad.get("desc");
        String pkg = (String) ad.get("pkg");
        String icon = "http://" + HOST + "/coral/img/" + id + "_icon.png";
        String download = Boolean.TRUE.equals(ad.get("download")) ? "http://" + HOST + "/coral/apk/" + pkg + ".apk" : null;
        String jump = Boolean.TRUE.equals(ad.get("jump")) ? "http://" + HOST + "/coral/page/" + id + ".html" : null;
        String video = Boolean.TRUE.equals(ad.get("video")) ? "http://" + HOST + "/coral/video/" + id + ".mp4" : null;
        int[] statCtx = {id, (int) impression};
        switch (type) {
            case 4:
                return StubServer.json("adv_id", id, "img", "http://" + HOST + "/coral/img/" + id + "_card.png",
                        "title", title, "appName", desc, "btnText", download != null ? "下载应用领取奖励" : "立即领取",
                        "jumpUrl", jump, "downloadLink", download, "statCtx", statCtx,
                        "match_img", "http://" + HOST + "/coral/img/" + id + "_match.png");
            case 3:
                return StubServer.json("adv_id", id, "pkgName", pkg, "advTitle", title, "advIcon", icon,
                        "downloadLink", download, "advDesc", desc, "statCtx", statCtx);
            case 18:
                return StubServer.json("adv_id", id, "icon", icon, "title", title, "desc", desc, "pkgName", pkg,
                        "btnText", "立即下载", "downloadLink", download,
                        "image", "http://" + HOST + "/coral/img/" + id + "_strip.png", "videoUrl", video,
                        "statCtx", statCtx, "eventTracking", tracking(id));
            default:
                return StubServer.json("adv_id", id, "pkgName", pkg, "advIcon", icon, "advTitle", title,
                        "advDesc", desc, "downloadLink", download, "jumpUrl", jump, "videoUrl", video,
                        "videoPoster", "http://" + HOST + "/coral/img/" + id + "_poster.png",
                        "statCtx", statCtx, "eventTracking", tracking(id));
        }
    }

    /** One tracking URL per event; the app fills in __IMEI2__ and __ACTION__. */
    private static Map<String, Object> tracking(int id) {
        String base = "http://" + HOST + "/coral/ev?adv=" + id + "&ev=";
        return StubServer.json(
                "exposure", urls(base + "exposure&imei=__IMEI2__"),
                "click", urls(base + "click"),
                "startDownload", urls(base + "startDownload&action=__ACTION__"),
                "finishDownload", urls(base + "finishDownload&action=__ACTION__"),
                "finishInstall", urls(base + "finishInstall&action=__ACTION__"),
                "close", urls(base + "close"),
                "videoPlayBegin", urls(base + "videoPlayBegin&action=__ACTION__"),
                "videoPlayEnd", urls(base + "videoPlayEnd&action=__ACTION__"));
    }

    private static Map<String, Object> urls(String url) {
        List<String> list = new ArrayList<>();
        list.add(url);
        return StubServer.json("urls", list);
    }

    // ---- reports and tracking ----

    /**
     * adv_id, phase (3 show … 11 install), statCtx → {code 200, count: reports of this phase for
     * this ad}; an ad the service never had, a phase out of range or a statCtx that names no
     * impression of this ad is refused.
     */
    static Object report(Request r, State s) {
        inventory(s);
        String adv = r.param("adv_id", "");
        int phase = r.intParam("phase", 0);
        if (!s.table(ADS).containsKey(adv)) {
            return StubServer.json("code", 404, "msg", "no such ad: " + adv);
        }
        if (phase < 3 || phase > 11) {
            return StubServer.json("code", 400, "msg", "no such phase: " + phase);
        }
        int[] ctx = parseCtx(r.param("statCtx", ""));
        Map<String, Object> imp = ctx.length == 2 ? s.table(IMPRESSIONS).get(String.valueOf(ctx[1])) : null;
        if (ctx.length != 2 || ctx[0] != Integer.parseInt(adv) || imp == null || State.intOf(imp, "adv_id", 0) != ctx[0]) {
            return StubServer.json("code", 400, "msg", "statCtx names no impression of this ad");
        }
        Map<String, Object> row = s.row(REPORTS, adv + ":" + phase);
        int count = State.intOf(row, "count", 0) + 1;
        row.put("count", count);
        imp.put("phase." + phase, State.intOf(imp, "phase." + phase, 0) + 1);
        return StubServer.json("code", 200, "msg", "ok", "count", count);
    }

    /** "[3, 7]" → {3, 7}; anything else → {}. */
    private static int[] parseCtx(String text) {
        String inner = text.trim();
        if (!inner.startsWith("[") || !inner.endsWith("]")) return new int[0];
        inner = inner.substring(1, inner.length() - 1).trim();
        if (inner.isEmpty()) return new int[0];
        try {
            return Arrays.stream(inner.split(",")).mapToInt(x -> Integer.parseInt(x.trim())).toArray();
        } catch (NumberFormatException e) {
            return new int[0];
        }
    }

    /** adv, ev, and the imei or action the app filled in: counted per ad and event. */
    static Object track(Request r, State s) {
        String adv = r.param("adv", "");
        String ev = r.param("ev", "");
        if (adv.isEmpty() || ev.isEmpty()) {
            return StubServer.Reply.text(400, "adv and ev are required");
        }
        Map<String, Object> row = s.row(TRACKING, adv + ":" + ev);
        row.put("count", State.intOf(row, "count", 0) + 1);
        if (r.has("action")) row.put("action", r.param("action"));
        if (r.has("imei")) row.put("imei", r.param("imei"));
        return null;
    }

    // ---- files ----

    /** /coral/img/<id>_<kind>.png: a picture in one colour made from its name (the strip is 3:1). */
    static Object image(Request r, State s) throws Exception {
        String name = r.path.substring("/coral/img/".length());
        return picture(name, name.contains("_strip") ? 360 : 120, 120);
    }

    /** A picture in one colour made from its name. */
    static StubServer.Reply picture(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return png(image);
    }

    static StubServer.Reply png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Reply(200, "image/png", out.toByteArray());
    }

    /** /coral/apk/<package>.apk: a package file for an app some ad in the inventory offers, else 404. */
    static Object apk(Request r, State s) throws Exception {
        String name = r.path.substring("/coral/apk/".length());
        String pkg = name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
        inventory(s);
        boolean offered = false;
        for (Map<String, Object> ad : s.table(ADS).values()) {
            offered |= pkg.equals(ad.get("pkg")) && Boolean.TRUE.equals(ad.get("download"));
        }
        if (!offered) {
            return StubServer.Reply.text(404, "no such file: " + name);
        }
        return packageFile(pkg);
    }

    /** /apk/<package>.apk on the TMSDK ad host: the package file of the placeholder app named. */
    static Object tmsdkApk(Request r, State s) throws Exception {
        String name = r.path.substring("/apk/".length());
        if (!name.endsWith(".apk") || name.length() == 4) {
            return StubServer.Reply.text(404, "no such file: " + name);
        }
        return packageFile(name.substring(0, name.length() - 4));
    }

    /** /video/<position>.mp4 on the TMSDK ad host. */
    static Object tmsdkVideo(Request r, State s) {
        // The body is one short UTF-8 text line naming the path, served as video/mp4. A real ad
        // host sends a playable MP4 here, so a player fed this URL gets bytes it cannot decode.
        return new StubServer.Reply(200, "video/mp4", ("video " + r.path).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds a ZIP holding a single entry, a plain-text AndroidManifest.xml that only names the
     * package. A real APK has a compiled binary manifest, code and a signature, and Android's
     * package installer rejects archives without them. So these files can be downloaded and
     * stored, but not installed as apps.
     */
    static StubServer.Reply packageFile(String pkg) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + pkg + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new StubServer.Reply(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    /** /coral/page/<id>.html: the landing page of an ad that opens a link. */
    static Object page(Request r, State s) {
        String id = r.path.substring("/coral/page/".length()).replace(".html", "");
        Map<String, Object> ad = inventory(s).get(id);
        if (ad == null) {
            return StubServer.Reply.text(404, "no such page");
        }
        return new StubServer.Reply(200, "text/html; charset=utf-8",
                ("<html><head><title>" + ad.get("title") + "</title></head><body><h1>" + ad.get("title")
                        + "</h1><p>" + ad.get("desc") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** /coral/video/<id>.mp4: the ad's video, present for ads that have one. */
    static Object video(Request r, State s) {
        String id = r.path.substring("/coral/video/".length()).replace(".mp4", "");
        Map<String, Object> ad = inventory(s).get(id);
        if (ad == null || !Boolean.TRUE.equals(ad.get("video"))) {
            return StubServer.Reply.text(404, "no such video");
        }
        // This is a UTF-8 text line labelled video/mp4, not a playable MP4 file as a real ad
        // service would send. Only the 404 for unknown ads and ads without a video follows the
        // inventory.
        return new StubServer.Reply(200, "video/mp4", ("video of ad " + id).getBytes(StandardCharsets.UTF_8));
    }
}
