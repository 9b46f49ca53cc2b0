// Stand-in for the monitoring server, for tests and local runs here only: starts its REST part
// (StandInServer) and its WAMP router (wamp.WampRouter) on one Store, and tells logins the router's URL.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.wamp.WampBackend;
import standin.wamp.WampRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StandIn implements WampBackend {

    private static final List<String> START_TYPES =
            Arrays.asList("Disabled", null, "Manual", "Automatic", "Automatic (Delayed Start)");

    public final StandInServer rest;
    public final WampRouter wamp;

    private StandIn(int restPort, int wampPort) throws Exception {
        rest = StandInServer.start(restPort, null);
        wamp = new WampRouter(wampPort, this);
        wamp.start();
        rest.setWampUrl(wamp.url());
    }

    /** Both servers on free ports. */
    public static StandIn start() {
        try {
            return new StandIn(0, 0);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in did not start", e);
        }
    }

    public Store store() {
        return rest.store();
    }

    /** The app's environment setting for this stand-in, localhost:<port>. */
    public String environment() {
        return "localhost:" + rest.restPort();
    }

    public void stop() {
        rest.stop();
        wamp.stop();
    }

    @Override
    public String secret(String authid) {
        return store().wampSecret(authid);
    }

    @Override
    public Node node(int nodeId) {
        JsonObject data = store().nodeData(nodeId);
        JsonArray processes = store().processes(nodeId);
        if (data == null || processes == null || data.get("offline").getAsBoolean()) {
            return null;
        }
        Node node = new Node();
        node.cpuPct = data.get("cpuPct").getAsDouble();
        node.memoryTotal = data.get("memoryTotal").getAsLong();
        node.memoryUsed = data.get("memoryUsed").getAsLong();
        node.loggedOnUsers = data.get("loggedOnUserCount").getAsInt();
        node.lastInput = data.get("lastInput").getAsLong();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("disks").entrySet()) {
            List<String> volumes = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(v -> volumes.add(v.getAsString()));
            node.disks.put(e.getKey(), volumes);
        }
        data.getAsJsonObject("adapters").entrySet().forEach(e -> node.adapters.put(e.getKey(), e.getValue().getAsLong()));
        node.processes = processes;
        node.services = store().services(nodeId);
        return node;
    }

    @Override
    public boolean terminateProcess(int nodeId, int pid) {
        return store().terminateProcess(nodeId, pid);
    }

    @Override
    public boolean controlService(int nodeId, String name, String status, String startType) {
        if (startType != null) {
            return store().setServiceStartType(nodeId, name, String.valueOf(START_TYPES.indexOf(startType)));
        }
        return store().controlService(nodeId, name, "stopped".equals(status) ? "stop" : "start");
    }

    /** Standalone: starts both on free ports and prints their URLs. */
    public static void main(String[] args) throws Exception {
        StandIn s = start();
        System.out.println("Stand-in monitoring server, REST: " + s.rest.baseUrl());
        System.out.println("WAMP router: " + s.wamp.url());
        System.out.println("App environment setting: " + s.environment());
        System.out.println("Trust store (PKCS12, password " + StandInServer.KEYSTORE_PASSWORD + "): "
                + StandInServer.keyStoreFile());
        Thread.currentThread().join();
    }
}
