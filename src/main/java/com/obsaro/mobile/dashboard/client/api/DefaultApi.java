/*
 * Maps each operation of the mobile web service to one ApiClient.invokeAPI call. Each method picks
 * the HTTP verb, builds the path by concatenating ids and escaped path segments, and passes an
 * optional request body and trailing query pairs through call, naming the Gson type for the
 * answer. List answers use Type values built with TypeToken, because a plain class literal loses
 * the element type and Gson would not know which item class to create. Void methods pass a null
 * return type so the answer body is discarded. All requests go through the one ApiClient given to
 * the constructor, so its base path and token apply to each of them.
 */
package com.obsaro.mobile.dashboard.client.api;

import com.google.gson.reflect.TypeToken;
import com.obsaro.mobile.dashboard.client.ApiClient;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.model.activities.ActivitiesListResponse;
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

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

/**
 * The REST methods of the mobile web service, one HTTP call each, relative to the client's base
 * path (https://{environment}/ws). Every method throws ApiException on a non-2xx answer or a
 * failed connection; void methods ignore the answer body.
 */
public class DefaultApi {
    /**
     * Built once and shared; the anonymous TypeToken subclass captures List<NodeVitalsSummary>, so
     * Gson creates NodeVitalsSummary items.
     */
    private static final Type NODES = new TypeToken<List<NodeVitalsSummary>>() {}.getType();
    private static final Type NODES_WITH_ORG = new TypeToken<List<NodeVitalsSummaryWithOrgRef>>() {}.getType();
    private static final Type JOBS = new TypeToken<List<NodeJob>>() {}.getType();
    private static final Type JOBS_WITH_NODE = new TypeToken<List<NodeJobWithNodeRef>>() {}.getType();
    private static final Type JOBS_WITH_ORG = new TypeToken<List<NodeJobWithNodeAndOrgRef>>() {}.getType();
    private static final Type OS_PATCHES = new TypeToken<List<OsPatch>>() {}.getType();
    private static final Type SOFTWARE_PATCHES = new TypeToken<List<SoftwarePatch>>() {}.getType();

    /**
     * Supplies the base path, token and Gson for each call; its base path must be set before any
     * method here runs.
     */
    private ApiClient apiClient;

    public DefaultApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * @param query name/value pairs of the query string (null values are left out)
     */
    private <T> T call(String method, String path, Object body, Type returnType, Object... query) throws ApiException {
        // Moves query to the last position so it can be varargs; with no pairs it is an empty
        // array and the URL gets no query string.
        return apiClient.invokeAPI(method, path, query, body, returnType);
    }

    // login and session

    public MobileLoginResponse login(MobileLoginRequest body) throws ApiException {
        // Sends the login request as JSON and returns the parsed login answer; any non-2xx answer
        // comes back as ApiException carrying the status and answer body.
        return call("POST", "/mobile/login", body, MobileLoginResponse.class);
    }

    public MobileLoginResponse mfalogin(MFALoginRequest body) throws ApiException {
        // Second login step with the MFA request, parsed into the same login response type as
        // login.
        return call("POST", "/mobile/login/mfa", body, MobileLoginResponse.class);
    }

    public void logout() throws ApiException {
        // A null body on a POST still sends an empty body with a JSON Content-Type, and the null
        // return type makes the client skip parsing.
        call("POST", "/mobile/logout", null, null);
    }

    public SessionAttributesResponse verifySession() throws ApiException {
        // GET with no body; an empty answer body returns null rather than an empty object.
        return call("GET", "/mobile/session", null, SessionAttributesResponse.class);
    }

    public MobileDevicePreferences getPreferences() throws ApiException {
        return call("GET", "/mobile/preferences", null, MobileDevicePreferences.class);
    }

    public MobileDevicePreferences setPreferences(MobileDevicePreferences body) throws ApiException {
        // PUT with the full preferences object; the answer is parsed back as preferences, or null
        // when the server returns an empty body.
        return call("PUT", "/mobile/preferences", body, MobileDevicePreferences.class);
    }

    public QuickSearchResult search(QuickSearchRequest body) throws ApiException {
        // Search uses POST so the request object can travel as a JSON body.
        return call("POST", "/mobile/search", body, QuickSearchResult.class);
    }

    // dashboards

    public SystemOrganizationPivotVitalsSummary getSystemDashboard() throws ApiException {
        return call("GET", "/mobile/system/dashboard", null, SystemOrganizationPivotVitalsSummary.class);
    }

