package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cloud backend that the app's web services call (the real one can't be had): a small HTTP server on
 * this machine that keeps what it is sent in memory and answers from it. start() serves on a free local port and
 * points the app's base URL settings (link.*.url) at it. The routes of each area are registered by AccountRoutes,
 * ToolRoutes and CatalogRoutes; a path is matched below its base (auth/, services/, geocoding/, or the api/v4/ that
 * the services' absolute endpoints name).
 */
public final class Backend {
    private static final String[] BASES = {"auth", "services", "geocoding", "eula", "signup"};
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /** Answers one call: the object returned goes back as JSON with 200, a Reply as it says. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer with its own status; a null body sends none, a byte array goes as it is. */
    public static final class Reply {
        public final int status;
        public final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One request: its path values ({name} in the pattern), query, body and the signed-in account. */
    public static final class Call {
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, String> query = new HashMap<>();
        public String body;
        /** The account's e-mail address that the bearer token was issued to; null without a valid token. */
        public String account;

        public JsonElement json() {
            return body == null || body.isEmpty() ? null : JsonParser.parseString(body);
        }

        /** A form-encoded body's fields. */
        public Map<String, String> form() {
            return decode(body);
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean signedIn;
        final Handler handler;

        Route(String method, String pattern, boolean signedIn, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    public final Gson gson = new Gson();
    /** Access and refresh tokens, each to the account's e-mail address. */
    public final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    public final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** The areas' stores, for the tests that put server data in (ToolRoutes.of, CatalogRoutes.of). */
    AccountRoutes accounts;
    ToolRoutes tools;
    CatalogRoutes catalogue;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private Instant lastTime = Instant.EPOCH;

    /** Starts a backend on a free local port and points the app's settings at it. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        AccountRoutes.register(backend);
        ToolRoutes.register(backend);
        CatalogRoutes.register(backend);
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        for (String base : BASES) {
            System.setProperty("link." + base + ".url", backend.url() + base + "/");
        }
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A route; signedIn routes answer 401 unless the request carries a valid access token. */
    public void route(String method, String pattern, boolean signedIn, Handler handler) {
        routes.add(new Route(method, pattern, signedIn, handler));
    }

    /** New access and refresh tokens for the account. */
    public String[] issueTokens(String account) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        return new String[]{access, refresh};
    }

    /** The server's time now (UTC, to the millisecond), later than any it gave before: a record's change stamp. */
    public synchronized String now() {
        Instant now = Instant.now().truncatedTo(ChronoUnit.MILLIS);
        lastTime = now.isAfter(lastTime) ? now : lastTime.plusMillis(1);
        return TIME.format(lastTime);
    }

    /** A JSON field as text; null when it is missing or null. */
    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The page that the query asks for: page_size records of page (from 1); all of them without page_size. */
    static List<JsonObject> page(List<JsonObject> records, Map<String, String> query) {
        int size = query.containsKey("page_size") ? Integer.parseInt(query.get("page_size")) : records.size();
        int first = Math.max(query.containsKey("page") ? (Integer.parseInt(query.get("page")) - 1) * size : 0, 0);
        return records.subList(Math.min(first, records.size()), Math.min(first + size, records.size()));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = answer(exchange);
        } catch (Exception e) {
            reply = new Reply(500, null);
        }
        byte[] bytes = reply.body == null ? new byte[0] : reply.body instanceof byte[] ? (byte[]) reply.body
                : (reply.body instanceof String ? (String) reply.body : gson.toJson(reply.body))
                        .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        for (String base : BASES) {
            if (path.startsWith(base + "/")) {
                path = path.substring(base.length() + 1);
                break;
            }
        }
        if (path.startsWith("api/v4/")) {
            path = path.substring("api/v4/".length());
        }
        String[] segments = path.split("/");
        String method = exchange.getRequestMethod();
        for (Route route : routes) {
            if (!route.method.equals(method) || route.segments.length != segments.length) {
                continue;
            }
            Call call = new Call();
            boolean matches = true;
            for (int i = 0; i < segments.length && matches; i++) {
                String part = route.segments[i];
                if (part.startsWith("{")) {
                    call.path.put(part.substring(1, part.length() - 1), URLDecoder.decode(segments[i], StandardCharsets.UTF_8));
                } else {
                    matches = part.equals(segments[i]);
                }
            }
            if (!matches) {
                continue;
            }
            call.query.putAll(decode(exchange.getRequestURI().getRawQuery()));
            call.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization != null && authorization.indexOf(' ') > 0) {
                call.account = accessTokens.get(authorization.substring(authorization.indexOf(' ') + 1));
            }
            if (route.signedIn && call.account == null) {
                return new Reply(401, null);
            }
            Object result = route.handler.handle(call);
            return result instanceof Reply ? (Reply) result : new Reply(200, result);
        }
        return new Reply(404, null);
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }
}
