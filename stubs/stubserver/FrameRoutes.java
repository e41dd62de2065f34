/*
 * Part of the stand-in for the app maker's servers (see StubServer): the frame's own endpoints,
 * the outside lookups the app makes — IP location (api.ip138.com) and short links
 * (shorturl.example, shortlink.example).
 */
package stubserver;

import java.net.InetAddress;
import java.util.Map;

final class FrameRoutes {

    /** Setting "area.<ip>": the seven ip138 fields, comma-separated: country,province,city,district,isp,zip,area code. */
    static final String AREA = "area.";

    static void register(StubServer.Routes r) {
        r.on("api.ip138.com", "/query/", FrameRoutes::ipLocation);
        r.on("shorturl.example", "/small_url.jsp", "create", FrameRoutes::shortUrl);
        r.on("shortlink.example", "/add.php", FrameRoutes::shortLink);
    }

    /** Where the asking client lies: from the setting for its address, else from the kind of address. */
    static Object ipLocation(Request r, State s) throws Exception {
        String ip = r.clientIp;
        String[] data = new String[7];
        String placed = s.settings.get(AREA + ip);
        if (placed != null) {
            String[] fields = placed.split(",", -1);
            System.arraycopy(fields, 0, data, 0, Math.min(fields.length, data.length));
        } else {
            InetAddress address = InetAddress.getByName(ip);
            data[0] = address.isLoopbackAddress() ? "本机地址" : address.isSiteLocalAddress() ? "局域网" : "未知";
        }
        for (int i = 0; i < data.length; i++) {
            if (data[i] == null) data[i] = "";
        }
        return StubServer.json("ret", "ok", "ip", ip, "data", data);
    }

    /** cmd=create&url=…: result 0 and the short link; the same long URL keeps its link. */
    static Object shortUrl(Request r, State s) {
        String url = r.param("url", "");
        if (url.isEmpty()) {
            return StubServer.json("result", 1);
        }
        return StubServer.json("result", 0, "url", "http://shorturl.example/" + code(s, "short_urls", url, null));
    }

    /** add.php?iurl=…&user_id=…&flag=1: the short link as plain text, empty without a URL. */
    static Object shortLink(Request r, State s) {
        String url = r.param("iurl", "");
        if (url.isEmpty()) {
            return "";
        }
        return "http://shortlink.example/" + code(s, "short_links", url, r.param("user_id"));
    }

    private static String code(State s, String table, String url, String userId) {
        for (Map.Entry<String, Map<String, Object>> e : s.table(table).entrySet()) {
            if (url.equals(e.getValue().get("url"))) return e.getKey();
        }
        String code = Long.toString(1000 + s.nextId(table), 36);
        Map<String, Object> row = s.row(table, code);
        row.put("url", url);
        if (userId != null) row.put("user_id", userId);
        return code;
    }
}
