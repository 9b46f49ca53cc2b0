/*
 * Keeps one shared WAMP session to the server alive and runs agent calls over it. initWamp stores
 * the credentials, resets state and starts a Timer whose run() opens a new Session with
 * challenge-response auth whenever no connection or attempt is in progress. The flags isConnected
 * and isRequesting are shared by the timer, the auth challenge handler and the session callbacks,
 * and together they decide when run() starts a new attempt. Once joined, callers subscribe to
 * agent live data and invoke remote procedures on topics named "<agentId>.<suffix>", with answers
 * passed to the listener interfaces. Registered connection listeners are told of each join and
 * disconnect.
 */
package com.obsaro.mobile.dashboard.client.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.obsaro.mobile.dashboard.client.api.wamp.IWampAgentLiveDataResponse;
import com.obsaro.mobile.dashboard.client.api.wamp.IWampConnectionListener;
import com.obsaro.mobile.dashboard.client.api.wamp.IWampIdleTimeResponse;
import com.obsaro.mobile.dashboard.client.api.wamp.IWampTaskManagerProcessEndResponse;
import com.obsaro.mobile.dashboard.client.api.wamp.IWampTaskManagerServiceControlResponse;
import com.obsaro.mobile.dashboard.client.model.login.WAMPCredentials;
import com.obsaro.mobile.dashboard.models.Account;

import io.crossbar.autobahn.wamp.Client;
import io.crossbar.autobahn.wamp.Session;
import io.crossbar.autobahn.wamp.auth.ChallengeResponseAuth;
import io.crossbar.autobahn.wamp.types.CallOptions;
import io.crossbar.autobahn.wamp.types.Challenge;
import io.crossbar.autobahn.wamp.types.ChallengeResponse;
import io.crossbar.autobahn.wamp.types.CloseDetails;
import io.crossbar.autobahn.wamp.types.EventDetails;
import io.crossbar.autobahn.wamp.types.SessionDetails;
import io.crossbar.autobahn.wamp.types.Subscription;
import io.crossbar.autobahn.wamp.types.TransportOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;

public class WampManager {
    /**
     * Replaced by a fresh Session on each connect attempt, so callbacks from an older session can
     * be told apart by identity.
     */
    private volatile Session wampSession;
    /**
     * Created eagerly with the class, so getInstance always returns this one object.
     */
    private static volatile WampManager instance = new WampManager();
    private volatile boolean isConnected;
    /**
     * Set while a connect attempt is under way so the 5 s timer does not start a second one;
     * cleared by the auth challenge, onJoin and onDisconnect.
     */
    private volatile boolean isRequesting;
    /**
     * Keyed by tag, so adding a listener under an existing tag replaces the earlier one.
     */
    private HashMap<String, IWampConnectionListener> connectionListeners = new HashMap<>();
    /**
     * Maps a live-data topic to its callback; recreated empty by each initWamp, which drops
     * earlier entries.
     */
    private HashMap<String, IWampAgentLiveDataResponse> liveDataListeners;
    /**
     * Maps an agent id to its live-data subscription so unsubscribeAgent can find it.
     */
    private HashMap<String, Subscription> subscriptions;
    /**
     * Counts attempts since the last join or initWamp; it is only logged.
     */
    private short attempts;
    private WAMPCredentials credentials;
    private Timer timer;


    public static WampManager getInstance() {
        return instance;
    }

    private WampManager() {
    }

    /**
     * Sets isRequesting only when no session is established, which stops run() from starting new
     * attempts until something clears the flag.
     */
    public void disconnect() {
        if (!isWampSessionEstablished()) {
            isRequesting = true;
        }
    }

    /**
     * Clears both the attempt counter and the request flag and marks the session live, then
     * notifies every registered listener.
     */
    private void onJoin(Session session, SessionDetails details) {
        Log.i("WAMP", "onJoin " + session.getID());
        wampSession = session;
        attempts = 0;
        isConnected = true;
        isRequesting = false;
        for (String key : connectionListeners.keySet()) {
            IWampConnectionListener listener = connectionListeners.get(key);
            if (null != listener) {
                listener.onWampConnected();
            }
        }
    }

