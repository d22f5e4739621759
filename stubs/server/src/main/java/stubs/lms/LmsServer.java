// Stands in for the learning-management server (LMS) the app is a client of, which can't be had here:
// a small working replacement on the JDK's HTTP server that answers the calls the app makes
// from the JSON files in stubs/server/data and keeps every change in memory while it runs.
package stubs.lms;

import com.google.gson.*;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/** The server: routing, authentication, the trailing-slash rule and the files under /data. */
public final class LmsServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();

    interface Handler {
        Res run(Req r) throws Exception;
    }

    private record Route(String method, Pattern pattern, List<String> names, boolean open, Handler handler) {
    }

    /** Runs on 127.0.0.1 at the port given (default 8765). */
    public static void main(String[] args) throws IOException {
        LmsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("LMS stand-in on http://127.0.0.1:" + server.getPort() + " data " + server.store.dir);
    }

    /** Starts on 127.0.0.1 (port 0: a free one); data from -Dlms.data or stubs/server/data. */
    public static LmsServer start(int port) throws IOException {
        return new LmsServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private LmsServer(int port) throws IOException {
        String dir = System.getProperty("lms.data");
        store = new Store(Paths.get(dir != null ? dir : "stubs/server/data").toAbsolutePath().normalize());
        ApiLogin.register(this);
        ApiCourses.register(this);
        ApiMore.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** A route for signed-in users; "{name}" matches one path segment. */
    void on(String method, String template, Handler h) {
        add(method, template, false, h);
    }

    /** A route open to anyone (infrastructure, openlms, sign-in pages). */
    void open(String method, String template, Handler h) {
        add(method, template, true, h);
    }

    private void add(String method, String template, boolean open, Handler h) {
        StringBuilder re = new StringBuilder();
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        int last = 0;
        for (; m.find(); last = m.end()) {
            re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
        }
        routes.add(new Route(method, Pattern.compile(re + Pattern.quote(template.substring(last))), names, open, h));
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = null;
        Res res;
        try {
            r = new Req(ex, getPort());
            res = dispatch(r);
        } catch (NumberFormatException e) {
            res = Res.error(400, "Not a number: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.error(500, String.valueOf(e));
        }
        byte[] body = res.bytes;
        if (res.json != null) {
            synchronized (store) {
                body = GSON.toJson(store.out(res.json, r == null ? "" : r.base)).getBytes(UTF_8);
            }
        }
        res.headers.forEach(h -> ex.getResponseHeaders().add(h[0], h[1]));
        if (res.type != null) {
            ex.getResponseHeaders().set("Content-Type", res.type);
        }
        boolean none = body == null || body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        System.out.println("[lms] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + res.code);
        ex.sendResponseHeaders(res.code, none ? -1 : body.length);
        if (!none) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private Res dispatch(Req r) throws Exception {
        String method = r.method.equals("HEAD") ? "GET" : r.method;
        boolean known = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            known = true;
            if (!route.method.equals(method)) continue;
            for (int i = 0; i < route.names.size(); i++) r.p.put(route.names.get(i), m.group(i + 1));
            synchronized (store) {
                if (!route.open && !authenticate(r)) {
                    return r.user == null ? Res.error(401, "Credentials not valid")
                            : Res.error(401, "User is inactive").header("X-ILSAuthErrorType", "PRS0001");
                }
                return r.p.containsKey("cid") && !store.courses.containsKey(r.pi("cid")) ? Res.nf("course") : route.handler.run(r);
            }
        }
        if (method.equals("GET") && (r.path.startsWith("/data/") || r.path.startsWith("/securedata/"))) {
            synchronized (store) {
                return store.file(r.path.substring(r.path.indexOf('/', 1)));
            }
        }
        return known ? Res.error(405, "Method not allowed") : Res.nf("resource " + r.path);
    }

    /** Basic against the users, or a bearer token; a disabled user is refused. */
    private boolean authenticate(Req r) {
        String h = r.header("Authorization");
        if (h != null && h.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(h.substring(6).trim()), UTF_8);
                int colon = pair.indexOf(':');
                r.user = colon < 0 ? null : store.checkPassword(pair.substring(0, colon), pair.substring(colon + 1));
            } catch (IllegalArgumentException e) {
                r.user = null;
            }
        } else if (h != null && h.regionMatches(true, 0, "Bearer ", 0, 7)) {
            r.user = store.userForToken(h.substring(7).trim());
        }
        return r.user != null && !Store.bool(r.user, "disabled");
    }

    /** One request; the target loses one trailing "/" (Retrofit 1 appends it). */
    static final class Req {
        final String method, path, base;
        final Map<String, String> q = new LinkedHashMap<>(), p = new HashMap<>();
        final byte[] body;
        private final HttpExchange ex;
        JsonObject user;

        Req(HttpExchange ex, int port) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            String query = ex.getRequestURI().getRawQuery();
            String target = ex.getRequestURI().getRawPath() + (query != null ? "?" + query : "");
            if (target.length() > 1 && target.endsWith("/")) target = target.substring(0, target.length() - 1);
            int qm = target.indexOf('?');
            path = decode(qm < 0 ? target : target.substring(0, qm), false);
            if (qm >= 0) q.putAll(form(target.substring(qm + 1)));
            String host = header("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + port);
            body = ex.getRequestBody().readAllBytes();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, UTF_8);
        }

        /** The body as lenient JSON whatever the Content-Type, so 'STARTED' parses too. */
        JsonElement json() {
            try {
                JsonReader reader = new JsonReader(new StringReader(text().trim()));
                reader.setLenient(true);
                return text().isBlank() ? JsonNull.INSTANCE : JsonParser.parseReader(reader);
            } catch (RuntimeException e) {
                return JsonNull.INSTANCE;
            }
        }

        JsonObject jsonObject() {
            return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject();
        }

        /** A JSON string body such as "BOOKED", upper case. */
        String word() {
            return json().isJsonPrimitive() ? json().getAsString().trim().toUpperCase() : "";
        }

        int pi(String name) {
            return Integer.parseInt(p.get(name));
        }

        static Map<String, String> form(String s) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) m.put(decode(eq < 0 ? pair : pair.substring(0, eq), true), eq < 0 ? "" : decode(pair.substring(eq + 1), true));
            }
            return m;
        }

        static String decode(String s, boolean plusIsSpace) {
            try {
                return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }
    }

    static final class Res {
        final int code;
        JsonElement json;
        byte[] bytes;
        String type;
        final List<String[]> headers = new ArrayList<>();

        Res(int code) {
            this.code = code;
        }

        static Res json(int code, JsonElement e) {
            Res r = new Res(code);
            r.json = e;
            r.type = "application/json;charset=UTF-8";
            return r;
        }

        static Res ok(JsonElement e) {
            return json(200, e);
        }

        static Res bytes(int code, byte[] b, String type) {
            Res r = new Res(code);
            r.bytes = b;
            r.type = type;
            return r;
        }

        static Res text(int code, String s) {
            return bytes(code, s.getBytes(UTF_8), "text/plain;charset=UTF-8");
        }

        static Res html(String s) {
            return bytes(200, s.getBytes(UTF_8), "text/html;charset=UTF-8");
        }

        static Res nf(String what) {
            return error(404, "No such " + what);
        }

        /** An error as {"errorMessage": ...}, the shape the client reads from a 409. */
        static Res error(int code, String message) {
            return json(code, Store.o("errorMessage", message));
        }

        Res header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }
    }
}
