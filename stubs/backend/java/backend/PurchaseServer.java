package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in of the purchasing backend (the restaurant side's *.ashx endpoints), not the real service: one JDK
 * HttpServer answering the app's url-encoded (and one multipart) posts from an in-memory state seeded from
 * stubs/backend/seed.json. Every answer is computed from the request and the state. Nothing outside (no supplier
 * side) moves an order on. Signatures: port_password / SecurityKey = md5(signed text + the user's security_key
 * of the last login), md5(text) for calls made before login.
 */
public class PurchaseServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public interface Handler { Object handle(Req r); }

    /** A wrong request: answered with this code and message instead of 200. */
    public static class ApiError extends RuntimeException {
        final int code;
        public ApiError(int code, String message) { super(message); this.code = code; }
    }

    /** One request: form fields (query + url-encoded or multipart body), uploaded files, base URL. */
    public class Req {
        public final String path, base;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        Req(String path, String base) { this.path = path; this.base = base; }

        public String str(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
        public String need(String k) {
            String v = str(k);
            if (v.isEmpty()) throw new ApiError(100, "缺少参数" + k);
            return v;
        }
        public double num(String k, double def) {
            String v = str(k);
            if (v.isEmpty()) return def;
            try { return Double.parseDouble(v); } catch (NumberFormatException e) { throw new ApiError(100, "参数" + k + "不是数字"); }
        }
        public int integer(String k, int def) { return (int) num(k, def); }
        /** The logged-in user named by userKey whose signKey field must equal md5(text + security_key). */
        public State.User auth(String userKey, String signKey, String text) {
            State.User u = state.user(str(userKey));
            if (u == null) throw new ApiError(101, "用户不存在");
            if (u.security_key == null || !State.md5(text + u.security_key).equals(str(signKey))) throw new ApiError(103, "签名错误，请重新登录");
            return u;
        }
        /** The usual signing: user_id signed with port_password over user_id. */
        public State.User auth() { return auth("user_id", "port_password", str("user_id")); }
        /** Compat endpoints: UserID signed with SecurityKey over UserID. */
        public State.User authCompat() { return auth("UserID", "SecurityKey", str("UserID")); }
        /** Calls made before login: port_password = md5(text). */
        public void authNoLogin(String text) {
            if (!State.md5(text).equals(str("port_password"))) throw new ApiError(103, "签名错误");
        }
        public String img(String name) { return base + "img/" + name + ".png"; }
        public String file(String name) { return base + "file/" + name; }
    }

    public final State state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Routes whose bean reads "Status":{"Code","Message"} (capitalised) instead of "status":{"code","message"}. */
    private final Map<String, Boolean> upper = new HashMap<>();

    private PurchaseServer(State state, int port) throws IOException {
        this.state = state;
        new UserApi(this).register();
        new GoodsApi(this).register();
        new OrderApi(this).register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "purchase-backend"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on port (0 = a free port) with the seed of the system property backend.seed or stubs/backend/seed.json. */
    public static PurchaseServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json")));
    }

    public static PurchaseServer start(int port, Path seed) throws IOException {
        return new PurchaseServer(State.load(seed), port);
    }

    public int getPort() { return http.getAddress().getPort(); }
    public String getUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
    public State state() { return state; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Logs a user in without HTTP (new security_key) and gives the login answer exactly as the app caches it. */
    public String login(String userName) {
        synchronized (state) { return GSON.toJson(UserApi.loginAnswer(state, state.userByName(userName))); }
    }

    void on(String path, Handler h) { routes.put(path, h); }
    void onUpper(String path, Handler h) { routes.put(path, h); upper.put(path, true); }

    // ---- answers ----
    static Map<String, Object> status(int code, String message) { return map("code", code, "message", message, "name", "", "request_time", State.now()); }
    static Map<String, Object> ok(Object backinfo) { return map("status", status(200, "成功"), "backinfo", backinfo); }
    static Map<String, Object> ok(Object backinfo, String message) { return map("status", status(200, message), "backinfo", backinfo); }
    static Map<String, Object> okData(Object data) { return map("status", status(200, "成功"), "data", data); }
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("img/")) {
                image(ex, path.substring(4).replaceFirst("\\.png$", ""));
                return;
            }
            if (path.startsWith("file/")) {
                file(ex, path.substring(5));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(path, "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/");
            readParams(ex, r);
            Handler h = routes.get(path);
            Object answer;
            int http = 200;
            if (h == null) {
                http = 404;
                answer = map("status", status(404, "接口不存在: " + path));
            } else {
                try {
                    synchronized (state) { answer = h.handle(r); }
                } catch (ApiError e) {
                    answer = upper.containsKey(path) ? map("Status", map("Code", e.code, "Message", e.getMessage()))
                            : map("status", status(e.code, e.getMessage()));
                }
            }
            send(ex, http, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(map("status", status(500, "服务器错误: " + e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Uploaded pictures by name; any other name gets a plain solid placeholder whose colour follows the name. */
    private void image(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (state) { b = state.images.get(name); }
        if (b == null) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            b = out.toByteArray();
        }
        send(ex, 200, "image/png", b);
    }

    /** The update package or a patch that the seed offers, read from the seed's folder. */
    private void file(HttpExchange ex, String name) throws IOException {
        Path file;
        synchronized (state) {
            boolean offered = name.equals(state.version.file);
            for (State.Patch p : state.patches) offered |= name.equals(p.file);
            file = offered ? state.dir.resolve(name) : null;
        }
        if (file == null) send(ex, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/octet-stream", Files.readAllBytes(file));
    }

    private static void readParams(HttpExchange ex, Req r) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), r.params);
    }

    private static void form(String s, Map<String, String> out) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next - 2;  // the CRLF before the next boundary
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) r.files.put(name, content);
                    else r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Starts on 8089 (the manifest's RELEASE_CHANNEL) or the port given as the first argument. */
    public static void main(String[] args) throws IOException {
        PurchaseServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Purchasing backend stand-in on " + s.getUrl());
        for (State.User u : s.state.users) {
            System.out.println("  login " + u.user_name + " / " + u.seed_password + " (mobile " + u.mobile + ", user_id " + u.user_id
                    + (u.parent_id.isEmpty() ? "" : ", sub-account of " + u.parent_id) + ")");
        }
    }
}