    private void onConnect(Session session) {
        Log.i("WAMP", "onConnected " + session.getID());
    }

    private void onLeave(Session session, CloseDetails details) {
        Log.i("WAMP", "onLeave " + session.getID());
    }

    private void onDisconnect(Session session, boolean wasClean) {
        // Logging comes first so disconnects of discarded sessions are still recorded.
        Log.i("WAMP", "onDisconnected " + session.getID());
        // An older session from a previous attempt may still report its disconnect; ignoring it
        // keeps that from clearing the state of the current one.
        if (session != wampSession) {
            return;
        }
        isConnected = false;
        isRequesting = false;
        for (String key : connectionListeners.keySet()) {
            IWampConnectionListener listener = connectionListeners.get(key);
            if (null != listener) {
                listener.onWampDisconnected();
            }
        }
    }


    /**
     * All three checks are needed: isConnected can still be true after a session object exists but
     * before its transport is up, and the reverse.
     */
    public boolean isWampSessionEstablished() {
        return null != wampSession && wampSession.isConnected() && isConnected;
    }

    public void addConnectionListener(String tag, IWampConnectionListener listener) {
        connectionListeners.put(tag, listener);
    }

    public void removeConnectionListener(String tag) {
        connectionListeners.remove(tag);
    }


    /**
     * Init wamp
     */
    public void initWamp(WAMPCredentials credentials) {
        // A null argument leaves the earlier credentials, timer and session untouched.
        if (null == credentials) {
            return;
        }
        this.credentials = credentials;
        // Leaves the old session before the maps are reset so its subscriptions stop feeding
        // listeners that are about to be dropped.
        if (null != wampSession && wampSession.isConnected()) {
            wampSession.leave();
        }
        liveDataListeners = new HashMap<>();
        subscriptions = new HashMap<>();
        isConnected = false;
        isRequesting = false;
        attempts = 0;
        // Each call replaces the Timer of an earlier call.
        start();
    }

