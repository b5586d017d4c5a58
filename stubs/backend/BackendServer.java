package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend replacement used by the tests and the start command: answers the app's API
 * (form-encoded POSTs, replies {"status":int,"msg":str,"data":...}, status 0 for success) from the
 * data in its {@link Store}, on 127.0.0.1 at a free port.
 *
 * <p>Each area class (AccountApi, DecisionApi, ...) registers its paths with {@link #route}; paths
 * that do not answer JSON (file GET/PUT) register with {@link #raw}.
 */
public final class BackendServer {

    /** Answers one API path: returns the reply's data (a Map, List or null) or throws a Failure. */
    public interface Handler {
        Object handle(Req req) throws Failure;
    }

    /** Answers every request whose path starts with its prefix; it writes the whole response itself. */
    public interface RawHandler {
        void handle(HttpExchange exchange, String rest, BackendServer server) throws IOException;
    }

    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, RawHandler> rawRoutes = new LinkedHashMap<>();
    private HttpServer server;
    private String baseUrl;

    public BackendServer() {
        AccountApi.register(this);
        DecisionApi.register(this);
        CheckInApi.register(this);
        DiaryApi.register(this);
        FriendApi.register(this);
        MessageApi.register(this);
        MoneyApi.register(this);
        OtherApi.register(this);
        ShareApi.register(this);
    }

    /** Registers an API path, without a leading slash, e.g. "api/user/getbalance". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers a handler for every path below a prefix, without a leading slash, e.g. "files/". */
    public void raw(String prefix, RawHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    public Store store() {
        return store;
    }

    /** "http://127.0.0.1:PORT/" once started. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Binds 127.0.0.1 at a free port and returns the base URL, "http://127.0.0.1:PORT/". */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::dispatch);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            // A path that starts with "//" (the OSS SDK's puts to a numeric address) parses as an authority.
            String authority = exchange.getRequestURI().getAuthority();
            String path = (authority == null ? "" : "//" + authority) + exchange.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            synchronized (store) {
                for (Map.Entry<String, RawHandler> raw : rawRoutes.entrySet()) {
                    if (path.startsWith(raw.getKey())) {
                        raw.getValue().handle(exchange, path.substring(raw.getKey().length()), this);
                        return;
                    }
                }
                Handler handler = routes.get(path);
                if (handler == null) {
                    send(exchange, 404, "application/json; charset=utf-8", json(404, "no such path: " + path, null));
                    return;
                }
                Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
                form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
                Store.Token token = form.get("token") == null ? null : store.tokens.get(form.get("token"));
                Store.User user = token == null ? null : store.user(token.userId);
                byte[] reply;
                try {
                    reply = json(0, "成功", handler.handle(new Req(this, form, token, user)));
                } catch (Failure f) {
                    reply = json(f.status, f.getMessage(), null);
                }
                send(exchange, 200, "application/json; charset=utf-8", reply);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", json(500, "服务器错误", null));
        } finally {
            exchange.close();
        }
    }

    private byte[] json(int status, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        reply.put("data", data);
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    /** Writes a whole response; for raw handlers too. */
    public static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        try {
            for (String pair : encoded.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(name, value);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }
}
