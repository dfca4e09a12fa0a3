// Stand-in backend for tests and the README's start command (java -cp <test classes>:<gson> stub.StubServer, from the project root).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/** One HttpServer on 127.0.0.1:8000; routes by path only (every *.example host maps here). */
public class StubServer {
    public interface Handler { Object handle(Req r) throws Exception; }

    private static StubServer instance;
    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    public final Store store;

    private StubServer(Store store) { this.store = store; }

    /** Adds a route, e.g. s.on("/mobile/uc/loginPost", r -> r.ok(...)). */
    public void on(String path, Handler h) { routes.put(path, h); }

    public static synchronized void start() {
        if (instance != null) return;
        try {
            StubServer s = new StubServer(Store.load(new File(System.getProperty("stub.seed", "stubs/server/seed.json"))));
            Routes.register(s);
            HttpServer http = HttpServer.create(new InetSocketAddress(System.getProperty("stub.host", "127.0.0.1"), 8000), 0);
            http.createContext("/", s::dispatch);
            http.setExecutor(Executors.newCachedThreadPool(rn -> { Thread t = new Thread(rn, "stub-http"); t.setDaemon(true); return t; }));
            http.start();
            instance = s;
        } catch (Exception e) {
            throw new RuntimeException("stub server could not start on 127.0.0.1:8000", e);
        }
    }

    /** The running server's store, so tests can check what was saved. */
    public static Store store() { start(); return instance.store; }

    private void dispatch(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]+", "").replaceFirst("[?#].*", "").replaceAll("/{2,}", "/");
            Handler h = routes.get(path);
            if (h == null) {
                System.err.println("stub: no route " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "text/plain;charset=UTF-8", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(this, ex);
            Object out = h.handle(r);
            if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            send(ex, 200, r.type, out instanceof byte[] ? (byte[]) out : String.valueOf(out).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on http://127.0.0.1:8000");
        Thread.currentThread().join();
    }
}
