/*
 * Wraps a generated REST client in one eagerly created singleton that the app calls for login,
 * dashboards, device lists, jobs, alerts, threats, patches and remote sessions. Whenever
 * initDefaultApi or initAuthorizedApi runs, including on construction, it builds an ApiClient
 * aimed at the current environment's /ws base. That client carries the stored session as a bearer
 * token when one exists, becomes the shared default client, and is kept in the api field that
 * every endpoint method uses. Most endpoint methods pass their arguments straight through, while
 * list methods re-sort or filter the server's result in place before returning it. Two helpers
 * turn an ApiException into a Sentry event or a user-facing message, and the iconByNodeClass
 * overloads map device classes to drawable resources.
 */
package com.obsaro.mobile.dashboard.client.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obsaro.mobile.dashboard.NinjaApplication;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.ApiClient;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.auth.OAuth;
import com.obsaro.mobile.dashboard.client.model.activities.ActivitiesListResponse;
import com.obsaro.mobile.dashboard.client.model.activities.ActivityModelWithNodeRef;
import com.obsaro.mobile.dashboard.client.model.activities.SystemActivitiesListResponse;
import com.obsaro.mobile.dashboard.client.model.groups.GroupModelBrief;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJobWithNodeAndOrgRef;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJobWithNodeRef;
import com.obsaro.mobile.dashboard.client.model.login.MFALoginRequest;
import com.obsaro.mobile.dashboard.client.model.login.MobileLoginRequest;
import com.obsaro.mobile.dashboard.client.model.login.MobileLoginResponse;
import com.obsaro.mobile.dashboard.client.model.node.MaintenanceInfoRequest;
import com.obsaro.mobile.dashboard.client.model.node.NodeIdList;
import com.obsaro.mobile.dashboard.client.model.node.NodeReference;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverviewResponse;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;
import com.obsaro.mobile.dashboard.client.model.patches.MultiNodePatchReferenceDTO;
import com.obsaro.mobile.dashboard.client.model.patches.OsPatch;
import com.obsaro.mobile.dashboard.client.model.patches.PatchReferenceDTO;
import com.obsaro.mobile.dashboard.client.model.patches.SoftwarePatch;
import com.obsaro.mobile.dashboard.client.model.preferences.MobileDevicePreferences;
import com.obsaro.mobile.dashboard.client.model.remote.MobileRDPOptions;
import com.obsaro.mobile.dashboard.client.model.remote.NodeScriptingOptions;
import com.obsaro.mobile.dashboard.client.model.remote.RDPInitTunnelBasicRequest;
import com.obsaro.mobile.dashboard.client.model.remote.RunActionRequest;
import com.obsaro.mobile.dashboard.client.model.remote.URLResponse;
import com.obsaro.mobile.dashboard.client.model.search.QuickSearchRequest;
import com.obsaro.mobile.dashboard.client.model.search.QuickSearchResult;
import com.obsaro.mobile.dashboard.client.model.session.SessionAttributesResponse;
import com.obsaro.mobile.dashboard.client.model.threats.Threat;
import com.obsaro.mobile.dashboard.client.model.threats.ThreatReference;
import com.obsaro.mobile.dashboard.client.model.threats.ThreatWithNodeAndOrgRef;
import com.obsaro.mobile.dashboard.client.model.threats.ThreatWithNodeRef;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeMaintenanceInfo;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummaryWithOrgRef;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.SystemOrganizationPivotVitalsSummary;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.VitalsSummary;
import com.obsaro.mobile.dashboard.models.Account;

