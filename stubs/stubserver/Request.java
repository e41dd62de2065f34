/*
 * Part of the stand-in for the app maker's servers (see StubServer): one request as the server
 * received it, with its query, form and multipart parameters and its uploaded files.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Request {

    /** One uploaded file of a multipart body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method;
    public final String scheme;
    /** lower case, without port */
    public final String host;
    public final String path;
    /** the address the request came from */
    public final String clientIp;
    /** query, form and multipart fields; a later one of the same name wins */
    public final Map<String, String> params;
    public final Map<String, Part> files;

    private Request(String method, String scheme, String host, String path, String clientIp,
                    Map<String, String> params, Map<String, Part> files) {
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.clientIp = clientIp;
        this.params = Collections.unmodifiableMap(params);
        this.files = Collections.unmodifiableMap(files);
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public String cmd() {
        return params.get("cmd");
    }

    /** The uploaded file's bytes, or null. */
    public byte[] file(String name) {
        Part part = files.get(name);
        return part == null ? null : part.data;
    }

    @Override
    public String toString() {
        return method + " " + scheme + "://" + host + path + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet());
    }

    // ---- parsing ----

    static Request parse(List<String> head, InputStream in, String scheme, String clientIp) throws IOException {
        String[] line = head.get(0).split(" ");
        String method = line[0];
        String target = line.length > 1 ? line[1] : "/";
        Map<String, String> headers = new LinkedHashMap<>();
        for (String h : head.subList(1, head.size())) {
            int colon = h.indexOf(':');
            if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        String host = headers.get("host");
        int schemeEnd = target.indexOf("://");
        if (schemeEnd > 0) {
            // absolute form, as a proxy receives it
            scheme = target.substring(0, schemeEnd);
            int slash = target.indexOf('/', schemeEnd + 3);
            host = slash < 0 ? target.substring(schemeEnd + 3) : target.substring(schemeEnd + 3, slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);

        byte[] body = readBody(in, headers);
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, Part> files = new LinkedHashMap<>();
        decodeForm(query, params);
        String type = headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/")) {
            String boundary = headers.get("content-type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            decodeMultipart(body, boundary, params, files);
        }
        return new Request(method, scheme, host, path, clientIp, params, files);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            while (true) {
                String size = readLine(in).split(";")[0].trim();
                int n = size.isEmpty() ? 0 : Integer.parseInt(size, 16);
                if (n == 0) {
                    while (!readLine(in).isEmpty()) { }
                    break;
                }
                copy(in, out, n);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, out, Integer.parseInt(headers.get("content-length")));
        }
        return out.toByteArray();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1 && b != '\n'; ) {
            if (b != '\r') line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buffer = new byte[8192];
        while (n > 0) {
            int read = in.read(buffer, 0, Math.min(n, buffer.length));
            if (read < 0) throw new IOException("body cut short");
            out.write(buffer, 0, read);
            n -= read;
        }
    }

    static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (name.isEmpty()) continue;
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void decodeMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Part> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String partHead = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = null, filename = null, contentType = null;
            for (String h : partHead.split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = h.replaceAll("(?i).*\\bname=\"([^\"]*)\".*", "$1");
                    if (lower.contains("filename=")) filename = h.replaceAll("(?i).*filename=\"([^\"]*)\".*", "$1");
                } else if (lower.startsWith("content-type:")) {
                    contentType = h.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Part(name, filename, contentType, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
