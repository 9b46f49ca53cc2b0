// Stand-in for the monitoring server's WAMP router, for tests/runs here: what the router needs from the data.
package standin.wamp;

import com.google.gson.JsonArray;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data as the WAMP router sees it. Node ids are the REST node ids. The router
 * calls these methods from its own threads; implementations synchronise as their store needs.
 */
public interface WampBackend {

    /**
     * The {@code secret} of the {@code connect} credentials that a login answer gave to the client
     * that sends this HELLO authid ({@code "<sessionKey>@web.<domain>.vendor.example"}), or null when
     * no login gave one (the router then refuses the session).
     */
    String secret(String authid);

    /** The node as its agent reports it now, or null when no agent of that node is connected. */
    Node node(int nodeId);

    /** Ends the process; false when the node has no process with this pid. */
    boolean terminateProcess(int nodeId, int pid);

    /**
     * Sets a service's {@code status} ("running" or "stopped") and/or {@code startType} ("Disabled",
     * "Manual", "Automatic" or "Automatic (Delayed Start)"); null leaves that field as it is. False when the node has no such service.
     */
    boolean controlService(int nodeId, String name, String status, String startType);

    /** Base figures of a node; the router varies the live values around them with the time. */
    class Node {
        /** CPU load in percent. */
        public double cpuPct;
        /** Physical memory and its used part, in bytes. */
        public long memoryTotal;
        public long memoryUsed;
        /** Users logged on, and the last user input (epoch seconds); idle time = now - lastInput. */
        public int loggedOnUsers;
        public long lastInput;
        /** Physical disk name -> volume letters, e.g. "PhysicalDrive0" -> ["C", "D"]. */
        public Map<String, List<String>> disks = new LinkedHashMap<>();
        /** Network adapter name -> link speed in bits per second. */
        public Map<String, Long> adapters = new LinkedHashMap<>();
        /** Task-manager processes and services in the live data's shape (pid, name, cpuPct, wset, ...; name, start_type, status, ...). */
        public JsonArray processes = new JsonArray();
        public JsonArray services = new JsonArray();
    }
}