    public OrganizationDashboard getOrganizationDashboard(Integer organizationId) throws ApiException {
        // Ids are joined into the path by string concatenation, so organizationId 42 gives
        // /mobile/organizations/42/dashboard; the id must be non-null, or the text null would
        // appear in the path.
        return call("GET", "/mobile/organizations/" + organizationId + "/dashboard", null, OrganizationDashboard.class);
    }

    public NodeOverviewResponse getNodeOverview(Integer nodeId) throws ApiException {
        // nodeId 7 gives /mobile/nodes/7/overview.
        return call("GET", "/mobile/nodes/" + nodeId + "/overview", null, NodeOverviewResponse.class);
    }

    // maintenance

    public List<NodeVitalsSummaryWithOrgRef> getSystemNodesInMaintenanceMode() throws ApiException {
        // System-wide lists use the WithOrgRef item type and organization lists use the plain
        // summary type, as chosen by NODES_WITH_ORG and NODES.
        return call("GET", "/mobile/system/nodes/maintenance", null, NODES_WITH_ORG);
    }

    public List<NodeVitalsSummary> getOrganizationNodesInMaintenanceMode(Integer organizationId) throws ApiException {
        return call("GET", "/mobile/organizations/" + organizationId + "/nodes/maintenance", null, NODES);
    }

    public NodeMaintenanceInfo getNodeMaintenanceInfo(Integer nodeId) throws ApiException {
        // A single object, so a class literal is enough as the Gson type.
        return call("GET", "/mobile/nodes/" + nodeId + "/maintenance", null, NodeMaintenanceInfo.class);
    }

    public void updateNodeMaintenanceInfo(Integer nodeId, MaintenanceInfoRequest body) throws ApiException {
        call("PUT", "/mobile/nodes/" + nodeId + "/maintenance", body, null);
    }

    public void deleteNodeMaintenanceInfo(Integer nodeId) throws ApiException {
        // DELETE with no body, so nothing is written to the connection.
        call("DELETE", "/mobile/nodes/" + nodeId + "/maintenance", null, null);
    }

    // remote access and scripting

    public MobileRDPOptions requestRDPOptions(Integer nodeId, String provider) throws ApiException {
        // A null provider drops the query pair, giving /mobile/nodes/7/rdp/options with no query
        // string for node 7.
        return call("GET", "/mobile/nodes/" + nodeId + "/rdp/options", null, MobileRDPOptions.class, "provider", provider);
    }

    public URLResponse requestRemoteRDPSession(Integer nodeId, String provider, RDPInitTunnelBasicRequest body) throws ApiException {
        // Combines a JSON body with a provider query pair; the client sends either one even when
        // the other is null.
        return call("POST", "/mobile/nodes/" + nodeId + "/rdp/session", body, URLResponse.class, "provider", provider);
    }

    public URLResponse requestRemoteSplashSession(Integer nodeId, String mode) throws ApiException {
        // Sends an empty POST body; mode goes in the query string and is left off when null.
        return call("POST", "/mobile/nodes/" + nodeId + "/splashtop/session", null, URLResponse.class, "mode", mode);
    }

    public URLResponse requestRemoteNinjaConnectSession(Integer nodeId) throws ApiException {
        return call("POST", "/mobile/nodes/" + nodeId + "/ninjaconnect/session", null, URLResponse.class);
    }

    public URLResponse requestTeamViewerSession(Integer nodeId, String mode) throws ApiException {
        // mode goes in the query, and a null mode leaves the query string off.
        return call("POST", "/mobile/nodes/" + nodeId + "/teamviewer/session", null, URLResponse.class, "mode", mode);
    }

    public NodeScriptingOptions requestScriptingOptions(Integer nodeId) throws ApiException {
        return call("GET", "/mobile/nodes/" + nodeId + "/scripting/options", null, NodeScriptingOptions.class);
    }

    public void runScriptOnDevice(Integer nodeId, RunActionRequest body) throws ApiException {
        call("POST", "/mobile/nodes/" + nodeId + "/scripting/run", body, null);
    }

    public void sendWOL(Integer nodeId) throws ApiException {
        // Empty POST body; only the node id in the path selects the target.
        call("POST", "/mobile/nodes/" + nodeId + "/wake-on-lan", null, null);
    }

    // activities

