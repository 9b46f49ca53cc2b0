// Stand-in for the monitoring server's WAMP router, for tests/runs here.
package standin.wamp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * WAMP v2 router (sub-protocol wamp.2.json, WAMP-CRA only) on ws://localhost:port. It is broker
 * and dealer for the agent URIs {@code <prefix>.agent.<nodeId>.*}: it answers the agent procedures
 * itself from the {@link WampBackend} and publishes {@code .live.data} every second for a node whose
 * live data was enabled, while someone is subscribed. Any realm is accepted.
 */
public class WampRouter {
    private static final int HELLO = 1, WELCOME = 2, ABORT = 3, CHALLENGE = 4, AUTHENTICATE = 5,
            GOODBYE = 6, ERROR = 8, SUBSCRIBE = 32, SUBSCRIBED = 33, UNSUBSCRIBE = 34,
            UNSUBSCRIBED = 35, EVENT = 36, CALL = 48, RESULT = 50;
    private static final Pattern AGENT_URI = Pattern.compile("(.+)\\.agent\\.(\\d+)\\.(.+)");
    private static final List<String> STREAMS =
            Arrays.asList("cpu", "memory", "disk", "network", "process", "service");
    private static final String[] START_TYPES =
            {"Disabled", null, "Manual", "Automatic", "Automatic (Delayed Start)"};

    private final WampBackend backend;
    private final Server server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;
    private ScheduledExecutorService ticker;
    private long lastId;
    // Guarded by this: topic -> subscription id, subscription id -> subscribers, node -> enabled streams.
    private final Map<String, Long> topics = new HashMap<>();
    private final Map<Long, Set<WebSocket>> subscribers = new HashMap<>();
    private final Map<Integer, List<String>> enabled = new HashMap<>();

    /** One client connection's WAMP session. */
    private static class Peer {
        String realm, helloAuthid, secret, challenge, authid;
        long sessionId;
        boolean joined;
    }

    public WampRouter(int port, WampBackend backend) {
        this.backend = backend;
        Draft draft = new Draft_6455(new ArrayList<>(),
                Collections.singletonList(new Protocol("wamp.2.json")));
        server = new Server(new InetSocketAddress("localhost", port), draft);
        server.setReuseAddr(true);
    }

    /** Listens and starts the live-data ticker; returns once the port is bound. */
    public void start() throws Exception {
        server.start();
        started.await(10, TimeUnit.SECONDS);
        if (startError != null) {
            throw startError;
        }
        ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(this::publishLiveData, 1, 1, TimeUnit.SECONDS);
    }

    public int port() {
        return server.getPort();
    }

    public String url() {
        return "ws://localhost:" + port();
    }