    private void start() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                WampManager.this.run();
            }
        };
        // Fires at once and then every 5000 ms; each tick calls run(), which does nothing while
        // connected or requesting.
        timer.scheduleAtFixedRate(task, 0, 5000);
    }

    private void run() {
        // Only starts an attempt when neither flag is set, so at most one attempt is pending at a
        // time.
        if (!isConnected && !isRequesting) {
            attempts++;
            Log.i("WAMP", "Connect attempt " + attempts);
            isRequesting = true;
            // The session gets an executor that posts to the main looper, so its callbacks run on
            // the Android main thread.
            wampSession = new Session(new Handler(Looper.getMainLooper())::post);

            String authidChallenge = String.format(Locale.getDefault(), "%s%s%s%s",Account.getInstance().getAppSession(),"@web."
                    ,credentials.getDomain(),".vendor.example");

            NinjaChallengeResponseAuth challenge =
                    new NinjaChallengeResponseAuth(authidChallenge, credentials.getSecret());
            Client client = new Client(wampSession, credentials.getUrl(),
                    credentials.getRealm(), challenge);
            if (null != wampSession) {
                wampSession.addOnConnectListener(this::onConnect);
                wampSession.addOnDisconnectListener(this::onDisconnect);
                wampSession.addOnJoinListener(this::onJoin);
                wampSession.addOnLeaveListener(this::onLeave);
                TransportOptions options = new TransportOptions();
                // Raises the accepted frame payload to 1 MiB.
                options.setMaxFramePayloadSize(1048576);
                client.connect(options);
            } else {
                isRequesting = false;
            }
        }
    }

    /**
     * Assumes initWamp has run and a session exists, since it uses wampSession and the maps
     * without checking them. Two independent requests are sent: a subscribe to
     * "<agentId>.live.data" and a call to "<agentId>.live.enable" that asks for six data streams
     * every 5 units.
     */
    public void subscribeAgent(String agentId, IWampAgentLiveDataResponse response) {
        CompletableFuture<Subscription> subscriptionFuture =
                wampSession.subscribe(String.format(Locale.getDefault(),"%s.live.data", agentId), this::onEvent);
        subscriptionFuture.whenComplete((subscription, throwable) -> {
            if (throwable == null) {
                // Keyed by the topic reported by the subscription, the same key onEvent looks up
                // with details.topic.
                liveDataListeners.put(subscription.topic, response);
                subscriptions.put(agentId, subscription);
                System.out.println("Subscribed to topic " + subscription.topic);
                response.onSubscribed();
            } else {
                throwable.printStackTrace();
            }
        });

        String topic = String.format(Locale.getDefault(),"%s.live.enable", agentId);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("interval", 5);
        String[] parts = {"cpu", "memory", "disk", "network", "process", "service"};
        params.put("stream", parts);

        // The first answer to the enable call is passed to the same live-data callback as later
        // events; errors are ignored.
        wampSession.call(topic, params).whenCompleteAsync((callResult, throwable) -> {
            if (null == throwable) {
                response.onWampAgentLiveDataResponse(callResult.kwresults);
            }
        });
    }

    /**
     * Forwards only the first positional argument, and only when it is a Map and a listener is
     * registered for the event's topic.
     */
    private void onEvent(List<Object> args, Map<String, Object> kwargs, EventDetails details) {
        Log.i("Wamp.Event", args.get(0).toString());
        if (null != liveDataListeners && null != liveDataListeners.get(details.topic)) {
            Object object = args.get(0);
            if (object instanceof Map) {
                liveDataListeners.get(details.topic).onWampAgentLiveDataResponse((Map) args.get(0));
            }
        }
    }

    public void unsubscribeAgent(String agentId) {
        if (!isWampSessionEstablished())
            return;

        // The map entry stays after unsubscribing, so a later subscribeAgent for the same agent
        // overwrites it.
        if (subscriptions != null && subscriptions.get(agentId) != null) {
            Subscription subscription = subscriptions.get(agentId);
            if (subscription != null && subscription.isActive()) {
                try {
                    wampSession.unsubscribe(subscription).whenComplete((unsubscribedReply, throwable) -> {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    });
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports (-1, 0) when not connected or when the call fails, so callers can tell failure from
     * a zero idle time.
     */
    public void callIdleTime(String agentId, IWampIdleTimeResponse response) {
        if (!isWampSessionEstablished()) {
            Log.w("WAMP", "Get Idle time error: wamp not connected");
            response.onWampIdleTimeResponse(-1, 0);
            return;
        }
        String topic = String.format(Locale.getDefault(),"%s.get_idle_time", agentId);
        // This callback runs on the default async executor, not on the main thread.
        wampSession.call(topic).whenCompleteAsync((callResult, error) -> {
            if (null != error) {
                Log.w("WAMP", "Get Idle time error: " + error.getLocalizedMessage());
                response.onWampIdleTimeResponse(-1, 0);
            } else {
                Object idleTime = callResult.kwresults.get("idleTime");
                Object loggedOnUserCount = callResult.kwresults.get("loggedOnUserCount");
                // Both values are expected as strings; for example kwresults idleTime "120" and
                // loggedOnUserCount "2" give (120, 2), and a missing key gives 0.
                long time = (idleTime != null) ? Long.parseLong((String) idleTime) : 0L;
                int count = (loggedOnUserCount != null) ? Integer.parseInt((String) loggedOnUserCount) : 0;
                Log.i("WAMP", "Get Idle time: " + time + ", " + count);
                response.onWampIdleTimeResponse(time, count);
            }
        });

    }

    public void terminateProcess(int processId, String processName, String agentId,
                                 IWampTaskManagerProcessEndResponse response) {
        if (!isWampSessionEstablished()) {
            response.onWampTaskManagerProcessEndCancelled();
            return;
        }
        String topic = String.format(Locale.getDefault(),"%s.rmm.os.process.terminate", agentId);

        // The process id and name are sent as positional arguments, and child processes are asked
        // not to be terminated.
        List<Object> args = new ArrayList<>();
        args.add(processId);
        args.add(processName);

        Map<String, Object> kwargs = new HashMap<>();
        kwargs.put("terminate_children", "no");

        // Answered on the main thread after the live data that came before it, which still lists the process.
        wampSession.call(topic, args, kwargs, new CallOptions(0)).whenCompleteAsync((callResult, e) -> {
            // The throwable is null on success, so the callback tells success from failure by it
            // alone.
            response.onWampTaskManagerProcessEndResponse(e);
        }, new Handler(Looper.getMainLooper())::post);
    }

    public void applyActionForService(String serviceName, String action, String agentId,
                                      IWampTaskManagerServiceControlResponse response) {
        if (!isWampSessionEstablished()) {
            response.onWampTaskManagerServiceActionCancelled();
            return;
        }
        applyServiceControl("control", serviceName, action, agentId, response);
    }

    public void applyStartTypeService(String serviceName, String startTypeId, String agentId,
                                      IWampTaskManagerServiceControlResponse response) {
        if (!isWampSessionEstablished()) {
            response.onWampTaskManagerServiceStartTypeCancelled();
            return;
        }
        applyServiceControl("starttype", serviceName, startTypeId, agentId, response);
    }

    /**
     * Sends the positional arguments as [value, event, serviceName] to
     * "<agentId>.rmm.os.service.control".
     */
    private void applyServiceControl(String event, String serviceName, String val,
                                     String agentId,
                                     IWampTaskManagerServiceControlResponse response) {
        String topic = String.format(Locale.getDefault(),"%s.rmm.os.service.control", agentId);
        Object[] arr = new Object[] {val, event, serviceName};
        wampSession.call(topic, arr).whenCompleteAsync((callResult, e) -> {
            // The event string picks the callback: "control" reports an action result, any other
            // event, here "starttype", reports a start type result.
            if (event.equalsIgnoreCase("control")) {
                response.onWampTaskManagerServiceActionResponse(e);
            } else {
                response.onWampTaskManagerServiceStartTypeResponse(e);
            }
        });
    }

    /**
     * Extends the library challenge-response auth to record the server's auth id and update the
     * connection flags before the response is computed.
     */
    class NinjaChallengeResponseAuth extends ChallengeResponseAuth {

        NinjaChallengeResponseAuth(String authId, String password) {
            super(authId, password);
        }

        @Override
        public CompletableFuture<ChallengeResponse> onChallenge(Session session, Challenge challenge) {
            // Clearing the flag here ends the pending attempt; if the checks below leave
            // isConnected false, the next timer tick starts a new one.
            isRequesting = false;
            String str = (String) challenge.extra.get("challenge");
            Gson gson = new Gson();
            try {
                JsonObject challengeExtra = gson.fromJson(str, JsonObject.class);
                if (null != challengeExtra) {
                    // toString on a JSON string element keeps its quotes; for example "org.user.x"
                    // yields "\"org.user.x\"", which splits into three parts, and the first two
                    // become "org.user" after quotes are removed.
                    String srcAuthId = challengeExtra.get("authid").toString();
                    String[] parts = srcAuthId.split("\\.");
                    if (parts.length > 2) {
                        String authId = String.format(Locale.getDefault(), "%s.%s"
                                , parts[0], parts[1]).replace("\"", "");
                        Account.getInstance().setWampAuthId(authId);
                        Log.i("WAMP", "Wamp. Session established: " + srcAuthId);
                        isConnected = true;
                        attempts = 0;
                    } else {
                        isConnected = false;
                    }
                } else {
                    isConnected = false;
                }
            }
            catch ( JsonParseException ex) {
                isConnected = false;
                Log.e("WAMP", "Connection error");
            }
            // The response is still computed by the base class even when the checks failed, so a
            // join can follow.
            return super.onChallenge(session, challenge);
        }
    }
}
