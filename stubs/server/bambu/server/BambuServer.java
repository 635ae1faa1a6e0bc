// Stands in for the app's backend server: an HTTP server on loopback with routing, JSON replies and token lookup.
package bambu.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the endpoints of app/bambu/api under {@link #API}. Every reply has the BambuBaseBean
 * shape {"code","msg","data"}; {@link #CODE_OK} is the success code. Each area registers its
 * routes in its own class (see the list in the constructor).
 */
public final class BambuServer {

    /** Success code of every reply (the error code enum has no success entry). */
    public static final int CODE_OK = 200;
    /** Failure that has no code of its own in BambuErrorCodeEnum. */
    public static final int CODE_FAIL = 500;
    public static final int CODE_TOKEN_INVALID = 5001;
    public static final String API = "/pelvebex/bambu/";

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An API handler: returns the reply's data, or throws {@link Fail}. */
    public interface Api {
        Object handle(Request request) throws Exception;
    }

    /** A handler that writes its own reply (files, pages, uploads). */
    public interface Raw {
        void handle(Request request, HttpExchange exchange) throws IOException;
    }

    /** A refused request: answered with this code and message. */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: method, path, query, headers, body and the user its token names. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final HttpExchange exchange;
        public final byte[] body;
        public State.User user;

        Request(HttpExchange exchange, String path, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String text(String key) {
            String value = query.get(key);
            return value == null || value.isEmpty() ? null : value;
        }

        public Long number(String key) {
            String value = text(key);
            if (value == null) return null;
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new Fail(CODE_FAIL, "bad number for " + key + ": " + value);
            }
        }

        public long number(String key, long fallback) {
            Long value = number(key);
            return value == null ? fallback : value;
        }

        public JsonObject json() {
            if (body.length == 0) return new JsonObject();
            return GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private record Route(boolean open, Api api) {
    }

    private final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Raw> raws = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public BambuServer(State state) {
        this.state = state;
        for (Area area : List.of(new AccountArea(), new HomeArea(), new DiscoverArea(), new ChatArea(),
                new CallArea(), new PayArea(), new DecorationArea(), new ResourceArea())) {
            area.register(this, state);
        }
    }

    /** An area of the API that registers its routes. */
    public interface Area {
        void register(BambuServer server, State state);
    }

    public State state() {
        return state;
    }

    /** GET endpoint under {@link #API} that needs a valid token. */
    public void get(String path, Api api) {
        routes.put("GET " + API + path, new Route(false, api));
    }

    /** POST endpoint under {@link #API} that needs a valid token. */
    public void post(String path, Api api) {
        routes.put("POST " + API + path, new Route(false, api));
    }

    /** Endpoint under {@link #API} answered without a token (login). */
    public void open(String method, String path, Api api) {
        routes.put(method + " " + API + path, new Route(true, api));
    }

    /** Handler for every path that starts with the given absolute prefix. */
    public void raw(String prefix, Raw raw) {
        raws.put(prefix, raw);
    }

    public BambuServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        synchronized (state) {
            state.baseUrl = baseUrl();
        }
        return this;
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() + uri.getPath() : uri.getPath();
            path = path.replaceAll("/{2,}", "/");
            Request request = new Request(exchange, path, exchange.getRequestBody().readAllBytes());
            for (Map.Entry<String, Raw> raw : raws.entrySet()) {
                if (path.startsWith(raw.getKey())) {
                    raw.getValue().handle(request, exchange);
                    return;
                }
            }
            Route route = routes.get(request.method + " " + path);
            if (route == null) {
                reply(exchange, 404, envelope(CODE_FAIL, "no endpoint " + request.method + " " + path, null));
                return;
            }
            Map<String, Object> reply;
            try {
                synchronized (state) {
                    if (!route.open) {
                        request.user = state.userByToken(request.header("X-Access-Token"));
                        if (request.user == null) throw new Fail(CODE_TOKEN_INVALID, "token invalid, please relogin");
                    }
                    reply = envelope(CODE_OK, "success", route.api.handle(request));
                }
            } catch (Fail fail) {
                reply = envelope(fail.code, fail.getMessage(), null);
            }
            reply(exchange, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, envelope(CODE_FAIL, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }

    private static void reply(HttpExchange exchange, int status, Map<String, Object> reply) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** A JSON object from key, value pairs, in order; null values are left out of the JSON. */
    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** Starts the server on the port given as the first argument (0 or none: a free port) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BambuServer server = new BambuServer(State.load()).start(port);
        System.out.println(server.baseUrl());
    }
}
