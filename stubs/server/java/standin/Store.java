// Stand-in for the monitoring server, for tests and local runs here only: the in-memory store behind
// StandInServer (REST) and the WAMP router stand-in. Loaded from the seed file standin/seed.json;
// counters and health are derived from the stored jobs, alerts, threats, patches and maintenance.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    /** A refused request: HTTP status plus the error code of the JSON error body. */
    public static class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code) {
            super(code);
            this.status = status;
            this.code = code;
        }
    }

    /** A signed-in session (or, in loginTokens, a password login waiting for its MFA code). */
    public static class Session {
        final JsonObject user;
        final String key;
        final String wampSecret;
        final long createdMillis = System.currentTimeMillis();

        Session(JsonObject user, String key, String wampSecret) {
            this.user = user;
            this.key = key;
            this.wampSecret = wampSecret;
        }

        int userId() {
            return user.get("id").getAsInt();
        }
    }

    public enum Scope { SYSTEM, ORG, NODE }

    public static final String WAMP_REALM = "standin";
    public static final String WAMP_DOMAIN = "standin";
    /** Seed keys holding epoch seconds; the seed gives them relative to server start. */
    static final Set<String> TIME_KEYS = Set.of("lastContactTime", "updateTime", "activityTime", "lastInstallDate",
            "updated", "startTime", "endTime", "lastBootTime", "lastLoginAt", "monitorTime", "lastInput");
    private static final long MFA_TOKEN_MILLIS = 5 * 60 * 1000;

    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<Integer, JsonObject> orgs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> nodes = new LinkedHashMap<>();
    private final List<JsonObject> jobs = new ArrayList<>();
    private final List<JsonObject> threats = new ArrayList<>();
    private final Map<String, JsonObject> patches = new LinkedHashMap<>();
    private final List<JsonObject> installs = new ArrayList<>();
    private final List<JsonObject> groups = new ArrayList<>();
    private final List<JsonObject> activities = new ArrayList<>();
    private final Map<Integer, JsonObject> maintenance = new HashMap<>();
    private final Map<Integer, JsonObject> preferences = new HashMap<>();
    private final Map<Integer, JsonArray> processes = new HashMap<>();
    private final Map<Integer, JsonArray> services = new HashMap<>();
    private final Set<Integer> rdpProvisioned = new HashSet<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> loginTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long sessionLifetimeMillis = 12 * 3600 * 1000L;

    /** Loads the seed file standin/seed.json from the class path. */
    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/standin/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read standin/seed.json", e);
        }
        shiftTimes(seed, now());
        seed.getAsJsonArray("users").forEach(u -> users.add(u.getAsJsonObject()));
        seed.getAsJsonArray("organizations").forEach(o -> orgs.put(id(o, "clientId"), o.getAsJsonObject()));
        JsonObject tm = seed.getAsJsonObject("taskManager");
        for (JsonElement e : seed.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            nodes.put(id(n, "nodeId"), n);
            if (n.has("taskManager")) {
                JsonObject t = tm.getAsJsonObject(n.get("taskManager").getAsString());
                n.add("disks", t.get("disks").deepCopy());
                n.add("adapters", t.get("adapters").deepCopy());
                processes.put(id(n, "nodeId"), t.getAsJsonArray("processes").deepCopy());
                services.put(id(n, "nodeId"), t.getAsJsonArray("services").deepCopy());
            }
        }
        seed.getAsJsonArray("maintenance").forEach(m -> maintenance.put(id(m, "nodeId"), m.getAsJsonObject()));
        seed.getAsJsonArray("jobs").forEach(j -> jobs.add(j.getAsJsonObject()));
        seed.getAsJsonArray("threats").forEach(t -> threats.add(t.getAsJsonObject()));
        seed.getAsJsonArray("patches").forEach(p -> patches.put(p.getAsJsonObject().get("id").getAsString(), p.getAsJsonObject()));
        seed.getAsJsonArray("patchInstalls").forEach(p -> installs.add(p.getAsJsonObject()));
        seed.getAsJsonArray("groups").forEach(g -> groups.add(g.getAsJsonObject()));
        seed.getAsJsonArray("activities").forEach(a -> activities.add(a.getAsJsonObject()));
    }

    private static void shiftTimes(JsonElement e, long now) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> shiftTimes(x, now));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (TIME_KEYS.contains(entry.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                    entry.setValue(new JsonPrimitive(now + v.getAsLong()));
                } else {
                    shiftTimes(v, now);
                }
            }
        }
    }

    // ---- sessions -------------------------------------------------------------------------------

    public synchronized void setSessionLifetimeMillis(long millis) {
        sessionLifetimeMillis = millis;
    }

    synchronized JsonObject login(JsonObject body, String wampUrl) {
        String email = str(body, "email");
        JsonObject user = users.stream().filter(u -> u.get("email").getAsString().equalsIgnoreCase(email)).findFirst().orElse(null);
        if (user == null || !user.get("password").getAsString().equals(str(body, "password"))) {
            throw new Fail(401, "AUTHENTICATION_FAILURE");
        }
        if (user.has("mfaCode")) {
            String token = UUID.randomUUID().toString();
            loginTokens.put(token, new Session(user, token, null));
            JsonObject r = new JsonObject();
            r.addProperty("resultCode", "MFA_REQUIRED");
            r.addProperty("loginToken", token);
            return r;
        }
        return newSession(user, wampUrl);
    }

    /** Accepts the token as loginToken or mfaToken and the code as code or otp. */
    synchronized JsonObject mfaLogin(JsonObject body, String wampUrl) {
        String token = str(body, "loginToken") != null ? str(body, "loginToken") : str(body, "mfaToken");
        String code = str(body, "code") != null ? str(body, "code") : str(body, "otp");
        Session pending = token == null ? null : loginTokens.get(token);
        if (pending == null || System.currentTimeMillis() - pending.createdMillis > MFA_TOKEN_MILLIS) {
            throw new Fail(401, "AUTHENTICATION_FAILURE");
        }
        if (!pending.user.get("mfaCode").getAsString().equals(code)) {
            throw new Fail(401, "INCORRECT_MFA_CODE");
        }
        loginTokens.remove(token);
        return newSession(pending.user, wampUrl);
    }

    private JsonObject newSession(JsonObject user, String wampUrl) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b));
        }
        random.nextBytes(bytes);
        Session s = new Session(user, key.toString(), Base64.getEncoder().encodeToString(bytes));
        sessions.put(s.key, s);
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", "SUCCESS");
        r.addProperty("sessionKey", s.key);
        if (wampUrl != null) {
            JsonObject connect = new JsonObject();
            connect.addProperty("url", wampUrl);
            connect.addProperty("realm", WAMP_REALM);
            connect.addProperty("domain", WAMP_DOMAIN);
            connect.addProperty("secret", s.wampSecret);
            r.add("connect", connect);
        }
        return r;
    }

    /** The live session for a session key, or null when unknown, ended or expired. */
    private Session live(String key) {
        Session s = key == null ? null : sessions.get(key);
        if (s != null && System.currentTimeMillis() - s.createdMillis >= sessionLifetimeMillis) {
            sessions.remove(key);
            s = null;
        }
        return s;
    }

    /** The session of an "Authorization: Bearer <key>" header; 401 INVALID_SESSION_KEY otherwise. */
    synchronized Session session(String authorization) {
        String key = authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)
                ? authorization.substring(7).trim() : null;
        Session s = live(key);
        if (s == null) {
            throw new Fail(401, "INVALID_SESSION_KEY");
        }
        return s;
    }

    synchronized void logout(Session s) {
        sessions.remove(s.key);
    }

    /** A password changed elsewhere (e.g. on the web): the user's sessions end with it. */
    public synchronized void changePassword(String email, String password) {
        users.stream().filter(u -> u.get("email").getAsString().equalsIgnoreCase(email))
                .forEach(u -> u.addProperty("password", password));
        sessions.values().removeIf(s -> s.user.get("email").getAsString().equalsIgnoreCase(email));
    }

    /** Whether requests with this session key are still accepted (false once signed out or expired). */
    public synchronized boolean sessionLive(String key) {
        return live(key) != null;
    }

    JsonObject sessionInfo(Session s) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", s.userId());
        r.addProperty("email", s.user.get("email").getAsString());
        r.addProperty("name", s.user.get("name").getAsString());
        return r;
    }

    // ---- what the WAMP router needs ----------------------------------------------------------------

    /**
     * WAMP-CRA secret for an authid "<sessionKey>@web.<domain>.vendor.example" (the app's format),
     * or null when the session is unknown, ended or expired.
     */
    public synchronized String wampSecret(String authid) {
        int at = authid == null ? -1 : authid.indexOf('@');
        Session s = live(at < 0 ? authid : authid.substring(0, at));
        return s == null ? null : s.wampSecret;
    }

    /**
     * Stored data of a node, a copy, null if unknown: displayName, offline, lastInput (epoch seconds of
     * the last user input), loggedOnUserCount, overview, agents' disks (name -> volumes) and adapters
     * (name -> bits per second), plus cpuPct, memoryTotal and memoryUsed (bytes) as the overview charts show them.
     */
    public synchronized JsonObject nodeData(int nodeId) {
        JsonObject n = nodes.get(nodeId);
        if (n == null) {
            return null;
        }
        JsonObject d = n.deepCopy();
        long[] u = usage(n);
        if (u != null) {
            d.addProperty("cpuPct", u[0]);
            d.addProperty("memoryTotal", u[1]);
            d.addProperty("memoryUsed", u[2]);
        }
        return d;
    }

    /** CPU percent, memory total and memory used around which the charts vary; null without a system section. */
    private static long[] usage(JsonObject n) {
        JsonObject system = n.getAsJsonObject("overview").getAsJsonObject("system");
        if (system == null) {
            return null;
        }
        int nodeId = id(n, "nodeId");
        long total = system.has("totalPhysicalMemory") ? system.get("totalPhysicalMemory").getAsLong() : system.get("memorySize").getAsLong();
        // In this stub CPU and memory use are not measured but derived from the node id: node 3
        // gives a CPU of 5 + 51 % 60 = 56 percent, and memory used is 30 + 21 = 51 percent of the
        // stored total.
        return new long[] {5 + nodeId * 17 % 60, total, total * (30 + nodeId * 7 % 50) / 100};
    }

    /** Task-manager processes of an agent in live-data shape (pid, ppid, name, cpuPct, wset, ...), a copy; null if none. */
    public synchronized JsonArray processes(int nodeId) {
        JsonArray a = processes.get(nodeId);
        return a == null ? null : a.deepCopy();
    }

    /** Task-manager services of an agent in live-data shape (name, display_name, start_type, status, pid, ...), a copy; null if none. */
    public synchronized JsonArray services(int nodeId) {
        JsonArray a = services.get(nodeId);
        return a == null ? null : a.deepCopy();
    }

    /** Ends a process; false when the agent or pid is unknown. */
    public synchronized boolean terminateProcess(int nodeId, int pid) {
        JsonArray a = processes.get(nodeId);
        for (int i = 0; a != null && i < a.size(); i++) {
            if (id(a.get(i), "pid") == pid) {
                // Ending a process only drops its entry from the stored list; no process on any
                // machine is touched.
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    /** action "start", "stop" or "restart"; false when the service or action is unknown. */
    public synchronized boolean controlService(int nodeId, String name, String action) {
        JsonObject svc = service(nodeId, name);
        if (svc == null || !Set.of("start", "stop", "restart").contains(action)) {
            return false;
        }
        boolean run = !action.equals("stop");
        // Service control only rewrites the stored status and gives a running service a random pid
        // from 1000 to 9999; nothing is actually started or stopped.
        svc.addProperty("status", run ? "running" : "stopped");
        svc.addProperty("pid", run ? 1000 + random.nextInt(9000) : 0);
        return true;
    }

    /** Start-type codes as the app sends them: "0" Disabled, "2" Manual, "3" Automatic, "4" Automatic (Delayed Start). */
    public synchronized boolean setServiceStartType(int nodeId, String name, String code) {
        String type = Map.of("0", "Disabled", "2", "Manual", "3", "Automatic", "4", "Automatic (Delayed Start)").get(code);
        JsonObject svc = service(nodeId, name);
        if (svc == null || type == null) {
            return false;
        }
        svc.addProperty("start_type", type);
        return true;
    }

    private JsonObject service(int nodeId, String name) {
        JsonArray a = services.get(nodeId);
        for (int i = 0; a != null && i < a.size(); i++) {
            if (a.get(i).getAsJsonObject().get("name").getAsString().equals(name)) {
                return a.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    // ---- nodes, vitals and summaries -----------------------------------------------------------

    private JsonObject node(int nodeId) {
        JsonObject n = nodes.get(nodeId);
        if (n == null) {
            throw new Fail(404, "NODE_NOT_FOUND");
        }
        return n;
    }

    private JsonObject org(int orgId) {
        JsonObject o = orgs.get(orgId);
        if (o == null) {
            throw new Fail(404, "ORGANIZATION_NOT_FOUND");
        }
        return o;
    }

    private static boolean approved(JsonObject n) {
        return "APPROVED".equals(n.get("approvalStatus").getAsString());
    }

    /** Approved nodes in a scope (all, one organisation, one node); 404 for an unknown organisation or node. */
    private List<JsonObject> scoped(Scope scope, int id) {
        if (scope == Scope.NODE) {
            return List.of(node(id));
        }
        if (scope == Scope.ORG) {
            org(id);
        }
        return nodes.values().stream().filter(Store::approved)
                .filter(n -> scope == Scope.SYSTEM || id(n, "clientId") == id).collect(Collectors.toList());
    }

    private boolean inMaintenance(int nodeId) {
        JsonObject m = maintenance.get(nodeId);
        long now = now();
        return m != null && m.get("startTime").getAsLong() <= now
                && (!m.has("endTime") || m.get("endTime").isJsonNull() || m.get("endTime").getAsLong() > now);
    }

    private long count(List<JsonObject> list, Predicate<JsonObject> p) {
        return list.stream().filter(p).count();
    }

    private long installs(int nodeId, String kind, String status) {
        return count(installs, i -> id(i, "nodeId") == nodeId && status.equals(str(i, "status"))
                && kind.equals(str(patches.get(str(i, "patch")), "kind")));
    }

    /** NodeVitalsSummary of a node, counters derived from the store. */
    private JsonObject vitals(JsonObject n) {
        int nodeId = id(n, "nodeId");
        JsonObject v = new JsonObject();
        for (String k : List.of("nodeId", "displayName", "clientId", "locationId", "nodeType", "nodeClass",
                "approvalStatus", "lastContactTime", "failedBackupPlanCount", "offline", "needsReboot")) {
            v.add(k, n.get(k));
        }
        boolean offline = n.get("offline").getAsBoolean();
        JsonObject parent = n.has("parentNodeId") ? nodes.get(id(n, "parentNodeId")) : null;
        v.addProperty("parentNodeId", parent == null ? 0 : id(parent, "nodeId"));
        v.addProperty("parentOffline", parent != null && parent.get("offline").getAsBoolean());
        v.addProperty("isUp", !offline);
        v.addProperty("pendingRebootReasons", n.has("pendingRebootReasons") ? str(n, "pendingRebootReasons") : "");
        JsonObject summary = new JsonObject();
        int active = 0;
        for (JsonObject j : jobs) {
            if (id(j, "nodeId") == nodeId && "JOB".equals(str(j, "kind"))) {
                active++;
                String st = str(j, "status");
                summary.addProperty(st, summary.has(st) ? summary.get(st).getAsInt() + 1 : 1);
            }
        }
        long alerts = count(jobs, j -> id(j, "nodeId") == nodeId && "ALERT".equals(str(j, "kind")));
        long[] t = new long[3];
        String[] threatStatus = {"ACTIVE", "BLOCKED", "QUARANTINED"};
        for (int i = 0; i < 3; i++) {
            String st = threatStatus[i];
            t[i] = count(threats, x -> id(x, "nodeId") == nodeId && st.equals(str(x, "status")));
        }
        v.add("activeJobsSummary", summary);
        v.addProperty("activeJobCount", active);
        v.addProperty("triggeredConditionCount", alerts);
        v.addProperty("activeThreatCount", t[0]);
        v.addProperty("blockedThreatCount", t[1]);
        v.addProperty("quarantinedThreatCount", t[2]);
        v.addProperty("failedPatchCount", installs(nodeId, "OS", "FAILED"));
        v.addProperty("pendingPatchCount", installs(nodeId, "OS", "PENDING"));
        v.addProperty("failedSoftwarePatchCount", installs(nodeId, "SOFTWARE", "FAILED"));
        v.addProperty("pendingSoftwarePatchCount", installs(nodeId, "SOFTWARE", "PENDING"));
        v.addProperty("underActiveMaintenance", inMaintenance(nodeId));
        String health;
        if (!approved(n)) {
            health = "UNKNOWN";
        } else if (offline || alerts > 0 || t[0] > 0) {
            health = "UNHEALTHY";
        } else if (v.get("failedPatchCount").getAsInt() + v.get("failedSoftwarePatchCount").getAsInt() > 0 || t[1] + t[2] > 0
                || n.get("needsReboot").getAsBoolean() || n.get("failedBackupPlanCount").getAsInt() > 0) {
            health = "NEEDS_ATTENTION";
        } else {
            health = "HEALTHY";
        }
        v.addProperty("health", health);
        return v;
    }

    private JsonObject withOrg(JsonObject item, int orgId) {
        JsonObject ref = new JsonObject();
        ref.addProperty("id", orgId);
        ref.add("name", org(orgId).get("name"));
        item.add("organization", ref);
        return item;
    }

    private static JsonObject nodeRef(JsonObject n) {
        JsonObject ref = new JsonObject();
        ref.add("id", n.get("nodeId"));
        ref.add("displayName", n.get("displayName"));
        ref.add("nodeClass", n.get("nodeClass"));
        return ref;
    }

    /** Adds the node reference (organisation and system scope) and the organisation reference (system scope). */
    private JsonObject refs(JsonObject item, JsonObject n, Scope scope) {
        if (scope != Scope.NODE) {
            item.add("node", nodeRef(n));
        }
        return scope == Scope.SYSTEM ? withOrg(item, id(n, "clientId")) : item;
    }

    /** SingleNodeTypeNodeHealthStats over node vitals. */
    private JsonObject single(List<JsonObject> vs) {
        JsonObject s = new JsonObject();
        s.addProperty("unknown", count(vs, v -> "UNKNOWN".equals(str(v, "health"))));
        s.addProperty("healthy", count(vs, v -> "HEALTHY".equals(str(v, "health"))));
        s.addProperty("needAttention", count(vs, v -> "NEEDS_ATTENTION".equals(str(v, "health"))));
        s.addProperty("unhealthy", count(vs, v -> "UNHEALTHY".equals(str(v, "health"))));
        s.addProperty("total", vs.size());
        s.addProperty("havingTriggeredConditions", count(vs, v -> id(v, "triggeredConditionCount") > 0));
        s.addProperty("offline", count(vs, v -> v.get("offline").getAsBoolean()));
        s.addProperty("inMaintenanceMode", count(vs, v -> v.get("underActiveMaintenance").getAsBoolean()));
        return s;
    }

    private static List<JsonObject> where(List<JsonObject> vs, Predicate<JsonObject> p) {
        return vs.stream().filter(p).collect(Collectors.toList());
    }

    private static JsonObject counts(List<JsonObject> vs, String... keyAndField) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyAndField.length; i += 2) {
            String field = keyAndField[i + 1];
            o.addProperty(keyAndField[i], vs.stream().filter(v -> field.startsWith("!")
                    ? v.get(field.substring(1)).getAsBoolean() : id(v, field) > 0).count());
        }
        return o;
    }

    /** VitalsSummary over the approved nodes of a scope. */
    private JsonObject summary(List<JsonObject> ns, int pendingCount) {
        List<JsonObject> vs = ns.stream().map(this::vitals).collect(Collectors.toList());
        List<JsonObject> agents = where(vs, v -> "AGENT".equals(str(v, "nodeType")));
        List<JsonObject> vmm = where(vs, v -> "VMM_TARGET".equals(str(v, "nodeType")));
        JsonObject agent = new JsonObject();
        agent.add("servers", single(where(agents, v -> str(v, "nodeClass").endsWith("_SERVER"))));
        agent.add("desktops", single(where(agents, v -> !str(v, "nodeClass").endsWith("_SERVER"))));
        agent.add("antivirus", counts(agents, "devicesWithActiveThreats", "activeThreatCount",
                "devicesWithBlockedThreats", "blockedThreatCount", "devicesWithQuarantinedThreats", "quarantinedThreatCount"));
        agent.add("osPatches", counts(agents, "devicesFailedPatches", "failedPatchCount", "devicesPendingPatches", "pendingPatchCount"));
        agent.add("softwarePatches", counts(agents, "devicesFailedPatches", "failedSoftwarePatchCount",
                "devicesPendingPatches", "pendingSoftwarePatchCount"));
        JsonObject backup = counts(agents, "devicesWithFailedBackupJobs", "failedBackupPlanCount");
        // Failed restore jobs are a fixed 0 in this stub, whatever the stored nodes hold.
        backup.addProperty("devicesWithFailedRestoreJobs", 0);
        agent.add("backup", backup);
        agent.add("operatingSystems", counts(agents, "devicesRequiringReboot", "!needsReboot"));
        JsonObject vm = single(vmm);
        vm.add("hosts", single(where(vmm, v -> str(v, "nodeClass").contains("HOST"))));
        vm.add("guests", single(where(vmm, v -> str(v, "nodeClass").contains("GUEST"))));
        JsonObject health = new JsonObject();
        health.add("agent", agent);
        health.add("cloudMonitors", single(where(vs, v -> str(v, "nodeType").startsWith("CLOUD_MONITOR"))));
        health.add("nms", single(where(vs, v -> str(v, "nodeType").startsWith("NMS"))));
        health.add("vmm", vm);
        health.add("totals", single(vs));
        JsonObject s = new JsonObject();
        s.add("nodeHealth", health);
        String composite = "UNKNOWN";
        for (String h : List.of("HEALTHY", "NEEDS_ATTENTION", "UNHEALTHY")) {
            if (vs.stream().anyMatch(v -> h.equals(str(v, "health")))) {
                composite = h;
            }
        }
        s.addProperty("compositeHealth", composite);
        s.addProperty("pendingApprovalNodeCount", pendingCount);
        JsonObject jobStats = new JsonObject();
        jobStats.addProperty("totalActiveJobCount", vs.stream().mapToInt(v -> id(v, "activeJobCount")).sum());
        s.add("jobs", jobStats);
        return s;
    }

    private List<JsonObject> pending(Integer orgId) {
        return nodes.values().stream().filter(n -> !approved(n) && (orgId == null || id(n, "clientId") == orgId))
                .collect(Collectors.toList());
    }

    private JsonObject orgSummary(JsonObject o) {
        int orgId = id(o, "clientId");
        JsonObject s = summary(scoped(Scope.ORG, orgId), pending(orgId).size());
        for (String k : List.of("clientId", "name", "description", "defaultLocationId", "approvalMode")) {
            s.add(k, o.get(k));
        }
        return s;
    }

    synchronized JsonObject systemDashboard() {
        JsonObject s = summary(scoped(Scope.SYSTEM, 0), pending(null).size());
        JsonArray groupsOut = new JsonArray();
        orgs.values().forEach(o -> groupsOut.add(orgSummary(o)));
        s.add("groups", groupsOut);
        return s;
    }

    synchronized JsonObject orgDashboard(int orgId, Session session) {
        JsonObject s = orgSummary(allowed(org(orgId), session));
        s.add("nodes", array(scoped(Scope.ORG, orgId).stream().map(this::vitals)));
        s.add("pendingNodes", array(pending(orgId).stream().map(this::vitals)));
        return s;
    }

    /** Node lists: which = "maintenance", "servers-offline", "pending-reboot", "pending-approval", "group". */
    synchronized JsonArray nodeList(String which, Scope scope, int id) {
        List<JsonObject> ns;
        if (which.equals("pending-approval")) {
            ns = pending(null);
        } else if (which.equals("group")) {
            JsonObject g = groups.stream().filter(x -> id(x, "id") == id).findFirst().orElseThrow(() -> new Fail(404, "GROUP_NOT_FOUND"));
            List<JsonObject> members = new ArrayList<>();
            g.getAsJsonArray("nodeIds").forEach(e -> { if (nodes.containsKey(e.getAsInt())) members.add(nodes.get(e.getAsInt())); });
            ns = members;
        } else {
            ns = scoped(scope, id);
        }
        Predicate<JsonObject> p = n -> true;
        if (which.equals("maintenance")) {
            p = n -> inMaintenance(id(n, "nodeId"));
        } else if (which.equals("servers-offline")) {
            p = n -> str(n, "nodeClass").endsWith("_SERVER") && n.get("offline").getAsBoolean();
        } else if (which.equals("pending-reboot")) {
            p = n -> n.get("needsReboot").getAsBoolean();
        }
        boolean withOrg = scope == Scope.SYSTEM && !which.equals("group");
        return array(ns.stream().filter(p).map(n -> withOrg ? withOrg(vitals(n), id(n, "clientId")) : vitals(n)));
    }

    synchronized JsonObject nodeOverview(int nodeId, Session session) {
        JsonObject n = node(nodeId);
        allowed(org(id(n, "clientId")), session);
        JsonObject overview = n.getAsJsonObject("overview").deepCopy();
        long[] u = usage(n);
        if (u != null) {
            overview.add("cpu", chart(n, 100, u[0]));
            overview.add("memory", chart(n, u[1], u[2]));
        }
        if (overview.get("overviewType").getAsString().equals("VMHostNodeOverview")) {
            JsonArray vms = new JsonArray();
            for (JsonObject g : nodes.values()) {
                if (g.has("parentNodeId") && id(g, "parentNodeId") == nodeId) {
                    JsonObject vm = nodeRef(g);
                    vm.add("powerState", g.getAsJsonObject("overview").getAsJsonObject("system").get("powerState"));
                    vms.add(vm);
                }
            }
            overview.add("virtualMachines", vms);
        }
        if (n.has("parentNodeId")) {
            overview.add("host", nodeRef(node(id(n, "parentNodeId"))));
        }
        JsonObject r = new JsonObject();
        r.add("vitals", vitals(n));
        r.add("overview", overview);
        JsonElement options = seed.getAsJsonObject("manageOptions").get(str(n, "nodeClass"));
        r.add("manageOptions", options == null ? new JsonArray() : options.deepCopy());
        JsonObject policy = new JsonObject();
        policy.add("name", n.get("policy"));
        r.add("policy", policy);
        return withOrg(r, id(n, "clientId"));
    }

    /** A 12-point usage chart around the given value (empty while the node is offline). */
    private static JsonObject chart(JsonObject n, long max, long around) {
        JsonArray points = new JsonArray();
        for (int i = 0; i < 12 && !n.get("offline").getAsBoolean(); i++) {
            JsonObject p = new JsonObject();
            long val = around + (long) (Math.sin(i + id(n, "nodeId")) * max / 20);
            p.addProperty("val", Math.max(0, Math.min(max, val)));
            points.add(p);
        }
        JsonObject c = new JsonObject();
        c.add("points", points);
        JsonObject o = new JsonObject();
        o.add("chart", c);
        return o;
    }

    /** The organisation, or 403 ACCESS_DENIED when it is among the user's deniedOrganizations. */
    private JsonObject allowed(JsonObject org, Session session) {
        JsonArray denied = session.user.getAsJsonArray("deniedOrganizations");
        if (denied != null && denied.contains(org.get("clientId"))) {
            throw new Fail(403, "ACCESS_DENIED");
        }
        return org;
    }

    /** Takes the organisation's dashboard and devices away from the user with this email. */
    public synchronized void denyOrganization(String email, int orgId) {
        JsonObject user = users.stream().filter(u -> str(u, "email").equalsIgnoreCase(email)).findFirst().orElseThrow();
        if (!user.has("deniedOrganizations")) {
            user.add("deniedOrganizations", new JsonArray());
        }
        user.getAsJsonArray("deniedOrganizations").add(orgId);
    }

    /** Deletes a node with its jobs, threats, patch installs, activities and maintenance. */
    public synchronized void deleteNode(int nodeId) {
        node(nodeId);
        nodes.remove(nodeId);
        Predicate<JsonObject> of = x -> id(x, "nodeId") == nodeId;
        jobs.removeIf(of);
        threats.removeIf(of);
        installs.removeIf(of);
        activities.removeIf(of);
        maintenance.remove(nodeId);
    }

    /** Deletes an organisation with its nodes. */
    public synchronized void deleteOrganization(int orgId) {
        org(orgId);
        new ArrayList<>(nodes.values()).stream().filter(n -> id(n, "clientId") == orgId).forEach(n -> deleteNode(id(n, "nodeId")));
        orgs.remove(orgId);
    }

    /** mode APPROVE or REJECT; body {nodes:[ids]} of pending nodes. A rejected node is removed with its data. */
    synchronized void approval(String mode, JsonObject body) {
        if (!mode.equals("APPROVE") && !mode.equals("REJECT")) {
            throw new Fail(400, "INVALID_MODE");
        }
        List<JsonObject> ns = ids(body).stream().map(this::node).collect(Collectors.toList());
        if (ns.stream().anyMatch(Store::approved)) {
            throw new Fail(400, "NODE_NOT_PENDING");
        }
        for (JsonObject n : ns) {
            int nodeId = id(n, "nodeId");
            if (mode.equals("APPROVE")) {
                n.addProperty("approvalStatus", "APPROVED");
                addActivity(nodeId, "SYSTEM", "NODE_MANUALLY_APPROVED", "Device approved", str(n, "displayName") + " was approved.", 0);
            } else {
                deleteNode(nodeId);
            }
        }
    }

    /** mode NORMAL or FORCED (kept as the node's lastRebootMode); nodes that are down stay as they are. */
    synchronized void reboot(String mode, JsonObject body, Session s) {
        if (!mode.equals("NORMAL") && !mode.equals("FORCED")) {
            throw new Fail(400, "INVALID_MODE");
        }
        List<JsonObject> ns = ids(body).stream().map(this::node).collect(Collectors.toList());
        for (JsonObject n : ns) {
            if (!n.get("offline").getAsBoolean()) {
                rebooted(n, s);
                n.addProperty("lastRebootMode", mode);
            }
        }
    }

    private void rebooted(JsonObject n, Session s) {
        n.addProperty("needsReboot", false);
        n.addProperty("pendingRebootReasons", "");
        JsonObject o = n.getAsJsonObject("overview");
        JsonObject holder = o.has("os") ? o.getAsJsonObject("os") : o.getAsJsonObject("system");
        if (holder != null) {
            holder.addProperty("lastBootTime", now());
        }
        addActivity(id(n, "nodeId"), "SYSTEM", "SYSTEM_REBOOTED", "Reboot requested",
                str(n, "displayName") + " was rebooted by " + str(s.user, "email") + ".", s.userId());
    }

    // ---- maintenance -----------------------------------------------------------------------------

    public synchronized JsonObject maintenanceInfo(int nodeId) {
        node(nodeId);
        JsonObject m = maintenance.get(nodeId);
        if (m == null || (m.has("endTime") && !m.get("endTime").isJsonNull() && m.get("endTime").getAsLong() <= now())) {
            JsonObject none = new JsonObject();
            none.add("disabledOptions", new JsonArray());
            return none;
        }
        JsonObject r = m.deepCopy();
        r.remove("nodeId");
        r.addProperty("agentMaintenanceStatus", inMaintenance(nodeId) ? "IN_MAINTENANCE" : "PENDING");
        return r;
    }

    /** startTime null = now, endTime null = never. */
    synchronized void setMaintenance(int nodeId, JsonObject body) {
        node(nodeId);
        long start = body.has("startTime") && !body.get("startTime").isJsonNull() ? body.get("startTime").getAsLong() : now();
        JsonElement end = body.has("endTime") ? body.get("endTime") : null;
        if (end != null && !end.isJsonNull() && end.getAsLong() <= start) {
            throw new Fail(400, "INVALID_END_TIME");
        }
        JsonObject m = new JsonObject();
        m.addProperty("nodeId", nodeId);
        m.addProperty("startTime", start);
        if (end != null && !end.isJsonNull()) {
            m.add("endTime", end);
        }
        m.add("disabledOptions", body.has("disabledOptions") ? body.get("disabledOptions").deepCopy() : new JsonArray());
        maintenance.put(nodeId, m);
    }

    synchronized void deleteMaintenance(int nodeId) {
        node(nodeId);
        maintenance.remove(nodeId);
    }

    // ---- remote sessions, scripts, wake on LAN ---------------------------------------------------

    private JsonObject reachable(int nodeId, String option) {
        JsonObject n = node(nodeId);
        JsonElement options = seed.getAsJsonObject("manageOptions").get(str(n, "nodeClass"));
        if (options == null || !options.getAsJsonArray().contains(new JsonPrimitive(option))) {
            throw new Fail(400, "ACTION_NOT_SUPPORTED");
        }
        if (n.get("offline").getAsBoolean()) {
            throw new Fail(409, "NODE_OFFLINE");
        }
        return n;
    }

    public synchronized JsonObject rdpOptions(int nodeId) {
        reachable(nodeId, "rdp");
        JsonObject r = seed.getAsJsonObject("rdp").deepCopy();
        r.addProperty("provisioned", r.get("provisioned").getAsBoolean() || rdpProvisioned.contains(nodeId));
        return r;
    }

    /** URLResponse for kind rdp, splashtop, teamviewer or ninjaconnect, built from the node. */
    synchronized JsonObject remoteSession(int nodeId, String kind, String mode, JsonObject body, Session s) {
        JsonObject n = reachable(nodeId, kind);
        String host = enc(str(n, "displayName"));
        String url;
        if (kind.equals("rdp")) {
            boolean auto = bool(body, "auto_provision") || bool(body, "autoProvision");
            if (!auto && !rdpOptions(nodeId).get("provisioned").getAsBoolean()) {
                throw new Fail(400, "RDP_NOT_PROVISIONED");
            }
            String credential = rdpCredential(body);
            rdpProvisioned.add(nodeId);
            String region = str(body, "gateway_region") != null ? str(body, "gateway_region") : str(body, "gatewayRegion");
            JsonObject settings = body.has("connection_settings") ? body.getAsJsonObject("connection_settings")
                    : body.has("connectionSettings") ? body.getAsJsonObject("connectionSettings") : new JsonObject();
            boolean admin = bool(settings, "administrative_session") || bool(settings, "administrativeSession");
            url = "rdp://full%20address=s:" + host + ":3389&gatewayhostname=s:" + enc(region == null ? "auto" : region)
                    + ".gateway.standin.example&administrative%20session=i:" + (admin ? 1 : 0) + credential;
        } else {
            url = "standin-remote://" + kind + "/" + nodeId + "?name=" + host + (mode == null ? "" : "&mode=" + enc(mode))
                    + "&token=" + UUID.randomUUID();
        }
        addActivity(nodeId, "REMOTE_TOOLS", "COMPLETED", "Remote session requested",
                kind + " session to " + str(n, "displayName") + " requested by " + str(s.user, "email") + ".", s.userId());
        JsonObject r = new JsonObject();
        r.addProperty("url", url);
        return r;
    }

    /**
     * The URL part naming the credential_id of an RDP request (a role of the RDP options, or the id of
     * one of their credentials), "" without one; 404 CREDENTIAL_NOT_FOUND for any other value.
     */
    private String rdpCredential(JsonObject body) {
        String id = str(body, "credential_id") != null ? str(body, "credential_id") : str(body, "credentialId");
        if (id == null || id.isEmpty()) {
            return "";
        }
        JsonObject options = seed.getAsJsonObject("rdp").getAsJsonObject("credentialOptions");
        String name = options.getAsJsonArray("roles").contains(new JsonPrimitive(id)) ? id : null;
        for (JsonElement c : options.getAsJsonArray("credentials")) {
            name = str(c.getAsJsonObject(), "id").equals(id) ? str(c.getAsJsonObject(), "name") : name;
        }
        if (name == null) {
            throw new Fail(404, "CREDENTIAL_NOT_FOUND");
        }
        return "&username=s:" + enc(name);
    }

    synchronized JsonObject scriptingOptions(int nodeId) {
        reachable(nodeId, "scripting");
        return seed.getAsJsonObject("scripting").deepCopy();
    }

    /** Deletes every script category, as an administrator would; their scripts are left without one. */
    public synchronized void deleteScriptCategories() {
        JsonObject scripting = seed.getAsJsonObject("scripting");
        scripting.add("categories", new JsonArray());
        scripting.getAsJsonArray("scripts").forEach(s -> s.getAsJsonObject().remove("categoryId"));
    }

    /**
     * RunActionRequest {type, id, uid, parameters, runAs}: a script of the scripting options, or a
     * built-in action by uid (VM power actions change the guest's power state, reboots clear the
     * pending reboot). Leaves an activity.
     */
    synchronized void runScript(int nodeId, JsonObject body, Session s) {
        JsonObject n = node(nodeId);
        JsonObject builtIn = seed.getAsJsonObject("builtInActions").getAsJsonObject(String.valueOf(str(body, "uid")));
        if (builtIn != null) {
            JsonObject system = n.getAsJsonObject("overview").getAsJsonObject("system");
            if (builtIn.has("powerState")) {
                if (system == null || !system.has("powerState")) {
                    throw new Fail(400, "ACTION_NOT_SUPPORTED");
                }
                String power = str(builtIn, "powerState");
                system.addProperty("powerState", power);
                n.addProperty("offline", !power.equals("PoweredOn"));
                n.addProperty("lastContactTime", now());
            } else if (n.get("offline").getAsBoolean()) {
                throw new Fail(409, "NODE_OFFLINE");
            } else {
                rebooted(n, s);
                return;
            }
            addActivity(nodeId, "VIRTUALIZATION", "COMPLETED", str(builtIn, "name"),
                    str(builtIn, "name") + " of " + str(n, "displayName") + " requested by " + str(s.user, "email") + ".", s.userId());
            return;
        }
        boolean action = "ACTION".equals(str(body, "type"));
        JsonObject script = null;
        for (JsonElement e : scriptingOptions(nodeId).getAsJsonArray("scripts")) {
            JsonObject x = e.getAsJsonObject();
            if (action ? "ACTION".equals(str(x, "type")) && str(x, "uid").equals(str(body, "uid"))
                    : !"ACTION".equals(str(x, "type")) && body.has("id") && id(x, "id") == id(body, "id")) {
                script = x;
            }
        }
        if (script == null) {
            throw new Fail(404, "SCRIPT_NOT_FOUND");
        }
        String params = str(body, "parameters");
        String runAs = str(body, "runAs");
        addActivity(nodeId, "SCRIPTING", "START_REQUESTED", "Script started",
                str(script, "name") + (params == null || params.isEmpty() ? "" : " " + params) + " was started by "
                        + str(s.user, "email") + (runAs == null || runAs.isEmpty() ? "" : " as " + runAs) + ".", s.userId());
    }

    synchronized void wakeOnLan(int nodeId, Session s) {
        JsonObject n = node(nodeId);
        if (!n.has("macAddresses") || n.getAsJsonArray("macAddresses").size() == 0) {
            throw new Fail(400, "NO_USABLE_MAC_ADDRESSES");
        }
        // No Wake-on-LAN magic packet is sent here; only an activity naming the node's first MAC
        // address is recorded.
        addActivity(nodeId, "SYSTEM", "COMPLETED", "Wake on LAN sent", "Magic packet sent to "
                + n.getAsJsonArray("macAddresses").get(0).getAsString() + " by " + str(s.user, "email") + ".", s.userId());
    }

    // ---- activities, groups --------------------------------------------------------------------

    /** The activities stored for a node, oldest first, a copy. */
    public synchronized JsonArray nodeActivities(int nodeId) {
        return array(activities.stream().filter(a -> id(a, "nodeId") == nodeId).map(JsonObject::deepCopy));
    }

    private void addActivity(int nodeId, String type, String status, String title, String message, int userId) {
        JsonObject a = new JsonObject();
        a.addProperty("id", activities.stream().mapToInt(x -> id(x, "id")).max().orElse(0) + 1);
        a.addProperty("activityTime", now());
        a.addProperty("nodeId", nodeId);
        a.addProperty("activityType", type);
        a.addProperty("activityStatus", status);
        a.addProperty("status", title);
        a.addProperty("appUserId", userId);
        a.addProperty("message", message);
        activities.add(a);
    }

    /** Newest first; olderThan "BEFORE" with cursor = id of the last activity the app holds gives the next page. */
    synchronized JsonObject activities(Scope scope, int id, String olderThan, int cursor, int pageSize) {
        Set<Integer> ids = scope == Scope.SYSTEM ? nodes.keySet()
                : scoped(scope, id).stream().map(n -> id(n, "nodeId")).collect(Collectors.toSet());
        boolean before = "BEFORE".equalsIgnoreCase(olderThan) && cursor > 0;
        JsonArray out = new JsonArray();
        activities.stream().filter(a -> ids.contains(id(a, "nodeId")) && (!before || id(a, "id") < cursor))
                .sorted(Comparator.comparingInt((JsonObject a) -> id(a, "id")).reversed())
                .limit(Math.max(1, Math.min(pageSize, 100))).forEach(a -> {
                    JsonObject x = a.deepCopy();
                    for (String[] d : new String[][] {{"severity", "NONE"}, {"priority", "NONE"}, {"activityResult", "SUCCESS"}}) {
                        if (!x.has(d[0])) {
                            x.addProperty(d[0], d[1]);
                        }
                    }
                    if (!x.has("appUserId")) {
                        x.addProperty("appUserId", 0);
                    }
                    x.add("type", x.get("activityType"));
                    if (scope == Scope.SYSTEM) {
                        JsonObject n = nodes.get(id(a, "nodeId"));
                        x.add("deviceName", n.get("displayName"));
                        x.add("nodeClass", n.get("nodeClass"));
                    }
                    out.add(x);
                });
        JsonObject r = new JsonObject();
        r.add("activities", out);
        return r;
    }

    /** Deletes a group, as a technician on another screen would. */
    public synchronized void deleteGroup(int id) {
        groups.removeIf(g -> id(g, "id") == id);
    }

    synchronized JsonArray groups() {
        return array(groups.stream().map(g -> {
            JsonObject x = g.deepCopy();
            x.remove("nodeIds");
            return x;
        }));
    }

    // ---- jobs, alerts, threats, patches --------------------------------------------------------

    /** kind JOB (active tasks) or ALERT (triggered conditions). */
    public synchronized JsonArray jobs(String kind, Scope scope, int id) {
        Map<Integer, JsonObject> in = scoped(scope, id).stream().collect(Collectors.toMap(n -> id(n, "nodeId"), n -> n));
        return array(jobs.stream().filter(j -> kind.equals(str(j, "kind")) && in.containsKey(id(j, "nodeId"))).map(j -> {
            JsonObject x = j.deepCopy();
            x.remove("kind");
            x.remove("nodeId");
            return refs(x, in.get(id(j, "nodeId")), scope);
        }));
    }

    /** Resets (ends) a job or alert of the node. */
    public synchronized void resetJob(int nodeId, String uid) {
        node(nodeId);
        if (!jobs.removeIf(j -> id(j, "nodeId") == nodeId && str(j, "uid").equalsIgnoreCase(uid))) {
            throw new Fail(404, "JOB_NOT_FOUND");
        }
    }

    public synchronized JsonArray threats(Scope scope, int id) {
        Map<Integer, JsonObject> in = scoped(scope, id).stream().collect(Collectors.toMap(n -> id(n, "nodeId"), n -> n));
        return array(threats.stream().filter(t -> in.containsKey(id(t, "nodeId")) && !"RESTORED".equals(str(t, "status"))).map(t -> {
            JsonObject x = t.deepCopy();
            x.remove("nodeId");
            return refs(x, in.get(id(t, "nodeId")), scope);
        }));
    }

    /** QUARANTINE moves an active threat to quarantine, DELETE removes it, RESTORE releases it from quarantine. */
    synchronized void threatAction(int nodeId, String action, JsonObject ref) {
        node(nodeId);
        JsonObject t = threats.stream().filter(x -> id(x, "nodeId") == nodeId && (str(x, "threatId").equals(str(ref, "threatId"))
                || str(ref, "threatId") == null && str(x, "name").equals(str(ref, "name")))).findFirst()
                .orElseThrow(() -> new Fail(404, "THREAT_NOT_FOUND"));
        if (!t.getAsJsonArray("actions").contains(new JsonPrimitive(action))) {
            throw new Fail(400, "INVALID_ACTION");
        }
        JsonArray next = new JsonArray();
        if (action.equals("DELETE")) {
            threats.remove(t);
        } else if (action.equals("QUARANTINE")) {
            t.addProperty("status", "QUARANTINED");
            t.addProperty("quarantineId", "q-" + str(t, "threatId"));
            next.add("RESTORE");
            next.add("DELETE");
        } else if (action.equals("RESTORE")) {
            t.addProperty("status", "RESTORED");
        }
        t.add("actions", next);
    }

    /** kind OS or SOFTWARE; one entry per patch and status with the ids of its devices in scope. */
    synchronized JsonArray patches(String kind, Scope scope, int id, List<String> statuses) {
        Map<Integer, JsonObject> in = scoped(scope, id).stream().collect(Collectors.toMap(n -> id(n, "nodeId"), n -> n));
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject p : patches.values()) {
            for (JsonObject i : installs) {
                String st = str(i, "status");
                if (!kind.equals(str(p, "kind")) || !str(p, "id").equals(str(i, "patch")) || !in.containsKey(id(i, "nodeId"))
                        || !statuses.isEmpty() && !statuses.contains(st)) {
                    continue;
                }
                JsonObject x = out.computeIfAbsent(str(p, "id") + "|" + st, k -> {
                    JsonObject o = p.deepCopy();
                    o.remove("kind");
                    o.addProperty("status", st);
                    o.add("devices", new JsonArray());
                    return o;
                });
                x.getAsJsonArray("devices").add(id(i, "nodeId"));
                if (i.has("lastInstallDate") && (!x.has("lastInstallDate")
                        || x.get("lastInstallDate").getAsLong() < i.get("lastInstallDate").getAsLong())) {
                    x.add("lastInstallDate", i.get("lastInstallDate"));
                }
            }
        }
        return array(out.values().stream());
    }

    /**
     * action APPROVE or REJECT for [{identifier, name, devices?}]: the patch on nodeId (device scope)
     * or on each of its devices (node ids; NodeReference objects are accepted too) becomes APPROVED or REJECTED.
     */
    synchronized void patchOverride(String kind, Integer nodeId, String action, JsonArray body) {
        if (!"APPROVE".equals(action) && !"REJECT".equals(action)) {
            throw new Fail(400, "INVALID_ACTION");
        }
        if (nodeId != null) {
            node(nodeId);
        }
        for (JsonElement e : body) {
            JsonObject ref = e.getAsJsonObject();
            JsonObject p = patches.get(str(ref, "identifier"));
            if (p == null || !kind.equals(str(p, "kind"))) {
                throw new Fail(404, "PATCH_NOT_FOUND");
            }
            Set<Integer> on = new HashSet<>();
            if (nodeId != null) {
                on.add(nodeId);
            } else if (ref.has("devices")) {
                ref.getAsJsonArray("devices").forEach(d -> on.add(d.isJsonObject() ? id(d, "id") : d.getAsInt()));
            }
            installs.stream().filter(i -> str(i, "patch").equals(str(p, "id")) && on.contains(id(i, "nodeId")))
                    .forEach(i -> i.addProperty("status", action.equals("APPROVE") ? "APPROVED" : "REJECTED"));
        }
    }

    /** Status of a patch on a node (PENDING, FAILED, APPROVED, REJECTED); null when the node has no install of it. */
    public synchronized String patchStatus(String patchId, int nodeId) {
        return installs.stream().filter(i -> str(i, "patch").equals(patchId) && id(i, "nodeId") == nodeId)
                .map(i -> str(i, "status")).findFirst().orElse(null);
    }

    // ---- search, preferences -------------------------------------------------------------------

    synchronized JsonObject search(JsonObject body) {
        String query = str(body, "query") == null ? "" : str(body, "query");
        String q = query.trim().toLowerCase();
        int limit = body.has("limit") ? id(body, "limit") : 20;
        List<JsonObject> items = new ArrayList<>();
        if (!q.isEmpty()) {
            for (JsonObject o : orgs.values()) {
                if (str(o, "name").toLowerCase().contains(q)) {
                    items.add(match(id(o, "clientId"), str(o, "name"), "ORGANIZATION", "name", str(o, "name"), str(o, "description"), new JsonObject()));
                }
            }
            for (JsonObject n : nodes.values()) {
                JsonObject ov = n.getAsJsonObject("overview");
                JsonArray ips = ov.has("network") && ov.getAsJsonObject("network").has("privateIps")
                        ? ov.getAsJsonObject("network").getAsJsonArray("privateIps") : new JsonArray();
                String ip = null;
                for (JsonElement e : ips) {
                    ip = ip == null && e.getAsString().contains(q) ? e.getAsString() : ip;
                }
                if (approved(n) && (str(n, "displayName").toLowerCase().contains(q) || ip != null)) {
                    JsonObject details = new JsonObject();
                    details.add("clientName", orgs.get(id(n, "clientId")).get("name"));
                    details.add("nodeType", n.get("nodeType"));
                    details.add("nodeClass", n.get("nodeClass"));
                    boolean byName = str(n, "displayName").toLowerCase().contains(q);
                    items.add(match(id(n, "nodeId"), str(n, "displayName"), "DEVICE", byName ? "name" : "ipAddress",
                            byName ? str(n, "displayName") : ip, "", details));
                }
            }
            for (JsonObject g : groups) {
                if (str(g, "name").toLowerCase().contains(q)) {
                    items.add(match(id(g, "id"), str(g, "name"), "GROUP", "name", str(g, "name"), str(g, "description"), new JsonObject()));
                }
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("query", query);
        r.add("items", array(items.stream().limit(Math.max(0, limit))));
        return r;
    }

    private static JsonObject match(int id, String name, String type, String attr, String value, String description, JsonObject details) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("name", name);
        m.addProperty("type", type);
        m.addProperty("matchAttr", attr);
        m.addProperty("matchAttrValue", value);
        m.addProperty("description", description);
        m.add("details", details);
        return m;
    }

    synchronized JsonObject preferences(Session s) {
        return preferences.computeIfAbsent(s.userId(), k -> seed.getAsJsonObject("preferences").deepCopy()).deepCopy();
    }

    /** The stored preferences of a user, the live object the next GET copies (a test may change it). */
    public synchronized JsonObject preferencesOf(String email) {
        JsonObject user = users.stream().filter(u -> u.get("email").getAsString().equalsIgnoreCase(email)).findFirst().get();
        return preferences.computeIfAbsent(id(user, "id"), k -> seed.getAsJsonObject("preferences").deepCopy());
    }

    /** source USER: back to the account's settings, only notification.enabled is taken; otherwise the body replaces the stored preferences. */
    synchronized JsonObject setPreferences(Session s, JsonObject body) {
        JsonObject stored = preferences(s);
        if ("USER".equals(str(body, "source"))) {
            stored.addProperty("source", "USER");
            JsonObject n = body.has("notification") ? body.getAsJsonObject("notification") : new JsonObject();
            if (n.has("enabled")) {
                stored.getAsJsonObject("notification").add("enabled", n.get("enabled"));
            }
        } else if (body.has("notification") && body.get("notification").isJsonObject()) {
            stored = body.deepCopy();
        } else {
            throw new Fail(400, "INVALID_PREFERENCES");
        }
        preferences.put(s.userId(), stored);
        return stored.deepCopy();
    }

    // ---- helpers ---------------------------------------------------------------------------------

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int id(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v != null && !v.isJsonNull() && v.getAsBoolean();
    }

    private static List<Integer> ids(JsonObject body) {
        List<Integer> ids = new ArrayList<>();
        if (body.has("nodes")) {
            body.getAsJsonArray("nodes").forEach(e -> ids.add(e.getAsInt()));
        }
        return ids;
    }

    private static JsonArray array(java.util.stream.Stream<JsonObject> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