    public SystemActivitiesListResponse getSystemActivities(String olderThan, Integer pageIndex, Integer pageSize) throws ApiException {
        // Null paging values are omitted, so getSystemActivities(null, 0, 50) requests
        // /mobile/system/activities?pageIndex=0&pageSize=50. The answer type's own Gson
        // deserializer reads its items as ActivityModelWithNodeRef.
        return call("GET", "/mobile/system/activities", null, SystemActivitiesListResponse.class,
                "olderThan", olderThan, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public ActivitiesListResponse getOrganizationActivities(Integer organizationId, String olderThan, Integer pageIndex, Integer pageSize) throws ApiException {
        // Same paging pairs as the system list, but the answer is read as ActivitiesListResponse
        // with its plain item type.
        return call("GET", "/mobile/organizations/" + organizationId + "/activities", null, ActivitiesListResponse.class,
                "olderThan", olderThan, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public ActivitiesListResponse getNodeActivities(Integer nodeId, String olderThan, Integer pageIndex, Integer pageSize) throws ApiException {
        return call("GET", "/mobile/nodes/" + nodeId + "/activities", null, ActivitiesListResponse.class,
                "olderThan", olderThan, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    // groups

    public List<GroupModelBrief> getGroups() throws ApiException {
        // The list type is built inline here; Gson resolves it to GroupModelBrief items.
        return call("GET", "/mobile/groups", null, new TypeToken<List<GroupModelBrief>>() {}.getType());
    }

    public List<NodeVitalsSummary> getGroupNodes(Integer groupId) throws ApiException {
        // Group node lists use the plain summary items, without an organization reference.
        return call("GET", "/mobile/groups/" + groupId + "/nodes", null, NODES);
    }

    // node lists

    public List<NodeVitalsSummaryWithOrgRef> getSystemServersOffline() throws ApiException {
        // The three system node lists (servers offline, pending reboot, pending approval) differ
        // only in the last path segment.
        return call("GET", "/mobile/system/nodes/servers-offline", null, NODES_WITH_ORG);
    }

    public List<NodeVitalsSummary> getOrganizationServersOffline(Integer organizationId) throws ApiException {
        return call("GET", "/mobile/organizations/" + organizationId + "/nodes/servers-offline", null, NODES);
    }

    public List<NodeVitalsSummaryWithOrgRef> getSystemNodesRequiringReboot() throws ApiException {
        return call("GET", "/mobile/system/nodes/pending-reboot", null, NODES_WITH_ORG);
    }

    public List<NodeVitalsSummary> getOrganizationNodesRequiringReboot(Integer organizationId) throws ApiException {
        return call("GET", "/mobile/organizations/" + organizationId + "/nodes/pending-reboot", null, NODES);
    }

    public List<NodeVitalsSummaryWithOrgRef> getSystemNodesPendingApproval() throws ApiException {
        return call("GET", "/mobile/system/nodes/pending-approval", null, NODES_WITH_ORG);
    }

    public void nodeApprovalOperation(String mode, NodeIdList body) throws ApiException {
        // mode is a path segment, so it is percent-encoded first, with a space becoming %20; the
        // node ids travel in the JSON body.
        call("POST", "/mobile/nodes/approval/" + apiClient.escapeString(mode), body, null);
    }

    // jobs and alerts

    public List<NodeJobWithNodeAndOrgRef> getSystemJobs() throws ApiException {
        // Jobs and alerts share item types: system lists carry node and organization references,
        // organization lists carry node references, and node lists carry neither.
        return call("GET", "/mobile/system/jobs", null, JOBS_WITH_ORG);
    }

    public List<NodeJobWithNodeRef> getOrganizationJobs(Integer organizationId) throws ApiException {
        return call("GET", "/mobile/organizations/" + organizationId + "/jobs", null, JOBS_WITH_NODE);
    }

    public List<NodeJob> getNodeJobs(Integer nodeId) throws ApiException {
        return call("GET", "/mobile/nodes/" + nodeId + "/jobs", null, JOBS);
    }

    public List<NodeJobWithNodeAndOrgRef> getSystemNodeAlerts() throws ApiException {
        return call("GET", "/mobile/system/alerts", null, JOBS_WITH_ORG);
    }

    public List<NodeJobWithNodeRef> getOrganizationNodeAlerts(Integer organizationId) throws ApiException {
        return call("GET", "/mobile/organizations/" + organizationId + "/alerts", null, JOBS_WITH_NODE);
    }

    public List<NodeJob> getNodeAlerts(Integer nodeId) throws ApiException {
        // Node-level alerts use the plain NodeJob item type, like getNodeJobs.
        return call("GET", "/mobile/nodes/" + nodeId + "/alerts", null, JOBS);
    }

    public void resetJob(Integer nodeId, UUID jobUid) throws ApiException {
        // UUID.toString gives the hyphenated 36-character form, placed directly in the path.
        call("POST", "/mobile/nodes/" + nodeId + "/jobs/" + jobUid + "/reset", null, null);
    }

    // threats

    public List<ThreatWithNodeAndOrgRef> getSystemNodeAntivirusThreats() throws ApiException {
        // Threat lists follow the same pattern as jobs: system items carry node and organization
        // references, node items carry none.
        return call("GET", "/mobile/system/threats", null, new TypeToken<List<ThreatWithNodeAndOrgRef>>() {}.getType());
    }

    public List<ThreatWithNodeRef> getOrganizationNodeAntivirusThreats(Integer organizationId) throws ApiException {
        return call("GET", "/mobile/organizations/" + organizationId + "/threats", null, new TypeToken<List<ThreatWithNodeRef>>() {}.getType());
    }

    public List<Threat> getNodeAntivirusThreats(Integer nodeId) throws ApiException {
        return call("GET", "/mobile/nodes/" + nodeId + "/threats", null, new TypeToken<List<Threat>>() {}.getType());
    }

    public void submitAntivirusThreatAction(Integer nodeId, String action, ThreatReference body) throws ApiException {
        // action is escaped as a path segment; the threat reference goes in the body.
        call("POST", "/mobile/nodes/" + nodeId + "/threats/actions/" + apiClient.escapeString(action), body, null);
    }

    // patches

    public List<OsPatch> getSystemOsPatches(List<String> status) throws ApiException {
        // A status list becomes one repeated query pair per item, so [A, B] gives
        // ?status=A&status=B; a null or empty list sends no status pair.
        return call("GET", "/mobile/system/os-patches", null, OS_PATCHES, "status", status);
    }

    public List<OsPatch> getOrganizationOsPatches(Integer organizationId, List<String> status) throws ApiException {
        return call("GET", "/mobile/organizations/" + organizationId + "/os-patches", null, OS_PATCHES, "status", status);
    }

    public List<OsPatch> getNodeOsPatches(Integer nodeId, List<String> status) throws ApiException {
        return call("GET", "/mobile/nodes/" + nodeId + "/os-patches", null, OS_PATCHES, "status", status);
    }

    public void addOsPatchOverrideToNode(Integer nodeId, String status, String action, List<PatchReferenceDTO> body) throws ApiException {
        // Status and action go in the query and the patch references in the JSON body list; e.g.
        // status S and action A give /overrides?status=S&action=A.
        call("POST", "/mobile/nodes/" + nodeId + "/os-patches/overrides", body, null, "status", status, "action", action);
    }

    public void addOsPatchOverrideToMultiNode(String status, String action, List<MultiNodePatchReferenceDTO> body) throws ApiException {
        // No node id is in the path; the targets come only from the body list.
        call("POST", "/mobile/os-patches/overrides", body, null, "status", status, "action", action);
    }

    public List<SoftwarePatch> getSystemSoftwarePatches(List<String> status) throws ApiException {
        // Software patch lists mirror the OS patch ones, filtering by status through repeated
        // query pairs.
        return call("GET", "/mobile/system/software-patches", null, SOFTWARE_PATCHES, "status", status);
    }

    public List<SoftwarePatch> getOrganizationSoftwarePatches(Integer organizationId, List<String> status) throws ApiException {
        return call("GET", "/mobile/organizations/" + organizationId + "/software-patches", null, SOFTWARE_PATCHES, "status", status);
    }

    public List<SoftwarePatch> getNodeSoftwarePatches(Integer nodeId, List<String> status) throws ApiException {
        return call("GET", "/mobile/nodes/" + nodeId + "/software-patches", null, SOFTWARE_PATCHES, "status", status);
    }

    public void addSoftwarePatchOverrideToNode(Integer nodeId, String status, String action, List<PatchReferenceDTO> body) throws ApiException {
        // Same query and body layout as the OS patch override, on the software-patches path.
        call("POST", "/mobile/nodes/" + nodeId + "/software-patches/overrides", body, null, "status", status, "action", action);
    }

    public void addSoftwarePatchOverrideToMultiNode(String status, String action, List<MultiNodePatchReferenceDTO> body) throws ApiException {
        call("POST", "/mobile/software-patches/overrides", body, null, "status", status, "action", action);
    }

    // power

    public void rebootDevices(String mode, NodeIdList body) throws ApiException {
        // mode is escaped as a path segment, and the devices are named in the NodeIdList body.
        call("POST", "/mobile/nodes/reboot/" + apiClient.escapeString(mode), body, null);
    }
}
