// Stand-in for the monitoring server, for tests and local runs here only: the REST part, an HTTPS
// server on localhost with base path /ws answering the methods of the app's DefaultApi from the
// in-memory Store.
//
// Key and self-signed certificate for localhost and 127.0.0.1: resource standin/localhost.p12
// (PKCS12, password "standin"), made once with
//   keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 36500
//     -dname "CN=localhost, O=Stand-in monitoring server" -ext "SAN=dns:localhost,ip:127.0.0.1"
//     -storetype PKCS12 -keystore localhost.p12 -storepass standin
// Clients trust it through the JVM, never through app code: -Djavax.net.ssl.trustStore=<that file>
// -Djavax.net.ssl.trustStorePassword=standin -Djavax.net.ssl.trustStoreType=PKCS12 (see keyStoreFile()).
// For curl: keytool -exportcert -rfc -alias localhost -keystore localhost.p12 -storepass standin > localhost.pem
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    public static final String KEYSTORE_RESOURCE = "/standin/localhost.p12";
    public static final String KEYSTORE_PASSWORD = "standin";
    /** Prefix of the list paths that exist at system, organisation and node scope. */
    private static final String SCOPE = "/mobile/(?:(system)|organizations/(\\d+)|nodes/(\\d+))";

    private interface Handler {
        Object handle(Call c);
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.open = open;
            this.handler = handler;
        }
    }

    /** One request: path groups, query parameters, JSON body and (after the bearer check) the session. */
    private static class Call {
        Matcher m;
        Map<String, List<String>> query = new LinkedHashMap<>();
        JsonElement body;
        Store.Session session;

        int id() {
            return Integer.parseInt(m.group(1));
        }

        Store.Scope scope() {
            return m.group(1) != null ? Store.Scope.SYSTEM : m.group(2) != null ? Store.Scope.ORG : Store.Scope.NODE;
        }

        int scopeId() {
            return m.group(1) != null ? 0 : Integer.parseInt(m.group(2) != null ? m.group(2) : m.group(3));
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String need(String name) {
            if (q(name) == null) {
                throw new Store.Fail(400, "MISSING_PARAMETER");
            }
            return q(name);
        }

        int qi(String name, int def) {
            return q(name) == null || q(name).isEmpty() || q(name).equals("null") ? def : Integer.parseInt(q(name));
        }

        /** All values of a list parameter, sent repeated or comma-separated. */
        List<String> qs(String name) {
            List<String> out = new ArrayList<>();
            query.getOrDefault(name, List.of()).forEach(v -> {
                for (String s : v.split(",")) {
                    if (!s.isEmpty()) {
                        out.add(s.trim());
                    }
                }
            });
            return out;
        }

        JsonObject obj() {
            if (body != null && !body.isJsonObject()) {
                throw new Store.Fail(400, "INVALID_BODY");
            }
            return body == null ? new JsonObject() : body.getAsJsonObject();
        }

        JsonArray arr() {
            if (body != null && !body.isJsonArray()) {
                throw new Store.Fail(400, "INVALID_BODY");
            }
            return body == null ? new JsonArray() : body.getAsJsonArray();
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store = new Store();
    private final HttpsServer server;
    private final ExecutorService pool;
    private volatile String wampUrl;

    /** Starts on a free port, without WAMP credentials in the login answer until setWampUrl. */
    public static StandInServer start() {
        return start(0, null);
    }

    /** port 0 = a free port; wampUrl (e.g. ws://localhost:1234) goes into the login answer's "connect". */
    public static StandInServer start(int port, String wampUrl) {
        try {
            return new StandInServer(port, wampUrl);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private StandInServer(int port, String wampUrl) throws Exception {
        this.wampUrl = wampUrl;
        routes();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServer.class.getResourceAsStream(KEYSTORE_RESOURCE)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/ws/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-rest");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    public int restPort() {
        return server.getAddress().getPort();
    }

    /** The app's base path, https://localhost:<port>/ws. */
    public String baseUrl() {
        return "https://localhost:" + restPort() + "/ws";
    }

    public Store store() {
        return store;
    }

    /** Sessions older than this answer 401 INVALID_SESSION_KEY (default 12 hours). */
    public void setSessionLifetime(Duration lifetime) {
        store.setSessionLifetimeMillis(lifetime.toMillis());
    }

    public void setWampUrl(String wampUrl) {
        this.wampUrl = wampUrl;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The PKCS12 key store as a file, usable as javax.net.ssl.trustStore (copied out of a jar if needed). */
    public static Path keyStoreFile() {
        try {
            URL url = StandInServer.class.getResource(KEYSTORE_RESOURCE);
            if ("file".equals(url.getProtocol())) {
                return Paths.get(url.toURI());
            }
            Path tmp = Files.createTempFile("standin", ".p12");
            tmp.toFile().deleteOnExit();
            try (InputStream in = url.openStream()) {
                Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
            }
            return tmp;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void route(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    /** The method table, paths below /ws. */
    private void routes() {
        routes.add(new Route("POST", "/mobile/login", true, c -> store.login(c.obj(), wampUrl)));
        routes.add(new Route("POST", "/mobile/login/mfa", true, c -> store.mfaLogin(c.obj(), wampUrl)));
        route("POST", "/mobile/logout", c -> {
            store.logout(c.session);
            return null;
        });
        route("GET", "/mobile/session", c -> store.sessionInfo(c.session));
        route("GET", "/mobile/preferences", c -> store.preferences(c.session));
        route("PUT", "/mobile/preferences", c -> store.setPreferences(c.session, c.obj()));
        route("POST", "/mobile/search", c -> store.search(c.obj()));
        route("GET", "/mobile/system/dashboard", c -> store.systemDashboard());
        route("GET", "/mobile/organizations/(\\d+)/dashboard", c -> store.orgDashboard(c.id(), c.session));
        route("GET", "/mobile/nodes/(\\d+)/overview", c -> store.nodeOverview(c.id(), c.session));
        route("GET", "/mobile/system/nodes/(maintenance|servers-offline|pending-reboot|pending-approval)",
                c -> store.nodeList(c.m.group(1), Store.Scope.SYSTEM, 0));
        route("GET", "/mobile/organizations/(\\d+)/nodes/(maintenance|servers-offline|pending-reboot)",
                c -> store.nodeList(c.m.group(2), Store.Scope.ORG, c.id()));
        route("GET", "/mobile/nodes/(\\d+)/maintenance", c -> store.maintenanceInfo(c.id()));
        route("PUT", "/mobile/nodes/(\\d+)/maintenance", c -> {
            store.setMaintenance(c.id(), c.obj());
            return null;
        });
        route("DELETE", "/mobile/nodes/(\\d+)/maintenance", c -> {
            store.deleteMaintenance(c.id());
            return null;
        });
        route("GET", "/mobile/nodes/(\\d+)/rdp/options", c -> store.rdpOptions(c.id()));
        route("POST", "/mobile/nodes/(\\d+)/(rdp|splashtop|ninjaconnect|teamviewer)/session",
                c -> store.remoteSession(c.id(), c.m.group(2), c.q("mode"), c.obj(), c.session));
        route("GET", "/mobile/nodes/(\\d+)/scripting/options", c -> store.scriptingOptions(c.id()));
        route("POST", "/mobile/nodes/(\\d+)/scripting/run", c -> {
            store.runScript(c.id(), c.obj(), c.session);
            return null;
        });
        route("POST", "/mobile/nodes/(\\d+)/wake-on-lan", c -> {
            store.wakeOnLan(c.id(), c.session);
            return null;
        });
        route("GET", SCOPE + "/activities",
                c -> store.activities(c.scope(), c.scopeId(), c.q("olderThan"), c.qi("pageIndex", 0), c.qi("pageSize", 20)));
        route("GET", "/mobile/groups", c -> store.groups());
        route("GET", "/mobile/groups/(\\d+)/nodes", c -> store.nodeList("group", Store.Scope.SYSTEM, c.id()));
        route("POST", "/mobile/nodes/approval/([A-Za-z]+)", c -> {
            store.approval(c.m.group(1), c.obj());
            return null;
        });
        route("GET", SCOPE + "/jobs", c -> store.jobs("JOB", c.scope(), c.scopeId()));
        route("GET", SCOPE + "/alerts", c -> store.jobs("ALERT", c.scope(), c.scopeId()));
        route("GET", SCOPE + "/threats", c -> store.threats(c.scope(), c.scopeId()));
        route("POST", "/mobile/nodes/(\\d+)/threats/actions/([^/]+)", c -> {
            store.threatAction(c.id(), c.m.group(2), c.obj());
            return null;
        });
        route("GET", SCOPE + "/os-patches", c -> store.patches("OS", c.scope(), c.scopeId(), c.qs("status")));
        route("GET", SCOPE + "/software-patches", c -> store.patches("SOFTWARE", c.scope(), c.scopeId(), c.qs("status")));
        route("POST", "/mobile/nodes/(\\d+)/(os|software)-patches/overrides", c -> {
            store.patchOverride(c.m.group(2).equals("os") ? "OS" : "SOFTWARE", c.id(), c.need("action"), c.arr());
            return null;
        });
        route("POST", "/mobile/(os|software)-patches/overrides", c -> {
            store.patchOverride(c.m.group(1).equals("os") ? "OS" : "SOFTWARE", null, c.need("action"), c.arr());
            return null;
        });
        route("POST", "/mobile/nodes/reboot/([A-Za-z]+)", c -> {
            store.reboot(c.m.group(1), c.obj(), c.session);
            return null;
        });
        route("POST", "/mobile/nodes/(\\d+)/jobs/([0-9A-Fa-f-]+)/reset", c -> {
            store.resetJob(c.id(), c.m.group(2));
            return null;
        });
    }

    private void handle(HttpExchange ex) {
        try {
            int status;
            JsonElement out;
            try {
                Object result = dispatch(ex);
                status = result == null ? 204 : 200;
                out = (JsonElement) result;
            } catch (Store.Fail f) {
                status = f.status;
                out = error(f.code, "");
            } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException | ClassCastException e) {
                System.err.println("stand-in server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + ": " + e);
                status = 400;
                out = error("INVALID_REQUEST", "");
            } catch (RuntimeException e) {
                String incident = UUID.randomUUID().toString();
                System.err.println("stand-in server: incident " + incident);
                e.printStackTrace();
                status = 500;
                out = error("INTERNAL_ERROR", incident);
            }
            if (out == null) {
                ex.sendResponseHeaders(status, -1);
            } else {
                byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(status, bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Object dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath().substring("/ws".length());
        Call c = new Call();
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.path.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals(ex.getRequestMethod())) {
                continue;
            }
            c.m = m;
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                c.query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            try {
                c.body = text.isEmpty() || text.equals("null") ? null : JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new Store.Fail(400, "INVALID_JSON");
            }
            if (!r.open) {
                c.session = store.session(ex.getRequestHeaders().getFirst("Authorization"));
            }
            return r.handler.handle(c);
        }
        throw new Store.Fail(pathKnown ? 405 : 404, pathKnown ? "METHOD_NOT_ALLOWED" : "NOT_FOUND");
    }

    /** The error body the app parses (ApiManager.getErrorMessage): errorMessage.code is looked up as a string resource. */
    private static JsonObject error(String code, String incidentId) {
        JsonObject msg = new JsonObject();
        msg.addProperty("code", code);
        msg.addProperty("text", "");
        msg.add("params", new JsonObject());
        JsonObject e = new JsonObject();
        e.addProperty("incidentId", incidentId);
        e.add("errorMessage", msg);
        e.addProperty("code", code);
        e.addProperty("resultCode", "FAILURE");
        return e;
    }
}
