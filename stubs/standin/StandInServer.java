/* Stand-in for the app's backend, which can't be had: an in-process HTTP server on loopback that the app reaches
 * through the http.proxyHost/http.proxyPort setting. It routes on path (and host where one is given), keeps its
 * state in memory (Db) and answers with the {code, msg, obj} envelope the app reads. Each area's endpoints are in
 * the routes/ classes registered below. */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Answers one request; a String is sent as it is, a byte[] as a file, anything else as JSON. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    public static final String OK = "10000";
    public static final String FAIL = "20000";

    private static StandInServer instance;

    public final Db db = new Db();
    public final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<String, Handler>();
    private final List<Object[]> prefixRoutes = new CopyOnWriteArrayList<Object[]>();
    /** Every request received, newest last: "METHOD host path". */
    public final List<String> log = new CopyOnWriteArrayList<String>();
    private HttpServer http;

    /** Starts the server once per JVM on 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            StandInServer s = new StandInServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.http.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            s.http.createContext("/", s::serve);
            s.http.start();
            s.registerAll();
            instance = s;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    public static StandInServer get() {
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Forgets every stored record and the request log. */
    public void reset() {
        db.clear();
        log.clear();
    }

    private void registerAll() {
        standin.routes.AccountRoutes.register(this);
        standin.routes.HomeRoutes.register(this);
        standin.routes.ImRoutes.register(this);
        standin.routes.BoardRoutes.register(this);
        standin.routes.PostRoutes.register(this);
        standin.routes.StoreRoutes.register(this);
        standin.routes.PrintRoutes.register(this);
        standin.routes.SecondRoutes.register(this);
    }

    /** Serves path on every host; a path is matched with runs of '/' collapsed. */
    public void on(String path, Handler h) {
        routes.put(Req.normalize(path), h);
    }

    /** Serves path on one host only (e.g. "api.map.baidu.com"); tried before the any-host route. */
    public void on(String host, String path, Handler h) {
        routes.put(host + Req.normalize(path), h);
    }

    /** Serves every path that starts with prefix. */
    public void onPrefix(String prefix, Handler h) {
        prefixRoutes.add(new Object[] {Req.normalize(prefix), h});
    }

    /** {code:"10000", msg:"成功", obj} */
    public static Map<String, Object> ok(Object obj) {
        return reply(OK, "成功", obj);
    }

    /** {code:"20000", msg} */
    public static Map<String, Object> fail(String msg) {
        return reply(FAIL, msg, null);
    }

    public static Map<String, Object> reply(String code, String msg, Object obj) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("obj", obj);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json;charset=UTF-8";
        try {
            Req req = new Req(this, ex, readAll(ex.getRequestBody()));
            log.add(req.method + " " + req.host + " " + req.path);
            Handler h = routes.get(req.host + req.path);
            if (h == null) {
                h = routes.get(req.path);
            }
            if (h == null) {
                for (Object[] p : prefixRoutes) {
                    if (req.path.startsWith((String) p[0])) {
                        h = (Handler) p[1];
                        break;
                    }
                }
            }
            if (h == null) {
                status = 404;
                out = ("no stand-in route for " + req.path).getBytes("UTF-8");
                type = "text/plain;charset=UTF-8";
            } else {
                Object r = h.handle(req);
                if (r instanceof byte[]) {
                    out = (byte[]) r;
                    type = "application/octet-stream";
                } else if (r instanceof String) {
                    out = ((String) r).getBytes("UTF-8");
                    type = "text/plain;charset=UTF-8";
                } else {
                    out = gson.toJson(r).getBytes("UTF-8");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = "server error".getBytes("UTF-8");
            type = "text/plain;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The list of records as a JSON-ready list of copies. */
    public static List<Map<String, Object>> copy(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> r : rows) {
            out.add(new LinkedHashMap<String, Object>(r));
        }
        return out;
    }
}
