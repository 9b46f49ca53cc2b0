/*
 * Shows a read-only table of device details built from a NodeOverviewResponse. setDeviceOverview
 * stores the response and calls recountRows. That method parses the overview JSON with Gson, first
 * to read its type name and then into the agent, VM host or VM guest class. From that it builds
 * DeviceOverviewItem rows in which missing values become "-", and getView binds each row to a
 * DeviceOverviewRow. For agent devices, rebuilding also starts a Timer that asks WampManager for
 * idle time every 3 seconds while the device is up. The reply stores idleTime and userCount, then
 * posts a rebuild, notifyDataSetChanged and a timer cancel to the main looper; stopIdleTime
 * cancels polling from outside.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.overview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.WampManager;
import com.obsaro.mobile.dashboard.client.api.wamp.IWampIdleTimeResponse;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverview;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverviewResponse;
import com.obsaro.mobile.dashboard.client.model.node.overview.agent.AgentNodeOverview;
import com.obsaro.mobile.dashboard.client.model.node.overview.vm.DataStore;
import com.obsaro.mobile.dashboard.client.model.node.overview.vm.VMGuestNodeOverview;
import com.obsaro.mobile.dashboard.client.model.node.overview.vm.VMHostNodeOverview;
import com.obsaro.mobile.dashboard.controls.DeviceOverviewRow;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceOverviewAdapter extends BaseAdapter implements IWampIdleTimeResponse {

    //region Fields
    private Context context;
    /**
     * Number of rows reported to the list. Only recountRows sets it, and it stays 0 until a
     * non-null overview has been parsed.
     */
    private int rowsCount;
    private LayoutInflater inflater;
    /**
     * Latest response. Every rebuild reads it, including the one triggered by an idle time reply.
     */
    private NodeOverviewResponse deviceOverview;
    /**
     * Null until the first successful parse, then replaced with a new list on each rebuild.
     */
    private List<DeviceOverviewItem> itemsList;
    /**
     * Non-null while idle time polling runs; recountRows checks it so a rebuild does not start a
     * second timer.
     */
    private Timer idleTimeTimer;
    /**
     * A negative value means idle time is not known yet. It is shown as "-" and lets recountRows
     * start polling.
     */
    private long idleTime;
    /**
     * Logged-in user count from the same reply as idleTime; formatIdleString reads it only when
     * idleTime is non-negative.
     */
    private int userCount;
    /**
     * True from the moment a request is sent until its reply arrives, so timer ticks never stack
     * calls.
     */
    private boolean isRequesting;
    //endregion

    //region Constructors
    DeviceOverviewAdapter(Context context) {
        // Kept for string resources, resource lookups and inflation in recountRows and getView.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        rowsCount = 0;
        // Start as unknown so the first agent rebuild triggers an idle time request.
        idleTime = -1;
        isRequesting = false;
    }
    //endregion

    //region Adapter BaseAdapter implementation
    @Override
    public int getCount() {
        // Uses rowsCount rather than itemsList.size(), so a stale itemsList stays hidden when
        // recountRows sets the count to 0.
        return rowsCount;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or beyond rowsCount, or any position while there are no rows, give null.
        if (rowsCount != 0 && position < rowsCount)
            return itemsList.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across rebuilds that add or drop
        // the antivirus row.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so the table is display only and rows cannot be clicked or
        // selected.
        return false;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        DeviceOverviewRow overviewRow;
        // A recycled view is reused only when it is already a DeviceOverviewRow; otherwise
        // row_device_overview is inflated and cast, which relies on that layout's root being a
        // DeviceOverviewRow.
        if (itemView instanceof  DeviceOverviewRow)
            overviewRow = (DeviceOverviewRow)itemView;
        else
            overviewRow = (DeviceOverviewRow)inflater.inflate(R.layout.row_device_overview, parent, false);

        // getView is only asked for positions below getCount, so the item is not null here.
        DeviceOverviewItem item = (DeviceOverviewItem)getItem(position);
        overviewRow.setTitles(item.title, item.details);
        // Only the domain/model row fills the second pair; every other row passes null for both.
        overviewRow.setTitles2(item.title2, item.details2);
        return overviewRow;
    }
    //endregion

    //region Package methods
    void setDeviceOverview(NodeOverviewResponse nodeOverviewResponse) {
        // The same object is used for the idle time node id and for later rebuilds after a reply.
        deviceOverview = nodeOverviewResponse;

        // Rebuilds the rows but does not notify the list; only the idle time reply path calls
        // notifyDataSetChanged.
        recountRows();
    }
    //endregion

    //region Private methods
    private void recountRows() {
        // With no response or no overview JSON, the table collapses to zero rows.
        if(deviceOverview == null || deviceOverview.getOverview() == null) {
            rowsCount = 0;
            return;
        }

        Gson gson = new Gson();
        // First pass reads only the type name, so the right concrete class can be chosen for the
        // second parse.
        NodeOverview overviewInstance = gson.fromJson(deviceOverview.getOverview(), NodeOverview.class);
        // If Gson yields null, the method returns early and rowsCount and itemsList keep their
        // previous values.
        if (overviewInstance == null) return;
        itemsList = new ArrayList<>();

        if (overviewInstance.getOverviewType().equalsIgnoreCase("AgentNodeOverview")) {

            // Agent branch: 10 rows, or 11 when an antivirus name is present.
            AgentNodeOverview overview = gson.fromJson(deviceOverview.getOverview(), AgentNodeOverview.class);
            DeviceOverviewItem currentItem = new DeviceOverviewItem(context.getString(R.string.operating_system));
            // The OS row depends on the node class from vitals; without it the row shows "-".
            if (deviceOverview.getVitals() != null && deviceOverview.getVitals().getNodeClass() != null) {

                String osInfo;

                // Windows node classes combine name, build and architecture; other classes show
                // the OS name alone.
                if (deviceOverview.getVitals().getNodeClass().getValue().startsWith("WINDOWS_")) {
                    // Name
                    osInfo = "";
                    if (overview.getOs() != null && overview.getOs().getName() != null && !overview.getOs().getName().isEmpty()) {
                        osInfo = overview.getOs().getName();
                    }

                    // build number
                    if (overview.getOs() != null && overview.getOs().getBuildNumber() != null && !overview.getOs().getBuildNumber().isEmpty()) {
                        // Appends the build in parentheses after the name, with a space only when
                        // a name came first. Name "Win", build "100" gives "Win (<build label>
                        // 100)"; with no name it gives "(<build label> 100)".
                        osInfo = String.format(Locale.getDefault(), "%s%s(%s %s)", osInfo, osInfo.isEmpty() ? "" : " ", context.getString(R.string.build), overview.getOs().getBuildNumber());
                    }

                    // architecture
                    if (overview.getOs() != null && overview.getOs().getOsArchitecture() != null && !overview.getOs().getOsArchitecture().isEmpty()) {
                        // Architecture is added the same way, so "Win", "100" and "x64" end as
                        // "Win (<build label> 100) (x64)".
                        osInfo = String.format(Locale.getDefault(), "%s%s(%s)", osInfo, osInfo.isEmpty() ? "" : " ", overview.getOs().getOsArchitecture());
                    }
                    // None of the three parts was present.
                    if (osInfo.isEmpty()) {
                        osInfo = "-";
                    }
                    currentItem.details = osInfo;
                } else {
                    String nodeClassTitle = "";
                    if (overview.getOs() != null && overview.getOs().getName() != null && !overview.getOs().getName().isEmpty()) {
                        nodeClassTitle = overview.getOs().getName();
                    }

                    if (nodeClassTitle.isEmpty()) {
                        nodeClassTitle = "-";
                    }
                    currentItem.details = nodeClassTitle;
                }
            } else {
                currentItem.details = "-";
            }

            itemsList.add(currentItem);

            // The only row with a second column: domain on the left, model on the right.
            currentItem = new DeviceOverviewItem(context.getString(R.string.domain));
            currentItem.title2 = context.getString(R.string.model);
            if (overview.getSystem() != null) {
                if (overview.getSystem().getDomain() != null && !overview.getSystem().getDomain().isEmpty())
                    currentItem.details = overview.getSystem().getDomain();
                else
                    currentItem.details = "-";

                if (overview.getSystem().getModel() != null && !overview.getSystem().getModel().isEmpty())
                    currentItem.details2 = overview.getSystem().getModel();
                else
                    currentItem.details2 = "-";
            }
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.timezone));
            if (overview.getSystem() != null && overview.getSystem().getCurrentTimeZone() != null && !overview.getSystem().getCurrentTimeZone().isEmpty())
                currentItem.details = overview.getSystem().getCurrentTimeZone();
            else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.serial));
            if (overview.getSystem() != null && overview.getSystem().getBiosSerialNumber() != null && !overview.getSystem().getBiosSerialNumber().isEmpty())
                currentItem.details = overview.getSystem().getBiosSerialNumber();
            else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.publicIp));
            if (overview.getNetwork() != null && overview.getNetwork().getPublicIp() != null && !overview.getNetwork().getPublicIp().isEmpty())
                currentItem.details = overview.getNetwork().getPublicIp();
            else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.privateIps));
            // Private IP row, built from the agent's network section.
            if (overview.getNetwork() != null && overview.getNetwork().getPrivateIps() != null && !overview.getNetwork().getPrivateIps().isEmpty()) {
                StringBuilder privateIpsList = new StringBuilder();
                for (String ip : overview.getNetwork().getPrivateIps()) {
                    if (ip.contains(".")) {
                        privateIpsList.append(ip);
                        privateIpsList.append("\n");
                    }
                }

                // The list was non-empty but no entry had a dot, so "-" is shown.
                if (privateIpsList.length() > 0) {
                    // Removes the newline left after the last address.
                    privateIpsList.deleteCharAt(privateIpsList.length() - 1);
                    currentItem.details = privateIpsList.toString();
                } else
                    currentItem.details = "-";
            } else {
                currentItem.details = "-";
            }
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.uptime));
            if (overview.getOs() != null && overview.getOs().getLastBootTime() != null) {
                // getTimeDifference treats the boot time as epoch seconds and turns it into whole
                // minutes since boot before RelativeDateFormatter formats it.
                currentItem.details = RelativeDateFormatter.getInstance().getTimeString(getTimeDifference(overview.getOs().getLastBootTime()), false);
            } else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.last_login));
            if (overview.getOs() != null && overview.getOs().getLastLogin() != null && !overview.getOs().getLastLogin().isEmpty()) {
                String itemText = overview.getOs().getLastLogin();
                if (overview.getOs().getLastLoginAt() != null) {
                    // Shows the login name with elapsed time, for example "user (<relative time>
                    // <ago label>)". Without lastLoginAt only the name is shown.
                    itemText = String.format(Locale.getDefault(), "%s (%s %s)", itemText,
                            RelativeDateFormatter.getInstance().getTimeString(getTimeDifference(overview.getOs().getLastLoginAt()), false),
                            context.getString(R.string.ago));
                }
                currentItem.details = itemText;
            } else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.idle_time));
            // Shows the cached idle value, which is "-" until a reply with a non-negative idle
            // time has arrived.
            currentItem.details = formatIdleString();
            // Polls only while idle time is unknown and no timer runs. The rebuild after a valid
            // reply therefore does not restart polling, but a rebuild after stopIdleTime, with no
            // reply yet, does.
            if (idleTime < 0 && idleTimeTimer == null) {
                callIdleTime();
            }
            itemsList.add(currentItem);

            // Antivirus is the only optional row; it is left out, not shown as "-", when empty.
            if (overview.getIntegrations() != null && overview.getIntegrations().getAntivirus() != null &&
                    !overview.getIntegrations().getAntivirus().isEmpty()) {
                currentItem = new DeviceOverviewItem(context.getString(R.string.antivirus));
                currentItem.details = overview.getIntegrations().getAntivirus();
                itemsList.add(currentItem);
            }

            currentItem = new DeviceOverviewItem(context.getString(R.string.policy));
            if (deviceOverview.getPolicy() != null && deviceOverview.getPolicy().getName() != null && !deviceOverview.getPolicy().getName().isEmpty())
                currentItem.details = deviceOverview.getPolicy().getName();
            else
                currentItem.details = "-";
            itemsList.add(currentItem);

        } else if (overviewInstance.getOverviewType().equalsIgnoreCase("VMHostNodeOverview")) {

            // VM host branch: always 11 rows.
            VMHostNodeOverview overview = gson.fromJson(deviceOverview.getOverview(), VMHostNodeOverview.class);
            DeviceOverviewItem currentItem = new DeviceOverviewItem(context.getString(R.string.fqdn));
            if (overview.getSystem() != null && overview.getSystem().getDnsName() != null && !overview.getSystem().getDnsName().isEmpty()) {
                currentItem.details = overview.getSystem().getDnsName();
            } else {
                currentItem.details = "-";
            }
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.os));
            if (overview.getSystem() != null && overview.getSystem().getReleaseName() != null && !overview.getSystem().getReleaseName().isEmpty()) {
                currentItem.details = overview.getSystem().getReleaseName();
            } else {
                currentItem.details = "-";
            }
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.service_tag));
            if (overview.getSystem() != null && overview.getSystem().getServiceTag() != null && !overview.getSystem().getServiceTag().isEmpty()) {
                currentItem.details = overview.getSystem().getServiceTag();
            } else {
                currentItem.details = "-";
            }
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.manufacturer));
            if (overview.getSystem() != null && overview.getSystem().getVendor() != null && !overview.getSystem().getVendor().isEmpty()) {
                currentItem.details = overview.getSystem().getVendor();
            } else {
                currentItem.details = "-";
            }
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.privateIps));
            if (overview.getSystem() != null && overview.getSystem().getIpAddresses() != null && !overview.getSystem().getIpAddresses().isEmpty()) {
                StringBuilder privateIpsList = new StringBuilder();
                for (String ip : overview.getSystem().getIpAddresses()) {
                    // Same dotted-address filter as the agent's private IP row.
                    if (ip.contains(".")) {
                        privateIpsList.append(ip);
                        privateIpsList.append("\n");
                    }
                }

                if (privateIpsList.length() > 0) {
                    privateIpsList.deleteCharAt(privateIpsList.length() - 1);
                    currentItem.details = privateIpsList.toString();
                } else
                    currentItem.details = "-";
            } else {
                currentItem.details = "-";
            }
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.uptime));
            if (overview.getSystem() != null && overview.getSystem().getLastBootTime() != null) {
                currentItem.details = RelativeDateFormatter.getInstance().getTimeString(getTimeDifference(overview.getSystem().getLastBootTime()), false);
            } else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.total_memory));
            if (overview.getSystem() != null && overview.getSystem().getMemorySize() != null) {
                // The size is treated as bytes and scaled by getMemoryString.
                currentItem.details = getMemoryString(overview.getSystem().getMemorySize());
            } else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.datastore));
            if (overview.getDataStores() != null && !overview.getDataStores().isEmpty()) {
                String itemText = "";
                // One line per data store as "name (capacity)". Stores with a null name are
                // skipped, an empty name shows "-", and a missing capacity shows "-". A store
                // "ds1" of 2147483648 bytes gives "ds1 (2.0 GB)".
                for (DataStore store : overview.getDataStores()) {
                    if (store.getName() == null) continue;
                    itemText = String.format(Locale.getDefault(),
                            "%s%s%s (%s)", itemText,
                            itemText.isEmpty() ? "" : "\n",
                            store.getName().isEmpty() ? "-" : store.getName(),
                            store.getCapacity() == null ? "-" : getMemoryString(store.getCapacity()));
                }
                currentItem.details = itemText;
            } else {
                currentItem.details = "-";
            }
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.total_vms));
            if (overview.getVirtualMachines() != null && !overview.getVirtualMachines().isEmpty()) {
                // Shows the count of virtual machines; an empty list shows "-" rather than "0".
                currentItem.details = String.format(Locale.getDefault(), "%d", overview.getVirtualMachines().size());
            } else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.organization));
            if (deviceOverview.getOrganization() != null && deviceOverview.getOrganization().getName() != null &&
                    !deviceOverview.getOrganization().getName().isEmpty())
                currentItem.details = deviceOverview.getOrganization().getName();
            else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.policy));
            if (deviceOverview.getPolicy() != null && deviceOverview.getPolicy().getName() != null && !deviceOverview.getPolicy().getName().isEmpty())
                currentItem.details = deviceOverview.getPolicy().getName();
            else
                currentItem.details = "-";
            itemsList.add(currentItem);

        } else if (overviewInstance.getOverviewType().equalsIgnoreCase("VMGuestNodeOverview")) {

            // VM guest branch: always 9 rows.
            VMGuestNodeOverview overview = gson.fromJson(deviceOverview.getOverview(), VMGuestNodeOverview.class);

            DeviceOverviewItem currentItem = new DeviceOverviewItem(context.getString(R.string.os));
            if (overview.getSystem() != null && overview.getSystem().getGuestOsFullName() != null && !overview.getSystem().getGuestOsFullName().isEmpty()) {
                currentItem.details = overview.getSystem().getGuestOsFullName();
            } else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.cpu_caps));
            // Socket count is total cores divided by cores per socket, using integer division: 8
            // and 4 give "2", 6 and 4 give "1". Requiring both counts to be positive keeps the
            // divisor non-zero.
            if (overview.getSystem() != null && overview.getSystem().getNumCpuCores().longValue() > 0 && overview.getSystem().getNumCoresPerSocket().longValue() > 0) {
                currentItem.details = String.format(Locale.getDefault(), "%d", overview.getSystem().getNumCpuCores().longValue() / overview.getSystem().getNumCoresPerSocket().longValue());
            } else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.ip_addresses));
            if (overview.getSystem() != null && overview.getSystem().getIpAddresses() != null && !overview.getSystem().getIpAddresses().isEmpty()) {
                StringBuilder privateIpsList = new StringBuilder();
                // Unlike the host and agent rows, guest addresses are not filtered, so IPv6
                // entries appear too.
                for (String ip : overview.getSystem().getIpAddresses()) {
                    privateIpsList.append(ip);
                    privateIpsList.append("\n");
                }

                if (privateIpsList.length() > 0) {
                    privateIpsList.deleteCharAt(privateIpsList.length() - 1);
                    currentItem.details = privateIpsList.toString();
                } else
                    currentItem.details = "-";
            } else {
                currentItem.details = "-";
            }
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.mac_addresses));
            if (overview.getSystem() != null && overview.getSystem().getMacAddresses() != null && !overview.getSystem().getMacAddresses().isEmpty()) {
                StringBuilder privateIpsList = new StringBuilder();
                // MAC addresses are joined one per line, and the trailing newline is removed the
                // same way.
                for (String ip : overview.getSystem().getMacAddresses()) {
                    privateIpsList.append(ip);
                    privateIpsList.append("\n");
                }

                if (privateIpsList.length() > 0) {
                    privateIpsList.deleteCharAt(privateIpsList.length() - 1);
                    currentItem.details = privateIpsList.toString();
                } else
                    currentItem.details = "-";
            } else {
                currentItem.details = "-";
            }
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.snapshot_count));
            if (overview.getSnapshots() != null && !overview.getSnapshots().isEmpty()) {
                // An empty snapshot list shows "-", not "0".
                currentItem.details = String.format(Locale.getDefault(), "%d", overview.getSnapshots().size());
            } else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.guest_tools));
            if (overview.getSystem() != null && overview.getSystem().getToolsRunningStatus() != null &&
                    !overview.getSystem().getToolsRunningStatus().isEmpty()) {
                // The raw status string is used as the name of a string resource. getIdentifier
                // returns 0 when no such resource exists, and then the raw status is shown as is.
                int resourceId = context.getResources().getIdentifier(overview.getSystem().getToolsRunningStatus(), "string", context.getPackageName());
                if (resourceId > 0)
                    currentItem.details = context.getString(resourceId);
                else
                    currentItem.details = overview.getSystem().getToolsRunningStatus();
            } else
                currentItem.details = "-";

            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.organization));
            if (deviceOverview.getOrganization() != null && deviceOverview.getOrganization().getName() != null &&
                    !deviceOverview.getOrganization().getName().isEmpty())
                currentItem.details = deviceOverview.getOrganization().getName();
            else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.policy));
            if (deviceOverview.getPolicy() != null && deviceOverview.getPolicy().getName() != null && !deviceOverview.getPolicy().getName().isEmpty())
                currentItem.details = deviceOverview.getPolicy().getName();
            else
                currentItem.details = "-";
            itemsList.add(currentItem);

            currentItem = new DeviceOverviewItem(context.getString(R.string.vm_host));
            if (overview.getHost() != null && overview.getHost().getDisplayName() != null && !overview.getHost().getDisplayName().isEmpty()) {
                currentItem.details = overview.getHost().getDisplayName();
            } else
                currentItem.details = "-";
            itemsList.add(currentItem);

        }

        // Keeps getCount in step with the rebuilt list; an unknown overview type ends at 0.
        rowsCount = itemsList.size();
    }

    /**
     * Scales a byte count into B, KB, MB or GB with one decimal place, using the default locale's
     * decimal separator.
     */
    private String getMemoryString(long memory) {
        float dMemory = memory;
        int measurementIndex;
        // stop at the largest unit available
        for (measurementIndex = 0; measurementIndex < 3 && dMemory >= 1024; measurementIndex++) {
            dMemory /= 1024;
        }

        String[] measurementTitle = new String[]{"B", "KB", "MB", "GB"};
        // The loop already stops at 3, so the index stays within the four unit titles.
        int index = Math.min(measurementIndex, 3);
        return String.format(Locale.getDefault(), "%.1f %s", dMemory, measurementTitle[index]);
    }

    /**
     * Turns an epoch time in seconds into whole minutes elapsed, truncated: a time 90 seconds ago
     * gives 1, and a future time gives a negative value.
     */
    private long getTimeDifference(long longDate) {
        Date now = new Date();
        // The argument is in seconds, so it is scaled to milliseconds to match Date.getTime().
        long timeSpan = now.getTime() - longDate*1000;    // in ms
        return timeSpan / 1000 / 60;                            // in m
    }
    //endregion

    //region IWampIdleTimeResponse
    private void callIdleTime() {
        Log.i("WAMP", "Call Idle time");

        // A request is already waiting for its reply, so no new timer is started.
        if (isRequesting) {
            Log.i("WAMP", "Get Idle time: already requesting");
            return;
        }

        // Offline or missing devices are not polled, and any running timer is cancelled.
        if (deviceOverview == null || deviceOverview.getVitals() == null || !deviceOverview.getVitals().getIsUp()) {
            Log.w("WAMP", "Get Idle time: device is null or offline");
            if (idleTimeTimer != null) {
                idleTimeTimer.cancel();
                idleTimeTimer = null;
            }
            return;
        }
        // Delay 0 and period 3000 ms: the first request goes out at once on the Timer's own
        // thread, then one is tried every 3 seconds.
        idleTimeTimer = new Timer();
        idleTimeTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Skips ticks while a reply is pending, so at most one request is outstanding.
                if (isRequesting) {
                    return;
                }
                Log.i("WAMP", "Make Idle time request");
                isRequesting = true;
                // The target is "<wampAuthId>.agent.<nodeId>", and this adapter receives the reply
                // through onWampIdleTimeResponse.
                WampManager.getInstance().callIdleTime(String.format(Locale.getDefault(), "%s.agent.%d",
                        Account.getInstance().getWampAuthId(), deviceOverview.getVitals().getNodeId()), DeviceOverviewAdapter.this);
            }
        }, 0, 3000);
    }

    /**
     * Stops polling without clearing idleTime, so a later rebuild restarts polling only if no
     * valid reply has arrived yet.
     */
    void stopIdleTime() {
        if (idleTimeTimer != null) {
            idleTimeTimer.cancel();
            idleTimeTimer = null;
        }
    }

    @Override
    public void onWampIdleTimeResponse(long idleTime, int userCount) {
        this.idleTime = idleTime;
        this.userCount = userCount;

        // Only a non-negative idle time ends polling and refreshes the table.
        if (idleTime >= 0) {
             // Rebuilding, notifying the list and cancelling happen on the main looper, where list
             // updates must be made. The rebuild picks up the new idleTime through
             // formatIdleString.
             new Handler(Looper.getMainLooper()).post(() -> {
                recountRows();
                notifyDataSetChanged();
                if (idleTimeTimer != null) {
                    idleTimeTimer.cancel();
                    idleTimeTimer = null;
                }
            });
        }

        // Cleared on every reply, valid or not, so the next timer tick may send again.
        isRequesting = false;
    }

    /**
     * Idle text for the agent's idle time row. Unknown gives "-". No logged-in users gives the "no
     * user" string. A value up to 60 gives "active"; anything larger goes to RelativeDateFormatter
     * with its flag set to true.
     */
    private String formatIdleString() {
        if (idleTime < 0) {
            return "-";
        }
        if (userCount > 0) {
            if (idleTime <= 60) {
                return context.getString(R.string.active);
            } else {
                return RelativeDateFormatter.getInstance().getTimeString(idleTime, true);
            }
        } else {
            return context.getString(R.string.no_user_logged_in);
        }
    }
    //endregion

    class DeviceOverviewItem {
        /**
         * Label of the first column pair.
         */
        private String title;
        /**
         * Value of the first column pair, or "-" when missing.
         */
        private String details;
        /**
         * Label of the second column pair; only the domain/model row sets it.
         */
        private String title2;
        /**
         * Value of the second column pair; only the domain/model row sets it.
         */
        private String details2;

        /**
         * Only the first label is given here; recountRows assigns the other fields afterwards.
         */
        DeviceOverviewItem(String title) {
            this.title = title;
        }
    }
}
