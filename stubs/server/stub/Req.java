// Stand-in backend for tests: one request and the answer helpers (start: java -cp <test classes>:<gson> stub.StubServer).
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Params from query, urlencoded and multipart bodies; the session; answer builders. */
public class Req {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public static class Part {
        public final String fileName, type;
        public final byte[] data;
        Part(String fileName, String type, byte[] data) { this.fileName = fileName; this.type = type; this.data = data; }
    }

    public final StubServer server;
    public final Store store;
    public final HttpExchange ex;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    String type = "application/json;charset=UTF-8", setCookie;

    Req(StubServer server, HttpExchange ex) throws Exception {
        this.server = server;
        this.store = server.store;
        this.ex = ex;
        form(ex.getRequestURI().getRawQuery());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (ct == null || body.length == 0) return;
        if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
        else if (ct.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (m.find()) multipart(body, m.group(1));
        }
    }

    // ---- params ----
    public String p(String name) { return params.get(name); }
    public String p(String name, String def) { String v = params.get(name); return v == null || v.isEmpty() ? def : v; }
    public int i(String name, int def) { try { return Integer.parseInt(p(name, "").trim()); } catch (NumberFormatException e) { return def; } }

    /** fail(...) naming the first missing or empty param, or null when all are given. */
    public String need(String... names) {
        for (String n : names) if (p(n, null) == null) return fail("参数" + n + "不能为空");
        return null;
    }

    /** The named params that were sent, as a JsonObject of strings. */
    public JsonObject obj(String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) if (params.containsKey(n)) o.addProperty(n, params.get(n));
        return o;
    }

    // ---- session ----
    public String sessionId() {
        List<String> cs = ex.getRequestHeaders().get("Cookie");
        if (cs != null) for (String c : cs) for (String kv : c.split(";")) {
            String[] p = kv.trim().split("=", 2);
            if (p.length == 2 && p[0].equals("JSESSIONID")) return p[1];
        }
        return null;
    }

    /** The logged-in user (from the JSESSIONID cookie), or null. */
    public JsonObject user() {
        String sid = sessionId();
        Integer id = sid == null ? null : server.sessions.get(sid);
        return id == null ? null : store.get("users", id);
    }

    public void login(JsonObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        server.sessions.put(sid, user.get("id").getAsInt());
        setCookie = "JSESSIONID=" + sid + "; Path=/";
    }

    public void logout() { String sid = sessionId(); if (sid != null) server.sessions.remove(sid); }

    // ---- answers ----
    public String ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("desc", "成功");
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o);
    }

    public String fail(String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("desc", desc);
        return GSON.toJson(o);
    }

    /** ok({pageCount, pageIndex, data}) for page pageIndex (0-based) of pageSize (default 10); pageCount = number of pages. */
    public String page(List<?> items) {
        return ok(pageData(items));
    }

    public JsonObject pageData(List<?> items) {
        int size = Math.max(1, i("pageSize", 10)), index = Math.max(0, i("pageIndex", 0));
        int from = Math.min(items.size(), index * size), to = Math.min(items.size(), from + size);
        JsonObject d = new JsonObject();
        d.addProperty("pageCount", (items.size() + size - 1) / size);
        d.addProperty("pageIndex", index);
        d.add("data", GSON.toJsonTree(new ArrayList<>(items.subList(from, to))));
        return d;
    }

    /** Copies of the items, each with field = prefix + its id (a detail page's address). */
    static List<JsonObject> linked(List<JsonObject> items, String field, String prefix) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            JsonObject c = o.deepCopy();
            c.addProperty(field, prefix + o.get("id").getAsInt());
            out.add(c);
        }
        return out;
    }

    /** A plain HTML page (for web views); body is HTML, title is escaped. */
    public String html(String title, String body) {
        type = "text/html;charset=UTF-8";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    public Object bytes(byte[] data, String contentType) { type = contentType; return data; }

    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- parsing ----
    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            params.put(dec(p[0]), p.length > 1 ? dec(p[1]) : "");
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        Pattern ctype = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), hEnd = indexOf(body, crlf2, start);
            if (next < 0 || hEnd < 0 || hEnd > next) break;
            String head = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String disp = head.replaceAll("(?is).*content-disposition:\\s*([^\r\n]*).*", "$1");
            Matcher n = name.matcher(disp), f = file.matcher(disp), t = ctype.matcher(head);
            String pn = n.find() ? n.group(1) : "";
            if (f.find()) files.add(new Part(f.group(1), t.find() ? t.group(1) : "application/octet-stream", data));
            else params.put(pn, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
