/*
 * Feeds a list of dashboard status rows built from a VitalsSummary. setSummary rebuilds the
 * position-to-row-type map in recountRows, then recomputes the shared row padding from the known
 * view height, so rows reorder and resize together when new data arrives. setViewHeight recomputes
 * the padding once the list's height is known and posts a refresh to the main thread. getView
 * looks up each position's type and takes a title, icon, tint and message from the summary, then
 * applies the padding. The stringFor helpers turn counts into localized sentences, with a
 * dedicated resource string for zero.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.VitalsSummary;
import com.obsaro.mobile.dashboard.controls.OverviewRow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class OverviewAdapter extends BaseAdapter {
    /**
     * Row type ids, stored as values in rowTypes and switched on in getView. OVERVIEW_ACTIVE_TASKS
     * has to stay 0: SparseIntArray.get returns 0 for a position with no entry, and the trailing
     * active-tasks row added by recountRows has no entry.
     */
    public static final int OVERVIEW_ACTIVE_TASKS = 0;
    public static final int OVERVIEW_ALERTS = 1;
    public static final int OVERVIEW_THREATS_DETECTED = 2;
    public static final int OVERVIEW_SERVER_DOWN = 3;
    public static final int OVERVIEW_OS_PATCHES = 4;
    public static final int OVERVIEW_SOFTWARE_PATCHES = 5;
    public static final int OVERVIEW_PENDING_REBOOT = 6;
    public static final int OVERVIEW_PENDING_APPROVE = 7;
    public static final int OVERVIEW_MAINTENANCE_MODE = 8;

    /**
     * Source-only marker for ints that hold one of the OVERVIEW_ row ids. It lists no allowed
     * values and only documents intent.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OverviewRowType {
    }

    /**
     * Latest data. It is null until setSummary is called, and while it is null recountRows
     * produces zero rows.
     */
    private VitalsSummary summary;

    /**
     * Zero with no summary. Otherwise nine, because recountRows places each of the nine row types
     * exactly once.
     */
    protected int rowCount;
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Maps a list position to a row type id. Each recountRows call rebuilds it from scratch, and
     * it is null before the first call.
     */
    protected SparseIntArray rowTypes;
    /**
     * List height in pixels (recountAutoRowHeight divides it by scale to get dp); 0 means not yet
     * measured.
     */
    protected float viewHeight;
    /**
     * Top and bottom padding of each row in dp, kept between 6 and 21 by recountAutoRowHeight.
     */
    protected float rowPadding;
    /**
     * Display density, in pixels per dp, used to convert between the two units.
     */
    protected float scale;

    public OverviewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        rowCount = 0;
        this.context = context;
        scale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Order matters here: the padding calculation divides by rowCount, so the rows must be
     * recounted first.
     */
    public void setSummary(VitalsSummary summary) {
        this.summary = summary;
        recountRows();
        recountAutoRowHeight();
    }

    /**
     * Takes the measured list height. Zero and unchanged heights return early, so repeated layout
     * passes do not cause redundant refreshes. The refresh is posted to the main looper, so it
     * runs on the UI thread after this call returns.
     */
    public void setViewHeight(float viewHeight) {
        if (viewHeight == 0) {
            return;
        }

        if (this.viewHeight == viewHeight) {
            return;
        }

        this.viewHeight = viewHeight;
        recountAutoRowHeight();

        final OverviewAdapter adapter = this;
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns 0, the active-tasks id, for any position without a map entry.
     */
    public int getRowType(int position) {
        return rowTypes.get(position);
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        // Before the first setSummary there is no map to read from.
        if (rowTypes == null) {
            return null;
        }
        // The item is the row type id, boxed to an Integer.
        return rowTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View recycledView, ViewGroup parent) {
        OverviewRow v;
        if (recycledView instanceof OverviewRow) {
            v = (OverviewRow) recycledView;
        } else {
            v = (OverviewRow) inflater.inflate(R.layout.row_overview, parent, false);
        }

        // These defaults are used as-is only by the unknown-type branch. Cases that never change
        // the tint keep green, so a zero count shows green. Active tasks is the exception: it
        // resets the tint to gray.
        String title, message;
        Drawable icon = context.getResources().getDrawable(R.drawable.ic_status_active_tasks);
        int iconColorResource = R.color.colorGreen;

        @OverviewRowType
        int rowType = getRowType(position);
        switch (rowType) {
            case OVERVIEW_ACTIVE_TASKS:
                title = context.getString(R.string.overview_active_tasks);
                message = "";
                icon = context.getResources().getDrawable(R.drawable.ic_status_active_tasks);
                iconColorResource = R.color.colorLightGray;
                // Without jobs data the message stays empty and the icon gray. The icon turns blue
                // only when at least one job is running.
                if (summary.getJobs() != null) {
                    if (summary.getJobs().getTotalActiveJobCount() > 0) {
                        iconColorResource = R.color.colorLightBlue;
                    }
                    message = stringForActiveTask(summary.getJobs().getTotalActiveJobCount());
                }
                break;
            case OVERVIEW_ALERTS:
                title = context.getString(R.string.overview_alerts_in_progress);
                message = "";
                icon = context.getResources().getDrawable(R.drawable.ic_status_alert);
                // Each nested null check keeps a partly filled summary from throwing; when a level
                // is missing, the row keeps its empty message and default tint.
                if (summary.getNodeHealth() != null && summary.getNodeHealth().getTotals() != null) {
                    message = stringForAlert(summary.getNodeHealth().getTotals().getHavingTriggeredConditions());
                    if (summary.getNodeHealth().getTotals().getHavingTriggeredConditions() > 0) {
                        iconColorResource = R.color.colorOrange;
                    }
                }
                break;
            case OVERVIEW_THREATS_DETECTED:
                title = context.getString(R.string.overview_threats_detected);
                message = "";
                icon = context.getResources().getDrawable(R.drawable.ic_status_bug);
                if (summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null && summary.getNodeHealth().getAgent().getAntivirus() != null) {
                    message = stringForThreat(summary.getNodeHealth().getAgent().getAntivirus().getDevicesWithActiveThreats(), summary.getNodeHealth().getAgent().getAntivirus().getDevicesWithQuarantinedThreats());
                    // Red when any device has active or blocked threats, orange when devices only
                    // have quarantined ones. The message counts active and quarantined devices but
                    // not blocked ones.
                    if (summary.getNodeHealth().getAgent().getAntivirus().getDevicesWithActiveThreats() > 0 ||
                            summary.getNodeHealth().getAgent().getAntivirus().getDevicesWithBlockedThreats() > 0) {
                        iconColorResource = R.color.colorDeepRed;
                    } else if (summary.getNodeHealth().getAgent().getAntivirus().getDevicesWithQuarantinedThreats() > 0) {
                        iconColorResource = R.color.colorOrange;
                    }
                }
                break;
            case OVERVIEW_SERVER_DOWN:
                title = context.getString(R.string.overview_servers_down);
                message = "";
                icon = context.getResources().getDrawable(R.drawable.ic_status_down_server);
                if (summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null && summary.getNodeHealth().getAgent().getServers() != null) {
                    message = stringForServersDown(summary.getNodeHealth().getAgent().getServers().getOffline());
                    if (summary.getNodeHealth().getAgent().getServers().getOffline() > 0) {
                        iconColorResource = R.color.colorDeepRed;
                    }
                }
                break;
            case OVERVIEW_OS_PATCHES:
                title = context.getString(R.string.os_patches);
                message = "";
                icon = context.getResources().getDrawable(R.drawable.ic_status_os_patch);

                if (summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null && summary.getNodeHealth().getAgent().getOsPatches() != null) {
                    message = stringForFailedPatch(summary.getNodeHealth().getAgent().getOsPatches().getDevicesFailedPatches(), summary.getNodeHealth().getAgent().getOsPatches().getDevicesPendingPatches());
                    // Failed patches take precedence: red outranks the orange used for pending
                    // patches.
                    if (summary.getNodeHealth().getAgent().getOsPatches().getDevicesFailedPatches() > 0) {
                        iconColorResource = R.color.colorDeepRed;
                    } else if (summary.getNodeHealth().getAgent().getOsPatches().getDevicesPendingPatches() > 0) {
                        iconColorResource = R.color.colorOrange;
                    }
                }
                break;
            case OVERVIEW_SOFTWARE_PATCHES:
                title = context.getString(R.string.overview_software_patches);
                message = "";
                icon = context.getResources().getDrawable(R.drawable.ic_status_software_patch);
                if (summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null && summary.getNodeHealth().getAgent().getSoftwarePatches() != null) {
                    message = stringForFailedPatch(summary.getNodeHealth().getAgent().getSoftwarePatches().getDevicesFailedPatches(), summary.getNodeHealth().getAgent().getSoftwarePatches().getDevicesPendingPatches());
                    // Same severity rule as OS patches: failed means red, pending alone means
                    // orange.
                    if (summary.getNodeHealth().getAgent().getSoftwarePatches().getDevicesFailedPatches() > 0) {
                        iconColorResource = R.color.colorDeepRed;
                    } else if (summary.getNodeHealth().getAgent().getSoftwarePatches().getDevicesPendingPatches() > 0) {
                        iconColorResource = R.color.colorOrange;
                    }
                }
                break;
            case OVERVIEW_PENDING_REBOOT:
                title = context.getString(R.string.overview_pending_reboot);
                message = "";
                icon = context.getResources().getDrawable(R.drawable.ic_status_reboot);
                if (summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null && summary.getNodeHealth().getAgent().getOperatingSystems() != null) {
                    message = stringForPendingReboot(summary.getNodeHealth().getAgent().getOperatingSystems().getDevicesRequiringReboot());
                    // Devices needing a reboot raise the tint only to orange, never red.
                    if (summary.getNodeHealth().getAgent().getOperatingSystems().getDevicesRequiringReboot() > 0) {
                        iconColorResource = R.color.colorOrange;
                    }
                }
                break;
            case OVERVIEW_PENDING_APPROVE:
                title = context.getString(R.string.node_approvals);
                message = "";
                icon = context.getResources().getDrawable(R.drawable.ic_pending_approval_status);
                // Orange when any device is awaiting approval.
                if (summary.getPendingApprovalNodeCount() > 0) {
                    iconColorResource = R.color.colorOrange;
                }
                message = stringForPendingApproval(summary.getPendingApprovalNodeCount());
                break;

            case OVERVIEW_MAINTENANCE_MODE:
                title = context.getString(R.string.title_maintenance_mode);
                message = "";
                icon = context.getResources().getDrawable(R.drawable.ic_maintenance_mode);
                if (summary.getNodeHealth().getTotals().getInMaintenanceMode() > 0) {
                    iconColorResource = R.color.colorOrange;
                }
                message = stringForMaintenanceMode(summary.getNodeHealth().getTotals().getInMaintenanceMode());
                break;
            default:
                title = "";
                message = "";
                break;
        }

        v.update(title, message, icon, iconColorResource);

        // Converts rowPadding from dp to pixels and rounds to the nearest pixel. For example, 13.5
        // dp at density 2 gives 27 + 0.5 = 27.5, which the int cast truncates to 27 px.
        int padding = (int) ((rowPadding * scale) + 0.5f);
        v.getMainLayout().setPadding(0, padding, 0, padding);

        // The last row hides its divider so nothing is drawn below the final entry.
        if ((position + 1) == rowCount) {
            v.hideDivider();
        }

        return v;
    }

    /**
     * Spreads the list height evenly over the rows by adjusting the vertical padding of each row.
     */
    protected void recountAutoRowHeight() {
        if (viewHeight == 0) {
            // Use maximum paddings
            rowPadding = 21f;
        } else {
            // Height of a row's content in dp, excluding padding.
            float fixedHeight = 42f;
            // Per-row height in dp, minus the content height and one more dp, halved for the top
            // and bottom. Example: 1260 px at density 2 is 630 dp; 630 / 9 rows = 70; 70 - 42 - 1
            // = 27; padding 13.5 dp. With rowCount 0 the float division gives infinity, and the
            // clamp turns that into 21.
            rowPadding = (((viewHeight / scale) / rowCount) - fixedHeight - 1) / 2;
            // Clamps to 6..21 dp, so padding never drops below 6 dp on short views and never
            // exceeds 21 dp on tall ones.
            if (rowPadding < 6) {
                rowPadding = 6;
            } else if (rowPadding > 21) {
                rowPadding = 21;
            }

        }
    }

    /**
     * Builds the position-to-type map in priority order. Urgent conditions come first: running
     * tasks, active or blocked threats, offline servers, failed patches, then triggered alerts.
     * Milder conditions follow: quarantined threats, pending patches, reboots, approvals and
     * maintenance. Every type still missing is then appended as filler. When no tasks are running,
     * the active-tasks row goes last.
     */
    protected void recountRows() {
        // The map and rowCount are reset before the null check, so a null summary leaves an empty
        // list.
        rowTypes = new SparseIntArray();
        boolean appendActiveTasks = false;
        rowCount = 0;

        if (summary == null) {
            return;
        }

        // Always first if there is some running tasks
        if (summary.getJobs() != null && summary.getJobs().getTotalActiveJobCount() > 0) {
            // Running tasks take position 0.
            rowTypes.put(OVERVIEW_ACTIVE_TASKS, rowCount++);
        } else {
            rowTypes.put(OVERVIEW_PENDING_REBOOT, rowCount);
            // Remembers to add the active-tasks row at the very end instead.
            appendActiveTasks = true;
        }

        // Next: threats and servers down
        if (summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null &&
                summary.getNodeHealth().getAgent().getAntivirus() != null &&
                (summary.getNodeHealth().getAgent().getAntivirus().getDevicesWithActiveThreats() > 0 ||
                        summary.getNodeHealth().getAgent().getAntivirus().getDevicesWithBlockedThreats() > 0)) {
            // Only active or blocked threats count as urgent here; devices with quarantined
            // threats only are placed later, in the second tier.
            rowTypes.put(rowCount++, OVERVIEW_THREATS_DETECTED);
        }

        if (summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null &&
                summary.getNodeHealth().getAgent().getServers() != null &&
                summary.getNodeHealth().getAgent().getServers().getOffline() > 0) {
            rowTypes.put(rowCount++, OVERVIEW_SERVER_DOWN);
        }

        // Next: failed patches
        if (summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null &&
                summary.getNodeHealth().getAgent().getOsPatches() != null &&
                summary.getNodeHealth().getAgent().getOsPatches().getDevicesFailedPatches() > 0) {
            rowTypes.put(rowCount++, OVERVIEW_OS_PATCHES);
        }

        if (summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null &&
                summary.getNodeHealth().getAgent().getSoftwarePatches() != null &&
                summary.getNodeHealth().getAgent().getSoftwarePatches().getDevicesFailedPatches() > 0) {
            rowTypes.put(rowCount++, OVERVIEW_SOFTWARE_PATCHES);
        }

        // Next: alerts
        if (summary.getNodeHealth() != null && summary.getNodeHealth().getTotals() != null &&
                summary.getNodeHealth().getTotals().getHavingTriggeredConditions() > 0) {
            // Alerts appear early only when some device has triggered conditions.
            rowTypes.put(rowCount++, OVERVIEW_ALERTS);
        }

        // Second tier: the milder variant of a row is added only if the urgent pass has not
        // already placed that type, so each type appears at most once.
        if (rowTypes.indexOfValue(OVERVIEW_THREATS_DETECTED) < 0 &&
                summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null &&
                summary.getNodeHealth().getAgent().getAntivirus() != null &&
                summary.getNodeHealth().getAgent().getAntivirus().getDevicesWithQuarantinedThreats() > 0) {
            rowTypes.put(rowCount++, OVERVIEW_THREATS_DETECTED);
        }

        if (rowTypes.indexOfValue(OVERVIEW_OS_PATCHES) < 0 &&
                summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null &&
                summary.getNodeHealth().getAgent().getOsPatches() != null &&
                summary.getNodeHealth().getAgent().getOsPatches().getDevicesPendingPatches() > 0) {
            rowTypes.put(rowCount++, OVERVIEW_OS_PATCHES);
        }

        if (rowTypes.indexOfValue(OVERVIEW_SOFTWARE_PATCHES) < 0 &&
                summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null &&
                summary.getNodeHealth().getAgent().getSoftwarePatches() != null &&
                summary.getNodeHealth().getAgent().getSoftwarePatches().getDevicesPendingPatches() > 0) {
            rowTypes.put(rowCount++, OVERVIEW_SOFTWARE_PATCHES);
        }

        if (summary.getNodeHealth() != null && summary.getNodeHealth().getAgent() != null &&
                summary.getNodeHealth().getAgent().getOperatingSystems() != null &&
                summary.getNodeHealth().getAgent().getOperatingSystems().getDevicesRequiringReboot() > 0) {
            // The reboot row is placed conditionally only here, so it needs no duplicate check.
            rowTypes.put(rowCount++, OVERVIEW_PENDING_REBOOT);
        }

        if (summary.getPendingApprovalNodeCount() > 0) {
            rowTypes.put(rowCount++, OVERVIEW_PENDING_APPROVE);
        }

        if (summary.getNodeHealth() != null && summary.getNodeHealth().getTotals() != null &&
                summary.getNodeHealth().getTotals().getInMaintenanceMode() > 0) {
            rowTypes.put(rowCount++, OVERVIEW_MAINTENANCE_MODE);
        }

        // Last resort - let's add something to fill empty space
        if (rowTypes.indexOfValue(OVERVIEW_ALERTS) < 0) {
            // Filler pass: each type still missing is appended in a fixed order. As a result, all
            // eight types other than active tasks always appear, and a zero-count row shows its
            // "no ..." message.
            rowTypes.put(rowCount++, OVERVIEW_ALERTS);
        }
        if (rowTypes.indexOfValue(OVERVIEW_THREATS_DETECTED) < 0) {
            rowTypes.put(rowCount++, OVERVIEW_THREATS_DETECTED);
        }
        if (rowTypes.indexOfValue(OVERVIEW_SERVER_DOWN) < 0) {
            rowTypes.put(rowCount++, OVERVIEW_SERVER_DOWN);
        }
        if (rowTypes.indexOfValue(OVERVIEW_OS_PATCHES) < 0) {
            rowTypes.put(rowCount++, OVERVIEW_OS_PATCHES);
        }
        if (rowTypes.indexOfValue(OVERVIEW_SOFTWARE_PATCHES) < 0) {
            rowTypes.put(rowCount++, OVERVIEW_SOFTWARE_PATCHES);
        }
        if (rowTypes.indexOfValue(OVERVIEW_PENDING_REBOOT) < 0) {
            rowTypes.put(rowCount++, OVERVIEW_PENDING_REBOOT);
        }

        if (rowTypes.indexOfValue(OVERVIEW_PENDING_APPROVE) < 0) {
            rowTypes.put(rowCount++, OVERVIEW_PENDING_APPROVE);
        }

        if (rowTypes.indexOfValue(OVERVIEW_MAINTENANCE_MODE) < 0) {
            rowTypes.put(rowCount++, OVERVIEW_MAINTENANCE_MODE);
        }

        // Without running tasks the active tasks row is shown last
        if (appendActiveTasks) {
            // The extra position has no map entry, so getRowType returns 0 for it and the row
            // renders as active tasks.
            rowCount++;
        }
    }

    /**
     * The count must be non-null because it is unboxed. Zero returns the dedicated resource
     * string. Otherwise the count, a singular or plural phrase (chosen by count > 1) and a
     * trailing phrase are joined with spaces in the default locale; for example, a count of 1 uses
     * the singular phrase.
     */
    protected String stringForActiveTask(Integer count) {
        if (count == 0) {
            return context.getString(R.string.no_active_tasks);
        }

        return String.format(Locale.getDefault(), "%d %s %s", count,
                context.getString((count > 1) ? R.string.devices_have : R.string.device_has),
                context.getString(R.string.active_tasks));
    }

    /**
     * Same shape as stringForActiveTask, using device or devices wording.
     */
    protected String stringForAlert(Integer count) {
        if (count == 0) {
            return context.getString(R.string.no_alerts_in_progress);
        }
        return String.format(Locale.getDefault(), "%d %s %s", count,
                context.getString((count > 1) ? R.string.devices : R.string.device),
                context.getString(R.string.with_triggered_alerts));
    }


    /**
     * Joins up to two clauses. Example: 2 active and 1 quarantined gives the plural active clause,
     * then ", ", then the singular quarantined clause. With 0 active, the quarantined clause
     * stands alone, because the comma is added only after a non-empty active part.
     */
    protected String stringForThreat(Integer activeThreatsCount, Integer quarantinedThreatsCount) {
        if (activeThreatsCount == 0 && quarantinedThreatsCount == 0) {
            return context.getString(R.string.no_threats_detected);
        }

        String activeDevices = "";
        String quarantinedDevices = "";
        if (activeThreatsCount > 0) {
            activeDevices = String.format(Locale.getDefault(), "%d %s %s", activeThreatsCount,
                    context.getString((activeThreatsCount > 1) ? R.string.devices : R.string.device),
                    context.getString(R.string.with_active));
        }
        if (quarantinedThreatsCount > 0) {
            // The quarantined string is built on top of the active one, so when both exist it
            // already holds the full sentence.
            quarantinedDevices = String.format(Locale.getDefault(), "%s%s%d %s %s", activeDevices,
                    activeDevices.length() > 0 ? ", " : "",
                    quarantinedThreatsCount,
                    context.getString((quarantinedThreatsCount > 1) ? R.string.devices : R.string.device),
                    context.getString(R.string.with_quarantined));
        }

        // Prefers the combined string whenever a quarantined clause was built; otherwise returns
        // the active clause alone.
        return quarantinedDevices.isEmpty() ? activeDevices : quarantinedDevices;
    }

    /**
     * Counts offline servers, using server or servers wording by count.
     */
    private String stringForServersDown(Integer count) {

        if (count == 0) {
            return context.getString(R.string.no_servers_down);
        }

        return String.format(Locale.getDefault(), "%d %s %s", count,
                context.getString((count > 1) ? R.string.servers : R.string.server),
                context.getString(R.string.server_down));
    }


    /**
     * Same two-clause scheme as stringForThreat, with failed patches before pending ones. Zero in
     * both counts returns the single combined "none" string.
     */
    protected String stringForFailedPatch(Integer failedPatchCount, Integer pendingPatchCount) {
        if (failedPatchCount == 0 && pendingPatchCount == 0) {
            return context.getString(R.string.no_devices_with_failed_or_pending_patches);
        }

        String failedDevices = "";
        String pendingDevices = "";
        if (failedPatchCount > 0) {
            failedDevices = String.format(Locale.getDefault(), "%d %s %s", failedPatchCount,
                    context.getString((failedPatchCount > 1) ? R.string.devices : R.string.device),
                    context.getString(R.string.with_failed));
        }
        if (pendingPatchCount > 0) {
            pendingDevices = String.format(Locale.getDefault(), "%s%s%d %s %s", failedDevices,
                    failedDevices.length() > 0 ? ", " : "",
                    pendingPatchCount,
                    context.getString((pendingPatchCount > 1) ? R.string.devices : R.string.device),
                    context.getString(R.string.with_pending));
        }

        // The pending string embeds the failed clause, so it wins whenever it is non-empty.
        return pendingDevices.isEmpty() ? failedDevices : pendingDevices;
    }

    /**
     * Zero gives the dedicated "no reboot" string; otherwise the count is followed by singular or
     * plural device wording.
     */
    private String stringForPendingReboot(Integer count) {
        if (count == 0) {
            return context.getString(R.string.no_devices_requiring_reboot);
        }

        return String.format(Locale.getDefault(), "%d %s %s", count,
                context.getString((count > 1) ? R.string.devices : R.string.device),
                context.getString(R.string.need_to_be_rebooted));
    }

    /**
     * Same pattern as the other single-count helpers, applied to devices awaiting approval.
     */
    private String stringForPendingApproval(Integer count) {
        if (count == 0) {
            return context.getString(R.string.no_devices_awaiting_approval);
        }

        return String.format(Locale.getDefault(),
                "%d %s %s", count,
                context.getString((count > 1) ? R.string.devices : R.string.device),
                context.getString(R.string.awaiting_approval));
    }


    /**
     * Same pattern, applied to devices in maintenance mode; zero returns the dedicated "none"
     * string.
     */
    private String stringForMaintenanceMode(Integer count) {
        if (count == 0) {
            return context.getString(R.string.no_devices_under_active_maintenance);
        }

        return String.format(Locale.getDefault(),
                "%d %s %s", count,
                context.getString((count > 1) ? R.string.devices : R.string.device),
                context.getString(R.string.under_active_maintenance));
    }

}