import io.sentry.Sentry;
import io.sentry.event.EventBuilder;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class ApiManager {

    /**
     * Created eagerly when the class loads, so the constructor, and with it the read of the stored
     * environment and session, runs on first use of ApiManager; getInstance never creates another
     * instance.
     */
    private static volatile ApiManager instance = new ApiManager();

    /**
     * Endpoint object used by every request method; it is replaced, not mutated, each time
     * initDefaultApi or initAuthorizedApi runs, so only calls made after a re-init go out with the
     * new token and host.
     */
    private DefaultApi api;

    /**
     * Orders nodes alphabetically by display name, ignoring case; the node list methods below sort
     * their results in place with it.
     */
    private Comparator<NodeVitalsSummary> nodesComparator = (n1, n2) -> n1.getDisplayName().compareToIgnoreCase(n2.getDisplayName());

    /**
     * Orders jobs newest first by update time: for times 200 and 100 the job at 200 gets -1 and so
     * comes before the one at 100, while equal times return 0 and keep their relative order
     * because List.sort is stable.
     */
    private Comparator<NodeJob> jobComparator = new Comparator<NodeJob>() {
        @Override
        public int compare(NodeJob job1, NodeJob job2) {
            if (job1.getUpdateTime().equals(job2.getUpdateTime())) {
                return 0;
            } else if (job1.getUpdateTime().longValue() > job2.getUpdateTime().longValue()) {
                return -1;
            } else {
                return 1;
            }
        }
    };

    /**
     * Sorts node-level threats by threat name only, ignoring case.
     */
    private Comparator<Threat> threatComparator = (t1, t2) -> t1.getName().compareToIgnoreCase(t2.getName());

    /**
     * Within one organization's threats, groups entries by node display name and, for the same
     * node, orders them by threat name; both comparisons ignore case.
     */
    private Comparator<ThreatWithNodeRef> threatWithNodeComparator = (t1, t2) -> {
        int res = t1.getNode().getDisplayName().compareToIgnoreCase(t2.getNode().getDisplayName());
        if (res != 0) {
            return res;
        }

        return t1.getName().compareToIgnoreCase(t2.getName());
    };

    /**
     * Three-level ordering for system-wide threats: organization name, then node display name,
     * then threat name, each ignoring case, so a later key is consulted only when all earlier ones
     * tie.
     */
    private Comparator<ThreatWithNodeAndOrgRef> threatWithOrgComparator = (t1, t2) -> {
        int res = t1.getOrganization().getName().compareToIgnoreCase(t2.getOrganization().getName());
        if (res != 0) {
            return res;
        }

        res = t1.getNode().getDisplayName().compareToIgnoreCase(t2.getNode().getDisplayName());
        if (res != 0) {
            return res;
        }

        return t1.getName().compareToIgnoreCase(t2.getName());
    };

    /**
     * OS patches sort by name and software patches by title, both ignoring case.
     */
    private Comparator<OsPatch> osPatchesComparator = (patch1, patch2) -> patch1.getName().compareToIgnoreCase(patch2.getName());

    private Comparator<SoftwarePatch> softPatchesComparator = (patch1, patch2) -> patch1.getTitle().compareToIgnoreCase(patch2.getTitle());


    /**
     * Private, so the static instance is the only one; it builds the client right away so that api
     * is set before any request method can run.
     */
    private ApiManager() {
        // initialize api client with base path set up
        initAuthorizedApi();
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static ApiManager getInstance() {
        return instance;
    }

    /**
     * Generate API URL host depending on settings
     *
     * @return the api host
     */
    private String getApiHost() {
        String result;
        String appEnvironment = Account.getInstance().getAppEnvironment();

        result = String.format("https://%s/ws", appEnvironment);
        return result;
    }

    /**
     * Creates a client without an access token, sets its base path to the current environment
     * host and installs it as the shared default client.
     */
    public void initDefaultApi() {
        // init API client
        ApiClient ninjaDefaultClient = new ApiClient(new OAuth());

        // update base path for api client
        ninjaDefaultClient.setBasePath(getApiHost());
        // Installing it as the shared default means other code that asks Configuration for a
        // client gets this same unauthenticated one.
        com.obsaro.mobile.dashboard.client.Configuration.setDefaultApiClient(ninjaDefaultClient);

        api = new DefaultApi(ninjaDefaultClient);
    }

    /**
     * Chooses between a token-bearing client and the default one based on the stored session; call
     * it again after the session changes so that api and the shared default client reflect it,
     * since neither updates on its own.
     */
    public void initAuthorizedApi() {
        // check whether token is set
        if (Account.getInstance().getAppSession() == null) {
            // token is not set, generate default client
            initDefaultApi();
        } else {
            // init API client
            OAuth bearerToken = new OAuth();
            // The session string is sent as the OAuth access token on every request made through
            // this client.
            bearerToken.setAccessToken(Account.getInstance().getAppSession());

            ApiClient ninjaTokenClient = new ApiClient(bearerToken);

            // update base path for api client
            ninjaTokenClient.setBasePath(getApiHost());

            // Replaces any earlier shared default client, including an unauthenticated one set by
            // initDefaultApi.
            com.obsaro.mobile.dashboard.client.Configuration.setDefaultApiClient(ninjaTokenClient);

            api = new DefaultApi(ninjaTokenClient);
        }

    }

    /**
     * Examine error and generate Sentry event if needed.
     *
     * @param exception the exception
     */
    public void validateError(ApiException exception) {
        if (exception == null) {
            return;
        }

        // The numeric status is turned into text and only its first digit is checked: 404 and 503
        // go on to be reported, while 200, 302 or a code of 0 return without an event, as does a
        // null exception above.
        String statusCode = String.valueOf(exception.getCode());

        // only handle 4xx and 5xx responses
        if (!statusCode.startsWith("4") && !statusCode.startsWith("5")) {
            return;
        }

        // Every reported event carries the exception message, the current time, the app
        // environment and the status code; the steps below add optional tags and extras.
        EventBuilder eb = new EventBuilder()
                .withMessage(exception.getLocalizedMessage())
                .withTimestamp(new Date())
                .withTag("environment", Account.getInstance().getAppEnvironment())
                .withTag("statusCode", statusCode);


        // The request path and HTTP method are tagged only when the exception carries them.
        String path = exception.getPath();
        if (path != null) {
            // The path is trimmed to what follows the first "/ws/", so a path ending in
            // /ws/node/5/jobs is tagged as node/5/jobs; a path without that segment is tagged
            // whole.
            int idx = path.indexOf("/ws/");
            if (idx >= 0) {
                path = path.substring(idx + 4);
            }
            eb = eb.withTag("urlPath", path);
        }

        if (exception.getMethod() != null) {
            eb = eb.withTag("httpMethod", exception.getMethod());
        }

        // extract incidentId
        if (exception.getResponseBody() != null && exception.getResponseBody().length() > 0) {

            // A body that parses to a JSON object is attached re-serialized, with its incidentId
            // added as a tag when present. A body that parses to an array or a primitive attaches
            // nothing, and one that fails to parse is attached as raw text in the catch below.
            try {
                JsonParser parser = new JsonParser();
                JsonElement jsonElement = parser.parse(exception.getResponseBody());
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    if (jsonObject.has("incidentId")) {
                        String incidentId = jsonObject.get("incidentId").getAsString();
                        eb = eb.withTag("incidentId", incidentId);

                    }

                    eb = eb.withExtra("response", jsonElement.toString());

                }
            } catch (JsonSyntaxException e) {
                eb = eb.withExtra("response", exception.getResponseBody());
            }
        }

        // The request object is serialized with a plain Gson so the event shows what was sent.
        if (exception.getRequestBody() != null) {
            Gson gson = new Gson();
            String requestStr = gson.toJson(exception.getRequestBody());

            // Gson writes a null reference as the text "null", so this compares against that
            // literal; the request body is attached as an extra only when it differs from it.
            if (requestStr != null && !requestStr.equalsIgnoreCase("null")) {
                eb = eb.withExtra("requestBody", requestStr);
            }
        }

        // log error to Sentry
        Sentry.capture(eb);
    }

    /**
     * Extract error message from ApiException.
     *
     * @param exception the exception
     * @return error message
     */
    public String getErrorMessage(ApiException exception) {
        // Same as the two-argument form with emptyError false, so an unreadable error yields the
        // localized unknown-error text rather than an empty string.
        return getErrorMessage(exception, false);
    }

    /**
     * Extract error message from ApiException.
     *
     * @param exception  the exception
     * @param emptyError return empty string in case we cannot parse error
     * @return error message
     */
    public String getErrorMessage(ApiException exception, boolean emptyError) {
        // The result is decided in this order: null exception, network failure, parsed JSON body,
        // then a generic fallback; wherever no message can be found, emptyError chooses between
        // the unknown-error resource and "".
        if (exception == null) {
            if (!emptyError) {
                return NinjaApplication.getContext().getString(R.string.unknown_error);
            } else {
                return "";
            }
        }

        // check if we work without Internet
        if (exception.getCause() != null) {
            // The cause's exact class is compared, so only UnknownHostException or
            // ConnectException themselves, not their subclasses, map to the no-network message,
            // and this check comes before any response body is looked at.
            if (exception.getCause().getClass().equals(UnknownHostException.class) ||
                    exception.getCause().getClass().equals(ConnectException.class)) {
                return NinjaApplication.getContext().getString(R.string.NO_NETWORK);
            }

        }

        // extract incidentId and error message
        if (exception.getResponseBody() != null && exception.getResponseBody().length() > 0) {

            // Only a body that parses to a JSON object returns from inside this block; an array, a
            // primitive or malformed JSON falls through to the generic message at the end.
            try {
                JsonParser parser = new JsonParser();
                JsonElement jsonElement = parser.parse(exception.getResponseBody());
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    // When incidentId is present and non-empty, the result starts with the
                    // incident_id resource text, a space, the id and a newline, followed by the
                    // message.
                    String prefixString = "";
                    if (jsonObject.has("incidentId")) {
                        String incidentId = jsonObject.get("incidentId").getAsString();
                        if (incidentId != null && incidentId.length() > 0) {
                            prefixString = String.format(Locale.getDefault(), "%s %s\n",
                                    NinjaApplication.getContext().getString(R.string.incident_id),
                                    incidentId);
                        }
                    }

                    // Message lookup priority: errorMessage.text; then errorMessage.code resolved
                    // through resources, or errorMessage itself when it is not an object; failing
                    // those, a top-level code; then resultCode if the message is still empty.
                    String errorString = "";
                    if (jsonObject.has("errorMessage")) {
                        JsonElement jelement = jsonObject.get("errorMessage");
                        if (jelement.isJsonObject()) {
                            JsonObject jErrorMsg = jelement.getAsJsonObject();
                            if (jErrorMsg.has("text")) {
                                errorString = jErrorMsg.get("text").getAsString();
                            }
                            // error message does not contain text
                            if (errorString.isEmpty() && jErrorMsg.has("code")) {
                                // Used only when text is missing or empty.
                                String codeString = jErrorMsg.get("code").getAsString();

                                //check if error code exists in local strings.xml file
                                Context context = NinjaApplication.getContext();
                                // getIdentifier returns 0 when no string resource has that name,
                                // in which case the raw code is kept as the message; otherwise the
                                // resource text replaces it.
                                int identifier = context.getResources().getIdentifier(codeString,
                                        "string", NinjaApplication.getContext().getPackageName());

                                if (identifier > 0) {
                                    codeString = NinjaApplication.getContext().getString(identifier);
                                }

                                // replace error params if present
                                if (jErrorMsg.has("params")) {
                                    // Each params entry replaces its ${name} placeholder: with
                                    // code text "Node ${id} is offline" and params {"id":"7"}, the
                                    // message becomes "Node 7 is offline". Placeholders without a
                                    // matching entry stay as written.
                                    JsonObject jParams = jErrorMsg.get("params").getAsJsonObject();
                                    Set<String> entryNames = jParams.keySet();
                                    for (String entryName : entryNames) {
                                        String entryValue = jParams.get(entryName).getAsString();
                                        codeString = codeString.replace(String.format("${%s}", entryName), entryValue);
                                    }
                                }

                                errorString = codeString;
                            }
                        } else {
                            // A non-object errorMessage, such as a plain string, is used as the
                            // message directly.
                            errorString = jelement.getAsString();
                        }
                    } else if (jsonObject.has("code")) {
                        // The top-level code is consulted only when errorMessage is absent, and it
                        // is resolved through string resources in the same way.
                        errorString = jsonObject.get("code").getAsString();
                        //check if error code exists in local strings.xml file
                        Context context = NinjaApplication.getContext();
                        int identifier = context.getResources().getIdentifier(errorString,
                                "string", NinjaApplication.getContext().getPackageName());

                        if (identifier > 0) {
                            errorString = NinjaApplication.getContext().getString(identifier);
                        }
                    }

                    // resultCode is the last JSON source and is tried only when the earlier fields
                    // left the message empty, for example when errorMessage.text was an empty
                    // string and no code was present.
                    if (errorString.isEmpty() && jsonObject.has("resultCode")) {
                        errorString = jsonObject.get("resultCode").getAsString();


                        //check if error code exists in local strings.xml file
                        Context context = NinjaApplication.getContext();
                        int identifier = context.getResources().getIdentifier(errorString,
                                "string", NinjaApplication.getContext().getPackageName());

                        if (identifier > 0) {
                            errorString = NinjaApplication.getContext().getString(identifier);
                        }
                    }

                    // With emptyError true, an empty message stays empty, so the result may be
                    // just the incident prefix or "".
                    if (errorString.isEmpty() && !emptyError) {
                        errorString = exception.getLocalizedMessage();
                    }

                    // Prefix and message are joined with no separator because the prefix already
                    // ends in a newline.
                    return String.format(Locale.getDefault(), "%s%s", prefixString, errorString);

                }
            } catch (JsonSyntaxException e) {
                // fall through to the generic message
            }
        }

        // Reached for an exception with no body, an empty body, or a body that is not a JSON
        // object.
        if (!emptyError) {
            return NinjaApplication.getContext().getString(R.string.unknown_error);
        } else {
            return "";
        }
    }

    /**
     * A missing reference class falls back to the desktop icon; otherwise the value is converted
     * to the vitals-summary enum by its string value and resolved through that overload.
     */
    public int iconByNodeClass(NodeReference.NodeClassEnum nodeClass) {
        if (nodeClass == null) {
            return R.drawable.ic_desktop;
        } else {
            return iconByNodeClass(NodeVitalsSummary.NodeClassEnum.fromValue(nodeClass.getValue()));
        }
    }

    /**
     * Same conversion as the NodeReference overload, including the desktop icon when the class is
     * null.
     */
    public int iconByNodeClass(ActivityModelWithNodeRef.NodeClassEnum nodeClass) {
        if (nodeClass == null) {
            return R.drawable.ic_desktop;
        } else {
            return iconByNodeClass(NodeVitalsSummary.NodeClassEnum.fromValue(nodeClass.getValue()));
        }
    }

    /**
     * Unlike the two overloads above, a null class here yields the question-mark icon.
     */
    public int iconByNodeClass(NodeVitalsSummary.NodeClassEnum nodeClass) {
        if (nodeClass == null) {
            return R.drawable.ic_question;
        } else {
            return iconByNodeClass(nodeClass.getValue());
        }
    }

    /**
     * Matching uses substring tests, and the first true flag in the if-chain wins, so order
     * matters. "NMS_NETWORK_MANAGEMENT_AGENT" sets both isSNMP and isNetwork but gets the server
     * icon because isSNMP is tested first, while any other value starting with "NMS_" gets the
     * globe. The argument must be non-null.
     */
    public int iconByNodeClass(String nodeClass) {
        boolean isWindows = nodeClass.contains("WINDOWS_SERVER") || nodeClass.contains("WINDOWS_WORKSTATION");
        // The "MAC" test alone already covers "MAC_SERVER" and any other class containing MAC.
        boolean isMac = nodeClass.contains("MAC") || nodeClass.contains("MAC_SERVER");
        boolean isLinux = nodeClass.contains("LINUX_SERVER") || nodeClass.contains("LINUX_WORKSTATION");
        boolean isVMWareHost = nodeClass.contains("VMWARE_VM_HOST");
        boolean isVMWareGuest = nodeClass.contains("VMWARE_VM_GUEST");
        boolean isVMWareHostHyperV = nodeClass.contains("HYPERV_VMM_HOST");
        boolean isVMWareGuestHyperV = nodeClass.contains("HYPERV_VMM_GUEST");
        boolean isCloud = nodeClass.contains("CLOUD_MONITOR_TARGET");
        boolean isSNMP = nodeClass.contains("NMS_NETWORK_MANAGEMENT_AGENT");
        boolean isNetwork = nodeClass.startsWith("NMS_");

        int result;
        if (isWindows) {
            result = R.drawable.ic_windows;
        } else if (isMac) {
            result = R.drawable.ic_apple;
        } else if (isLinux) {
            result = R.drawable.ic_linux;
        } else if (isVMWareHost) {
            result = R.drawable.ic_vm_host;
        } else if (isVMWareGuest) {
            result = R.drawable.ic_vm_guest;
        } else if (isVMWareHostHyperV) {
            result = R.drawable.ic_vm_hyperv_host;
        } else if (isVMWareGuestHyperV) {
            result = R.drawable.ic_vm_hyperv_guest;
        } else if (isCloud) {
            result = R.drawable.ic_cloud;
        } else if (isSNMP) {
            result = R.drawable.ic_server;
        } else if (isNetwork) {
            result = R.drawable.ic_globe;
        } else {
            // Unmatched classes are logged under the NinjaApi tag and shown with the question-mark
            // icon.
            Log.w("NinjaApi", "Unknown device class " + nodeClass);
            result = R.drawable.ic_question;
        }

        return result;
    }

    // api specific methods

    public MobileLoginResponse login(String email, String password) throws ApiException {
        // On API level 25 (N_MR1) and later the device name setting is read; older devices send
        // the hardware model string instead. The name travels with the credentials in the login
        // request.
        String deviceName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            deviceName = android.provider.Settings.System.getString(NinjaApplication.getContext().getContentResolver(), android.provider.Settings.Global.DEVICE_NAME);
        } else {
            deviceName = android.os.Build.MODEL;
        }

        // create a new MobileLoginRequest
        MobileLoginRequest loginRequest = new MobileLoginRequest(
                email,
                password,
                deviceName);

        // The returned session is not applied here; requests keep using the current client until
        // initAuthorizedApi runs with the new session stored.
        return api.login(loginRequest);
    }

    /**
     * Second login step: sends the MFA token from the first step together with the one-time code.
     */
    public MobileLoginResponse mfaLogin(UUID mfaToken, String otp) throws ApiException {
        MFALoginRequest mfaLoginRequest = new MFALoginRequest(
                mfaToken,
                otp
        );

        return api.mfalogin(mfaLoginRequest);
    }

    public void logout() throws ApiException {
        api.logout();
    }

    public SessionAttributesResponse verifySession() throws ApiException {
        return api.verifySession();
    }

    public MobileDevicePreferences getPreferences() throws ApiException {
        return api.getPreferences();
    }

    public MobileDevicePreferences setPreferences(MobileDevicePreferences preferences) throws ApiException {
        return api.setPreferences(preferences);
    }

    /**
     * Wraps the query and result limit into a QuickSearchRequest; the result is returned as the
     * server sent it.
     */
    public QuickSearchResult search(String searchQuery, int limit) throws ApiException {
        QuickSearchRequest quickSearchRequest = new QuickSearchRequest();
        quickSearchRequest.setQuery(searchQuery);
        quickSearchRequest.setLimit(limit);

        return api.search(quickSearchRequest);
    }

    public SystemOrganizationPivotVitalsSummary getSystemDashboard() throws ApiException {
        // Groups are sorted in place only on API 24 and later; older devices see them in server
        // order.
        SystemOrganizationPivotVitalsSummary systemOrganizationPivotVitalsSummary = api.getSystemDashboard();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // compare groups and sort them by severity or by name if severity is equal
            systemOrganizationPivotVitalsSummary.getGroups()
                    .sort((o1, o2) -> {
                        // Order is UNHEALTHY, NEEDS_ATTENTION, HEALTHY, UNKNOWN, with names
                        // compared ignoring case within the same health. For example, a HEALTHY
                        // group compared with an UNKNOWN one gets -1 and comes first, and an
                        // UNKNOWN group gets 1 against any different health.
                        if (o1.getCompositeHealth() == o2.getCompositeHealth()) {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        } else if (o1.getCompositeHealth() == VitalsSummary.CompositeHealthEnum.UNHEALTHY) {
                            return -1;
                        } else if (o1.getCompositeHealth() == VitalsSummary.CompositeHealthEnum.NEEDS_ATTENTION) {
                            if (o2.getCompositeHealth() == VitalsSummary.CompositeHealthEnum.HEALTHY ||
                                    o2.getCompositeHealth() == VitalsSummary.CompositeHealthEnum.UNKNOWN) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else if (o1.getCompositeHealth() == VitalsSummary.CompositeHealthEnum.HEALTHY) {
                            if (o2.getCompositeHealth() == VitalsSummary.CompositeHealthEnum.UNKNOWN) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else {
                            return 1;
                        }
                    });
        }

        return systemOrganizationPivotVitalsSummary;
    }

    public OrganizationDashboard getOrganizationDashboard(int organizationId) throws ApiException {
        OrganizationDashboard organizationDashboard = api.getOrganizationDashboard(organizationId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // compare nodes and sort them by severity or by name if severity is equal
            organizationDashboard.getNodes()
                    .sort((o1, o2) -> {
                        // Same severity ordering as the system dashboard groups, applied to nodes
                        // by health and display name, and likewise only on API 24 and later.
                        if (o1.getHealth() == o2.getHealth()) {
                            return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
                        } else if (o1.getHealth() == NodeVitalsSummary.HealthEnum.UNHEALTHY) {
                            return -1;
                        } else if (o1.getHealth() == NodeVitalsSummary.HealthEnum.NEEDS_ATTENTION) {
                            if (o2.getHealth() == NodeVitalsSummary.HealthEnum.HEALTHY ||
                                    o2.getHealth() == NodeVitalsSummary.HealthEnum.UNKNOWN) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else if (o1.getHealth() == NodeVitalsSummary.HealthEnum.HEALTHY) {
                            if (o2.getHealth() == NodeVitalsSummary.HealthEnum.UNKNOWN) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else {
                            return 1;
                        }
                    });
        }

        return organizationDashboard;
    }

    public NodeOverviewResponse getDeviceOverview(int nodeId) throws ApiException {
        return api.getNodeOverview(nodeId);
    }

    public List<NodeVitalsSummaryWithOrgRef> getSystemNodesInMaintenanceMode() throws ApiException {
        return api.getSystemNodesInMaintenanceMode();
    }

    public List<NodeVitalsSummary> getOrganizationNodesInMaintenanceMode(int organizationId) throws ApiException {
        // Sorted in place by display name before returning, so the caller receives the same list
        // object the client produced.
        List<NodeVitalsSummary> nodes = api.getOrganizationNodesInMaintenanceMode(organizationId);
        nodes.sort(nodesComparator);
        return nodes;
    }

    public NodeMaintenanceInfo getNodeMaintenanceInfo(int nodeId) throws ApiException {
        return api.getNodeMaintenanceInfo(nodeId);
    }

    public void updateNodeMaintenanceInfo(Integer nodeId, MaintenanceInfoRequest body) throws ApiException {
        api.updateNodeMaintenanceInfo(nodeId, body);
    }

    public void deleteNodeMaintenanceInfo(Integer nodeId) throws ApiException {
        api.deleteNodeMaintenanceInfo(nodeId);
    }

    /**
     * The remote-session methods pass the node id and provider or option through unchanged and
     * return the server's options or URL response.
     */
    public MobileRDPOptions requestRDPOptions(Integer nodeId, String provider) throws ApiException {
        return api.requestRDPOptions(nodeId, provider);
    }

    public URLResponse requestRemoteRDPSession(Integer nodeId, String provider, RDPInitTunnelBasicRequest body) throws ApiException {
        return api.requestRemoteRDPSession(nodeId, provider, body);
    }

    public URLResponse requestRemoteSplashSession(Integer nodeId, String provider) throws ApiException {
        return api.requestRemoteSplashSession(nodeId, provider);
    }

    public URLResponse requestRemoteNinjaConnectSession(Integer nodeId) throws ApiException {
        return api.requestRemoteNinjaConnectSession(nodeId);
    }

    public URLResponse requestRemoteTeamViewerSession(Integer nodeId, String option) throws ApiException {
        return api.requestTeamViewerSession(nodeId, option);
    }

    public NodeScriptingOptions requestScriptingOptions(Integer nodeId) throws ApiException {
        return api.requestScriptingOptions(nodeId);
    }

    /**
     * Action-only calls: success is signalled only by the absence of an ApiException.
     */
    public void runScriptOnDevice(Integer nodeId, RunActionRequest body) throws ApiException {
        api.runScriptOnDevice(nodeId, body);
    }

    public void wakeOnLanDevice(Integer nodeId) throws ApiException {
        api.sendWOL(nodeId);
    }

    /**
     * Activity feeds are paged by pageIndex and pageSize and bounded by olderThan, which is passed
     * as given.
     */
    public SystemActivitiesListResponse getSystemActivities(String olderThan, int pageIndex, int pageSize) throws ApiException {
        return api.getSystemActivities(olderThan, pageIndex, pageSize);
    }

    public ActivitiesListResponse getOrganizationActivities(int organizationId, String olderThan, int pageIndex, int pageSize) throws ApiException {
        return api.getOrganizationActivities(organizationId, olderThan, pageIndex, pageSize);
    }

    public ActivitiesListResponse getNodeActivities(int nodeId, String olderThan, int pageIndex, int pageSize) throws ApiException {
        return api.getNodeActivities(nodeId, olderThan, pageIndex, pageSize);
    }

    public List<GroupModelBrief> getGroups() throws ApiException {
        // Groups are sorted by name ignoring case with Collections.sort, outside any API-level
        // check.
        List<GroupModelBrief> groups = api.getGroups();
        Collections.sort(groups, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
        return groups;
    }

    public List<NodeVitalsSummary> getGroupNodes(int groupId) throws ApiException {
        List<NodeVitalsSummary> nodes = api.getGroupNodes(groupId);
        nodes.sort(nodesComparator);
        return nodes;
    }

    /**
     * System-wide offline servers sort with the same display-name comparator as the organization
     * lists.
     */
    public List<NodeVitalsSummaryWithOrgRef> getSystemServersOffline() throws ApiException {
        List<NodeVitalsSummaryWithOrgRef> nodes = api.getSystemServersOffline();
        nodes.sort(nodesComparator);
        return nodes;
    }

    public List<NodeVitalsSummary> getOrganizationServersOffline(int organizationId) throws ApiException {
        List<NodeVitalsSummary> nodes = api.getOrganizationServersOffline(organizationId);
        nodes.sort(nodesComparator);
        return nodes;
    }

    public List<NodeVitalsSummaryWithOrgRef> getSystemNodesRequiringReboot() throws ApiException {
        List<NodeVitalsSummaryWithOrgRef> nodes = api.getSystemNodesRequiringReboot();
        nodes.sort(nodesComparator);
        return nodes;
    }

    public List<NodeVitalsSummary> getOrganizationNodesRequiringReboot(int organizationId) throws ApiException {
        List<NodeVitalsSummary> nodes = api.getOrganizationNodesRequiringReboot(organizationId);
        nodes.sort(nodesComparator);
        return nodes;
    }

    public List<NodeVitalsSummaryWithOrgRef> getSystemNodesPendingApproval() throws ApiException {
        List<NodeVitalsSummaryWithOrgRef> nodes = api.getSystemNodesPendingApproval();
        nodes.sort(nodesComparator);
        return nodes;
    }

    /**
     * The approval mode string and node id list are sent as given.
     */
    public void nodeApprovalOperation(String mode, NodeIdList body) throws ApiException {
        api.nodeApprovalOperation(mode, body);
    }

    public List<NodeJobWithNodeAndOrgRef> getSystemJobs() throws ApiException {
        List<NodeJobWithNodeAndOrgRef> jobs = api.getSystemJobs();

        // Jobs, like the alerts below, are reordered newest first only on API 24 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobs.sort(jobComparator);
        }

        return jobs;
    }

    public List<NodeJobWithNodeRef> getOrganizationJobs(int organizationId) throws ApiException {
        List<NodeJobWithNodeRef> jobs = api.getOrganizationJobs(organizationId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobs.sort(jobComparator);
        }

        return jobs;
    }

    public List<NodeJob> getNodeJobs(int nodeId) throws ApiException {
        List<NodeJob> jobs = api.getNodeJobs(nodeId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobs.sort(jobComparator);
        }

        return jobs;
    }

    public List<NodeJobWithNodeAndOrgRef> getSystemAlerts() throws ApiException {
        // Alerts come back as jobs and are sorted with the same newest-first comparator.
        List<NodeJobWithNodeAndOrgRef> jobs = api.getSystemNodeAlerts();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobs.sort(jobComparator);
        }

        return jobs;
    }

    public List<NodeJobWithNodeRef> getOrganizationAlerts(int organizationId) throws ApiException {
        List<NodeJobWithNodeRef> jobs = api.getOrganizationNodeAlerts(organizationId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobs.sort(jobComparator);
        }

        return jobs;
    }

    public List<NodeJob> getNodeAlerts(int nodeId) throws ApiException {
        List<NodeJob> jobs = api.getNodeAlerts(nodeId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            jobs.sort(jobComparator);
        }

        return jobs;
    }

    public List<ThreatWithNodeAndOrgRef> getSystemThreats(String status) throws ApiException {
        // Threats of every status are fetched; only those whose status equals the argument,
        // ignoring case, are kept, then sorted by organization, node and name. A null status keeps
        // none.
        List<ThreatWithNodeAndOrgRef> threats = api.getSystemNodeAntivirusThreats()
                .stream()
                .filter(threat -> threat.getStatus().equalsIgnoreCase(status))
                .collect(Collectors.toList());
        threats.sort(threatWithOrgComparator);
        return threats;
    }

    public List<ThreatWithNodeRef> getOrganizationThreats(int organizationId, String status) throws ApiException {
        // Same status filter as the system list, then sorted by node and threat name.
        List<ThreatWithNodeRef> threats = api.getOrganizationNodeAntivirusThreats(organizationId)
                .stream()
                .filter(threat -> threat.getStatus().equalsIgnoreCase(status))
                .collect(Collectors.toList());
        threats.sort(threatWithNodeComparator);
        return threats;
    }

    public List<Threat> getNodeThreats(int nodeId, String status) throws ApiException {
        // Same status filter, sorted by threat name only.
        List<Threat> threats = api.getNodeAntivirusThreats(nodeId)
                .stream()
                .filter(threat -> threat.getStatus().equalsIgnoreCase(status))
                .collect(Collectors.toList());
        threats.sort(threatComparator);
        return threats;
    }

    public void submitAntivirusThreatAction(Integer nodeId, String action, ThreatReference body) throws ApiException {
        api.submitAntivirusThreatAction(nodeId, action, body);
    }

    public List<OsPatch> getSystemOsPatches(String status) throws ApiException {
        // The single status is sent as a one-element list, and the returned patches are sorted by
        // name in place.
        List<OsPatch> patches = api.getSystemOsPatches(Collections.singletonList(status));
        patches.sort(osPatchesComparator);
        return patches;
    }

    public List<OsPatch> getOrganizationOsPatches(int organizationId, String status) throws ApiException {
        List<OsPatch> patches = api.getOrganizationOsPatches(organizationId, Collections.singletonList(status));
        patches.sort(osPatchesComparator);
        return patches;
    }

    public List<OsPatch> getNodeOsPatches(int nodeId, String status) throws ApiException {
        List<OsPatch> patches = api.getNodeOsPatches(nodeId, Collections.singletonList(status));
        patches.sort(osPatchesComparator);
        return patches;
    }

    /**
     * Overrides carry the status and action as given, with the patch references in the body.
     */
    public void addOsPatchOverrideToNode(Integer nodeId, String status, String action, List<PatchReferenceDTO> body) throws ApiException {
        api.addOsPatchOverrideToNode(nodeId, status, action, body);
    }

    public void addOsPatchOverrideToMultiNode(String status, String action, List<MultiNodePatchReferenceDTO> body) throws ApiException {
        api.addOsPatchOverrideToMultiNode(status, action, body);
    }

    public List<SoftwarePatch> getSystemSoftwarePatches(String status) throws ApiException {
        // Software patches use the same one-status request and are sorted by title.
        List<SoftwarePatch> patches = api.getSystemSoftwarePatches(Collections.singletonList(status));
        patches.sort(softPatchesComparator);
        return patches;
    }

    public List<SoftwarePatch> getOrganizationSoftwarePatches(int organizationId, String status) throws ApiException {
        List<SoftwarePatch> patches = api.getOrganizationSoftwarePatches(organizationId, Collections.singletonList(status));
        patches.sort(softPatchesComparator);
        return patches;
    }

    public List<SoftwarePatch> getNodeSoftwarePatches(int nodeId, String status) throws ApiException {
        List<SoftwarePatch> patches = api.getNodeSoftwarePatches(nodeId, Collections.singletonList(status));
        patches.sort(softPatchesComparator);
        return patches;
    }

    public void addSoftwarePatchOverrideToNode(Integer nodeId, String status, String action, List<PatchReferenceDTO> body) throws ApiException {
        api.addSoftwarePatchOverrideToNode(nodeId, status, action, body);
    }

    public void addSoftwarePatchOverrideToMultiNode(String status, String action, List<MultiNodePatchReferenceDTO> body) throws ApiException {
        api.addSoftwarePatchOverrideToMultiNode(status, action, body);
    }

    /**
     * The reboot mode is passed through with the node id list.
     */
    public void rebootDevices(String mode, NodeIdList body) throws ApiException {
        api.rebootDevices(mode, body);
    }

    /**
     * Resets the job identified by its UUID on the given node.
     */
    public void resetJob(int nodeId, UUID jobId) throws ApiException {
        api.resetJob(nodeId, jobId);
    }
}
