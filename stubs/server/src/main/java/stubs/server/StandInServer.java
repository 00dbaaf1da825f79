/*
 * Stand-in server for every REST host the app calls (tracking, second-carrier tracking,
 * cross-track, proof of delivery, push tokens, subscriptions, sign-in and account shipments,
 * address search, quotes and country profiles, invite data, announcements). It listens on
 * 127.0.0.1 and answers each call from the data files in stubs/data, computed from the request.
 * Calls are matched on the end of their path, so it serves them under whatever base URL path the
 * app's system property app.hosts leaves them (e.g. http://127.0.0.1:8080).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    /** The app's setting that points all its base URLs at this server. */
    public static final String HOSTS_PROPERTY = "app.hosts";
    public static final String DATA_PROPERTY = "stubs.data";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One call: method, path, query, form or JSON body, cookies, and what the path pattern caught. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final String body;
        final Map<String, String> cookies = new HashMap<>();
        final String origin;
        Matcher match;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            query = decodePairs(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                cookies.putAll(splitPairs(header, ";"));
            }
            origin = "http://" + exchange.getRequestHeaders().getFirst("Host");
        }

        String param(String name) {
            return query.get(name);
        }

        JsonObject json() {
            JsonElement element = body.isEmpty() ? null : JsonParser.parseString(body);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        Map<String, String> form() {
            return decodePairs(body);
        }
    }

    /** An answer: status, JSON (or other) body and the cookies it sets. */
    static final class Reply {
        final int status;
        final String body;
        String contentType = "application/json; charset=utf-8";
        final List<String> cookies = new ArrayList<>();

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, GSON.toJson(value));
        }

        static Reply empty(int status) {
            return new Reply(status, "");
        }

        static Reply html(String html) {
            Reply reply = new Reply(200, html);
            reply.contentType = "text/html; charset=utf-8";
            return reply;
        }
    }

    interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern pathEnd;
        final Handler handler;

        Route(String method, String pathEnd, Handler handler) {
            this.method = method;
            this.pathEnd = Pattern.compile("(?:.*/)?" + pathEnd);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private StandInServer(int port) throws IOException {
        Tracking tracking = new Tracking();
        Notifications notifications = new Notifications();
        Account account = new Account(tracking);
        Shipping shipping = new Shipping();
        Announcements announcements = new Announcements();

        route("GET", "v3/shipment", tracking::search);
        route("POST", "trackingCal/track", tracking::secondCarrierTrack);
        route("POST", "v2/search", tracking::crossTrack);
        route("GET", "v1/shipment/securityQuestions", tracking::securityQuestions);
        route("GET", "v1/shipment/confidentialDetails", tracking::confidentialDetails);
        route("GET", "pod/(\\d+)", tracking::proofOfDelivery);

        route("POST", "v1/token", notifications::registerToken);
        route("GET", "v1/token/([^/]+)", notifications::readToken);
        route("PUT", "v1/token/([^/]+)", notifications::updateToken);
        route("DELETE", "v1/token/([^/]+)", notifications::deleteToken);
        route("POST", "v1/subscription", notifications::subscribe);
        route("POST", "v1/subscriptions", notifications::subscribeAll);
        route("GET", "v1/subscription/([^/]+)", notifications::readSubscription);
        route("DELETE", "v1/subscription/([^/]+)", notifications::unsubscribe);

        route("POST", "authenticate", account::authenticate);
        route("POST", "service/identity-service/v1/authentication/forgot-password", account::forgotPassword);
        route("GET", "service/identity-service/v1/organizations/authenticated", account::organization);
        route("GET", "service/shipments-history/v2/shipments", account::shipments);

        route("GET", "service/address-search-v2/location", shipping::locations);
        route("GET", "service/address-search-v2/towns", shipping::towns);
        route("GET", "countryprofile", shipping::countryProfile);
        route("POST", "quote", shipping::quote);
        route("POST", "v1/booking-data", shipping::storeBookingData);
        route("GET", "v1/booking-data/([^/]+)", shipping::readBookingData);

        route("GET", "v1/announcements", announcements::list);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on 127.0.0.1 at the given port (0: any free port). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** The value for the app's app.hosts setting, e.g. http://127.0.0.1:41234. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on " + server.url()
                + " (start the app with -D" + HOSTS_PROPERTY + "=" + server.url() + ")");
    }

    private void route(String method, String pathEnd, Handler handler) {
        routes.add(new Route(method, pathEnd, handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            reply = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher matcher = route.pathEnd.matcher(call.path);
                if (!matcher.matches()) {
                    continue;
                }
                pathKnown = true;
                if (route.method.equals(call.method)) {
                    call.match = matcher;
                    reply = route.handler.handle(call);
                    break;
                }
            }
            if (reply == null) {
                reply = Reply.json(pathKnown ? 405 : 404, error("request", pathKnown ? "method not allowed" : "no such endpoint"));
            }
        } catch (RuntimeException e) {
            reply = Reply.json(400, error("request", String.valueOf(e.getMessage())));
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        for (String cookie : reply.cookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        if (bytes.length == 0) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The error object the track host answers with: {"errorSource", "errorType", "code", "message"}. */
    static JsonObject error(String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorSource", "stand-in");
        error.addProperty("errorType", type);
        error.addProperty("code", type.toUpperCase());
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    /**
     * A data file from stubs/data on the class path, or from the folder the system property
     * stubs.data names when it holds a file of that name (a later state of the same data).
     */
    static JsonElement data(String name) {
        String folder = System.getProperty(DATA_PROPERTY);
        File file = folder == null ? null : new File(folder, name);
        InputStream in;
        try {
            in = file != null && file.isFile() ? new FileInputStream(file) : StandInServer.class.getResourceAsStream("/stubs/data/" + name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (in == null) {
            throw new IllegalStateException("missing data file stubs/data/" + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static Map<String, String> decodePairs(String raw) {
        Map<String, String> pairs = new HashMap<>();
        for (Map.Entry<String, String> pair : splitPairs(raw, "&").entrySet()) {
            pairs.put(URLDecoder.decode(pair.getKey(), StandardCharsets.UTF_8), URLDecoder.decode(pair.getValue(), StandardCharsets.UTF_8));
        }
        return pairs;
    }

    private static Map<String, String> splitPairs(String raw, String separator) {
        Map<String, String> pairs = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return pairs;
        }
        for (String part : raw.split(separator)) {
            int equals = part.indexOf('=');
            if (equals > 0) {
                pairs.put(part.substring(0, equals).trim(), part.substring(equals + 1).trim());
            }
        }
        return pairs;
    }
}