    public void stop() {
        if (ticker != null) {
            ticker.shutdownNow();
        }
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private class Server extends WebSocketServer {
        Server(InetSocketAddress address, Draft draft) {
            super(address, Collections.singletonList(draft));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            conn.setAttachment(new Peer());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            leave(conn);
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                handle(conn, JsonParser.parseString(message).getAsJsonArray());
            } catch (RuntimeException e) {
                abort(conn, "wamp.error.protocol_violation", String.valueOf(e.getMessage()));
            }
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                startError = ex;
                started.countDown();
            }
        }
    }

    private synchronized void handle(WebSocket conn, JsonArray msg) {
        Peer peer = conn.getAttachment();
        int type = msg.get(0).getAsInt();
        if (type == HELLO && peer.sessionId == 0) {
            hello(conn, peer, msg.get(1).getAsString(), msg.get(2).getAsJsonObject());
        } else if (type == AUTHENTICATE && peer.challenge != null && !peer.joined) {
            authenticate(conn, peer, msg.get(1).getAsString());
        } else if (!peer.joined) {
            abort(conn, "wamp.error.protocol_violation", "message " + type + " before WELCOME");
        } else if (type == GOODBYE) {
            send(conn, GOODBYE, new HashMap<>(), "wamp.close.goodbye_and_out");
            leave(conn);
            // The stub closes the WebSocket right after answering GOODBYE. The WAMP standard lets
            // a client start a new session on the same transport instead, and that can't happen
            // here.
            conn.close();
        } else if (type == SUBSCRIBE) {
            // The SUBSCRIBE options in element 2 are ignored, so every subscription matches its
            // topic string exactly. WAMP routers that support the standard's prefix and wildcard
            // match policies behave differently.
            String topic = msg.get(3).getAsString();
            Long id = topics.computeIfAbsent(topic, t -> ++lastId);
            subscribers.computeIfAbsent(id, i -> new HashSet<>()).add(conn);
            send(conn, SUBSCRIBED, msg.get(1).getAsLong(), id);
        } else if (type == UNSUBSCRIBE) {
            long request = msg.get(1).getAsLong();
            if (unsubscribe(conn, msg.get(2).getAsLong())) {
                send(conn, UNSUBSCRIBED, request);
            } else {
                send(conn, ERROR, UNSUBSCRIBE, request, new HashMap<>(), "wamp.error.no_such_subscription");
            }
        } else if (type == CALL) {
            call(conn, msg);
        } else {
            // PUBLISH, REGISTER, YIELD and any other type not handled above abort the session
            // here, even after WELCOME. A WAMP v2 router following the standard accepts PUBLISH
            // and REGISTER from its clients.
            abort(conn, "wamp.error.protocol_violation", "unexpected message " + type);
        }
    }

    private void hello(WebSocket conn, Peer peer, String realm, JsonObject details) {
        JsonElement methods = details.get("authmethods");
        peer.helloAuthid = details.has("authid") ? details.get("authid").getAsString() : null;
        peer.secret = peer.helloAuthid == null ? null : backend.secret(peer.helloAuthid);
        if (methods == null || !methods.toString().contains("\"wampcra\"") || peer.secret == null) {
            abort(conn, "wamp.error.not_authorized", "no WAMP-CRA credentials for " + peer.helloAuthid);
            return;
        }
        peer.realm = realm;
        // Session ids share one counter with subscription and publication ids and count up from 1.
        // The WAMP standard instead draws global-scope ids, such as session and publication ids,
        // at random.
        peer.sessionId = ++lastId;
        // The client keeps the first two parts of the challenge's authid as the agent URI prefix.
        Matcher m = Pattern.compile("@web\\.(.*)\\.vendor\\.example$").matcher(peer.helloAuthid);
        String domain = m.find() ? m.group(1).toLowerCase().replaceAll("[^0-9a-z_]", "_") : "";
        peer.authid = "web." + (domain.isEmpty() ? "user" : domain) + ".mobile";
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        Map<String, Object> challenge = new LinkedHashMap<>();
        challenge.put("authid", peer.authid);
        challenge.put("authrole", "user");
        challenge.put("authmethod", "wampcra");
        challenge.put("authprovider", "standin");
        challenge.put("nonce", Base64.getEncoder().encodeToString(nonce));
        challenge.put("timestamp", Instant.now().toString());
        challenge.put("session", peer.sessionId);
        peer.challenge = gson.toJson(challenge);
        send(conn, CHALLENGE, "wampcra", Collections.singletonMap("challenge", peer.challenge));
    }

    private void authenticate(WebSocket conn, Peer peer, String signature) {
        String expected;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The secret is used as the HMAC key exactly as given. The challenge never carries
            // salt, iterations or keylen, which WAMP-CRA allows so that the key can be derived
            // from a salted secret with PBKDF2.
            mac.init(new SecretKeySpec(peer.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            expected = Base64.getEncoder().encodeToString(
                    mac.doFinal(peer.challenge.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Android's Base64.DEFAULT (used by the client there) ends the text with a line break.
        if (!expected.equals(signature.trim())) {
            abort(conn, "wamp.error.not_authorized", "WAMP-CRA signature is invalid");
            return;
        }
        peer.joined = true;
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("realm", peer.realm);
        details.put("authid", peer.authid);
        details.put("authrole", "user");
        details.put("authmethod", "wampcra");
        details.put("authprovider", "standin");
        Map<String, Object> roles = new LinkedHashMap<>();
        roles.put("broker", new HashMap<>());
        roles.put("dealer", new HashMap<>());
        details.put("roles", roles);
        send(conn, WELCOME, peer.sessionId, details);
    }

    private void call(WebSocket conn, JsonArray msg) {
        long request = msg.get(1).getAsLong();
        String procedure = msg.get(3).getAsString();
        // CALL options in element 2 are ignored here, so per-call options defined by the standard,
        // such as progressive results or timeouts, have no effect.
        JsonArray args = msg.size() > 4 ? msg.get(4).getAsJsonArray() : new JsonArray();
        JsonObject kwargs = msg.size() > 5 ? msg.get(5).getAsJsonObject() : new JsonObject();
        Matcher m = AGENT_URI.matcher(procedure);
        int nodeId = m.matches() ? Integer.parseInt(m.group(2)) : 0;
        WampBackend.Node node = m.matches() ? backend.node(nodeId) : null;
        if (node == null) {
            callError(conn, request, "wamp.error.no_such_procedure", "no callee for " + procedure);
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        switch (m.group(3)) {
            case "live.enable": {
                // Current clients send the options as kwargs, older ones as a map in args[0].
                JsonObject options = args.size() > 0 && args.get(0).isJsonObject()
                        ? args.get(0).getAsJsonObject() : kwargs;
                List<String> streams = STREAMS;
                if (options.has("stream")) {
                    streams = Arrays.asList(gson.fromJson(options.get("stream"), String[].class));
                }
                enabled.put(nodeId, streams);
                result.put("data", liveData(nodeId, node, streams));
                break;
            }
            case "get_idle_time": {
                long idle = Math.max(0, Instant.now().getEpochSecond() - node.lastInput);
                result.put("idleTime", String.valueOf(idle));
                result.put("loggedOnUserCount", String.valueOf(node.loggedOnUsers));
                break;
            }
            case "rmm.os.process.terminate": {
                if (args.size() < 1 || !args.get(0).isJsonPrimitive()
                        || !args.get(0).getAsJsonPrimitive().isNumber()) {
                    callError(conn, request, "wamp.error.invalid_argument", "args must be [pid, name]");
                    return;
                }
                int pid = args.get(0).getAsInt();
                if (!backend.terminateProcess(nodeId, pid)) {
                    callError(conn, request, "rmm.error.no_such_process", "no process with pid " + pid);
                    return;
                }
                break;
            }
            case "rmm.os.service.control": {
                // Wire order: [value, "control"|"starttype", service name].
                String value = args.size() > 0 ? args.get(0).getAsString() : "";
                String event = args.size() > 1 ? args.get(1).getAsString() : "";
                String name = args.size() > 2 ? args.get(2).getAsString() : null;
                String status = null, startType = null;
                if (event.equals("control")) {
                    status = value.equals("stop") ? "stopped"
                            : value.equals("start") || value.equals("restart") ? "running" : null;
                } else if (event.equals("starttype") && value.matches("[0-4]")) {
                    startType = START_TYPES[Integer.parseInt(value)];
                }
                if (name == null || (status == null && startType == null)) {
                    callError(conn, request, "wamp.error.invalid_argument",
                            "args must be [start|stop|restart, \"control\", service] or [0|2|3|4, \"starttype\", service]");
                    return;
                }
                if (!backend.controlService(nodeId, name, status, startType)) {
                    callError(conn, request, "rmm.error.no_such_service", "no service named " + name);
                    return;
                }
                break;
            }
            default:
                callError(conn, request, "wamp.error.no_such_procedure", "no callee for " + procedure);
                return;
        }
        send(conn, RESULT, request, new HashMap<>(), new ArrayList<>(), result);
    }

    private void callError(WebSocket conn, long request, String error, String text) {
        send(conn, ERROR, CALL, request, new HashMap<>(), error, Collections.singletonList(text));
    }

    /** One EVENT per second on each subscribed live-data topic of an enabled node. */
    private synchronized void publishLiveData() {
        try {
            for (Map.Entry<String, Long> e : topics.entrySet()) {
                Matcher m = AGENT_URI.matcher(e.getKey());
                if (!m.matches() || !m.group(3).equals("live.data")) {
                    continue;
                }
                int nodeId = Integer.parseInt(m.group(2));
                WampBackend.Node node = enabled.containsKey(nodeId) ? backend.node(nodeId) : null;
                if (node == null) {
                    continue;
                }
                Map<String, Object> details = Collections.singletonMap("topic", e.getKey());
                List<Object> args = Collections.singletonList(
                        Collections.singletonMap("data", liveData(nodeId, node, enabled.get(nodeId))));
                // Publication ids come from the shared counter rather than being drawn at random
                // as the standard requires for global-scope ids.
                long publication = ++lastId;
                for (WebSocket conn : subscribers.get(e.getValue())) {
                    send(conn, EVENT, e.getValue(), publication, details, args);
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /** The live data map the client reads, from the node's figures varied with the time. */
    private Map<String, Object> liveData(int nodeId, WampBackend.Node node, List<String> streams) {
        double t = System.currentTimeMillis() / 1000.0;
        Map<String, Object> data = new LinkedHashMap<>();
        long total = Math.round(clamp(node.cpuPct + 8 * Math.sin(t / 6 + nodeId), 1, 99));
        if (streams.contains("cpu")) {
            Map<String, Object> cpu = new LinkedHashMap<>();
            cpu.put("userPct", Math.round(total * 0.7));
            cpu.put("systemPct", total - Math.round(total * 0.7));
            data.put("cpu", cpu);
        }
        if (streams.contains("memory")) {
            long used = Math.round(clamp(node.memoryUsed + 0.02 * node.memoryTotal * Math.sin(t / 9),
                    0, node.memoryTotal));
            Map<String, Object> memory = new LinkedHashMap<>();
            memory.put("used", used);
            memory.put("available", node.memoryTotal - used);
            data.put("memory", memory);
        }
        if (streams.contains("disk")) {
            Map<String, Object> disks = new LinkedHashMap<>();
            int i = 0;
            for (Map.Entry<String, List<String>> e : node.disks.entrySet()) {
                long active = Math.round(clamp(2 + total / 5.0 + 4 * (1 + Math.sin(t / 4 + i++)), 0, 100));
                Map<String, Object> disk = new LinkedHashMap<>();
                disk.put("activePct", active);
                disk.put("readBytesPerSecond", active * 61440);
                disk.put("writeBytesPerSecond", active * 40960);
                disk.put("volumes", new ArrayList<>(e.getValue()));
                disks.put(e.getKey(), disk);
            }
            data.put("disk", disks);
        }
        if (streams.contains("network")) {
            Map<String, Object> adapters = new LinkedHashMap<>();
            int i = 0;
            for (Map.Entry<String, Long> e : node.adapters.entrySet()) {
                double load = 0.001 * (1.2 + Math.sin(t / 5 + i++));
                Map<String, Object> adapter = new LinkedHashMap<>();
                adapter.put("linkSpeed", e.getValue());
                adapter.put("recv_bps", Math.round(e.getValue() * load));
                adapter.put("sent_bps", Math.round(e.getValue() * load / 3));
                adapters.put(e.getKey(), adapter);
            }
            data.put("network", adapters);
        }
        if (streams.contains("process")) {
            JsonObject processes = new JsonObject();
            for (JsonElement e : node.processes) {
                JsonObject process = e.getAsJsonObject().deepCopy();
                int pid = process.get("pid").getAsInt();
                process.addProperty("cpuPct",
                        Math.round(10 * process.get("cpuPct").getAsDouble() * (1 + 0.5 * Math.sin(t / 5 + pid))) / 10.0);
                processes.add(String.valueOf(pid), process);
            }
            data.put("process", processes);
        }
        if (streams.contains("service")) {
            JsonObject services = new JsonObject();
            node.services.forEach(e -> services.add(e.getAsJsonObject().get("name").getAsString(), e));
            data.put("service", services);
        }
        return data;
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private boolean unsubscribe(WebSocket conn, long id) {
        Set<WebSocket> set = subscribers.get(id);
        if (set == null || !set.remove(conn)) {
            return false;
        }
        if (set.isEmpty()) {
            // The last listener gone: the topic ends and the node stops streaming until enabled again.
            subscribers.remove(id);
            for (Map.Entry<String, Long> e : topics.entrySet()) {
                Matcher m = AGENT_URI.matcher(e.getKey());
                if (e.getValue() == id && m.matches() && m.group(3).equals("live.data")) {
                    enabled.remove(Integer.parseInt(m.group(2)));
                }
            }
            topics.values().remove(id);
        }
        return true;
    }

    private synchronized void leave(WebSocket conn) {
        for (Long id : new HashSet<>(subscribers.keySet())) {
            unsubscribe(conn, id);
        }
    }

    private void abort(WebSocket conn, String reason, String message) {
        send(conn, ABORT, Collections.singletonMap("message", message), reason);
        conn.close();
    }

    private void send(WebSocket conn, Object... message) {
        if (conn.isOpen()) {
            conn.send(gson.toJson(Arrays.asList(message)));
        }
    }
}
