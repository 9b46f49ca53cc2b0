/*
 * Builds the rows of a device status list. Position 0 is a DeviceStatusRow describing the device,
 * and each later position maps, through the rowTypes table filled by recountRows, to a summary
 * row: active tasks, alerts, threats, a down server, OS or software patches, or a pending reboot.
 * recountRows first places rows that have something to report, then appends quiet rows whose value
 * is not yet in the table. Row padding comes from the list height, the measured status row height
 * and the row count, so the rows share the space, and getView applies that padding to each summary
 * row it binds.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.status;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewAdapter;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverviewResponse;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;
import com.obsaro.mobile.dashboard.controls.DeviceStatusRow;
import com.obsaro.mobile.dashboard.controls.OverviewRow;

import java.util.Locale;

/**
 * Device status adapter.
 */
public class DeviceStatusAdapter extends OverviewAdapter {

    /**
     * Stays null until setDeviceOverview is called; while it is null, recountRows yields only the
     * status row.
     */
    private NodeOverviewResponse deviceOverview;
    /**
     * Pixel height of the status row, 0 until the layout listener first runs. It is subtracted
     * from the list height before the rest is spread over the rows.
     */
    private float statusRowHeight;
    /**
     * The row 0 view most recently bound, read by the single layout listener below.
     */
    private View statusRowView;
    /**
     * Kept as one instance so getView can remove it before adding it, leaving one registration per
     * observer however often row 0 is bound. On each layout pass it stores the status row height
     * and recomputes rowPadding, which only rows bound afterwards use.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener statusRowLayoutListener = () -> {
        statusRowHeight = statusRowView.getHeight();
        recountAutoRowHeight();
    };

    DeviceStatusAdapter(Context context) {

        super(context);
    }

    /**
     * Rows must be recounted before the padding, because the padding divides by the rowCount that
     * recountRows sets.
     */
    void setDeviceOverview(NodeOverviewResponse deviceOverview) {

        this.deviceOverview = deviceOverview;
        recountRows();
        recountAutoRowHeight();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        // Row 0 returns early, so it never gets the computed padding and never loses its divider.
        if (position == 0) {
            final DeviceStatusRow statusRow;
            // A recycled view is reused only when it is a DeviceStatusRow; a summary row handed in
            // for position 0 is ignored and a new status row is inflated.
            if (convertView instanceof DeviceStatusRow) {
                statusRow = (DeviceStatusRow) convertView;
            } else {
                statusRow = (DeviceStatusRow) inflater.inflate(R.layout.row_device_status, parent, false);
            }
            statusRow.setDevice(deviceOverview);
            // This field must be set before the listener is registered below, because the listener
            // reads the field rather than the view it is attached to.
            statusRowView = statusRow;
            statusRow.getViewTreeObserver().removeOnGlobalLayoutListener(statusRowLayoutListener);
            statusRow.getViewTreeObserver().addOnGlobalLayoutListener(statusRowLayoutListener);
            return statusRow;
        } else if (convertView instanceof OverviewRow) {
            rowView = convertView;
        } else {
            rowView = inflater.inflate(R.layout.row_overview, parent, false);
        }

        // The defaults are empty text, green and the active tasks icon. Each case below replaces
        // what it needs, and the default case keeps them with an empty description.
        OverviewRow row = (OverviewRow) rowView;
        String text = "";
        String description;
        int color = R.color.colorGreen;
        Drawable image = context.getResources().getDrawable(R.drawable.ic_status_active_tasks);
        // SparseIntArray.get returns 0 for a position with no entry, so such a position is handled
        // as whichever row type has the value 0.
        switch (rowTypes.get(position)) {
            case OVERVIEW_ACTIVE_TASKS: // Active tasks
                text = context.getString(R.string.overview_active_tasks);
                image = context.getResources().getDrawable(R.drawable.ic_status_active_tasks);
                color = R.color.colorLightGray;
                // The row is gray when idle and turns light blue once any task is active; for
                // example, 2 active tasks give light blue.
                if (deviceOverview.getVitals() != null) {
                    if (deviceOverview.getVitals().totalActiveTasks() > 0) {
                        color = R.color.colorLightBlue;
                    }
                    description = stringForActiveTask(deviceOverview.getVitals().totalActiveTasks());
                } else {
                    description = "";
                }
                row.showAccessibilityArrow(true);
                break;
            case OVERVIEW_ALERTS: // Triggered alerts
                text = context.getString(R.string.overview_alerts_in_progress);
                image = context.getResources().getDrawable(R.drawable.ic_status_alert);
                if (deviceOverview.getVitals() != null) {
                    description = stringForAlert(deviceOverview.getVitals().getTriggeredConditionCount());
                    if (deviceOverview.getVitals().getTriggeredConditionCount() > 0) {
                        color = R.color.colorOrange;
                    }
                } else {
                    description = "";
                }
                row.showAccessibilityArrow(true);
                break;
            case OVERVIEW_PENDING_REBOOT: // Pending reboot
                text = context.getString(R.string.overview_pending_reboot);
                image = context.getResources().getDrawable(R.drawable.ic_status_reboot);
                // There is no null check on vitals here, because recountRows adds this row only
                // inside its isWindowsDevice branches, which already require non-null vitals.
                description = deviceOverview.getVitals().getPendingRebootReasons();
                row.showAccessibilityArrow(false);
                color = R.color.colorOrange;
                break;
            case OVERVIEW_OS_PATCHES: // OS patches
                text = context.getString(R.string.os_patches);
                image = context.getResources().getDrawable(R.drawable.ic_status_os_patch);
                if (deviceOverview.getVitals() != null) {
                    description = stringForFailedPatch(deviceOverview.getVitals().getFailedPatchCount(), deviceOverview.getVitals().getPendingPatchCount());
                    // Failed patches outrank pending ones. For example, 1 failed and 3 pending
                    // gives deep red, 0 failed and 2 pending gives orange, and both 0 keeps the
                    // default green.
                    if (deviceOverview.getVitals().getFailedPatchCount() > 0) {
                        color = R.color.colorDeepRed;
                    } else if (deviceOverview.getVitals().getPendingPatchCount() > 0) {
                        color = R.color.colorOrange;
                    }
                } else {
                    description = "";
                }
                row.showAccessibilityArrow(true);
                break;
            case OVERVIEW_SOFTWARE_PATCHES: // Software patches
                text = context.getString(R.string.overview_software_patches);
                image = context.getResources().getDrawable(R.drawable.ic_status_software_patch);
                if (deviceOverview.getVitals() != null) {
                    description = stringForFailedPatch(deviceOverview.getVitals().getFailedSoftwarePatchCount(), deviceOverview.getVitals().getPendingSoftwarePatchCount());
                    if (deviceOverview.getVitals().getFailedSoftwarePatchCount() > 0) {
                        color = R.color.colorDeepRed;
                    } else if (deviceOverview.getVitals().getPendingSoftwarePatchCount() > 0) {
                        color = R.color.colorOrange;
                    }
                } else {
                    description = "";
                }
                row.showAccessibilityArrow(true);
                break;
            case OVERVIEW_THREATS_DETECTED: // Threats
                text = context.getString(R.string.overview_threats_detected);
                image = context.getResources().getDrawable(R.drawable.ic_status_bug);
                if (deviceOverview.getVitals() != null) {
                    description = stringForThreat(deviceOverview.getVitals().getActiveThreatCount(), deviceOverview.getVitals().getQuarantinedThreatCount());
                    // Active threats outrank quarantined ones in the same way that failed patches
                    // outrank pending ones.
                    if (deviceOverview.getVitals().getActiveThreatCount() > 0) {
                        color = R.color.colorDeepRed;
                    } else if (deviceOverview.getVitals().getQuarantinedThreatCount() > 0) {
                        color = R.color.colorOrange;
                    }
                } else {
                    description = "";
                }
                row.showAccessibilityArrow(true);
                break;
            case OVERVIEW_SERVER_DOWN: // Server down
                text = context.getString(R.string.overview_server_down);
                image = context.getResources().getDrawable(R.drawable.ic_status_down_server);
                color = R.color.colorDeepRed;
                row.showAccessibilityArrow(false);
                description = "";
                break;
            default:
                description = "";
                break;
        }
        row.update(text, description, image, color);
        // Multiplying by scale undoes the division in recountAutoRowHeight, and adding 0.5 before
        // truncating rounds to whole pixels; for example, 16 × 2 + 0.5 = 32.5 gives 32. The same
        // value is used for top and bottom.
        int dp = (int) (rowPadding * scale + 0.5f);
        row.getMainLayout().setPadding(0, dp, 0, dp);
        // The last position drops its divider. rowCount includes the status row, so with rowCount
        // 6 this is position 5.
        if (position + 1 == rowCount) {
            row.hideDivider();
        }
        return row;
    }

    @Override
    protected void recountAutoRowHeight() {

        // Until the list height is known, the largest padding, 21, is used.
        if (viewHeight == 0) {
            rowPadding = 21f;
        } else {
            // The height left after the status row is divided by scale and by rowCount, then 42
            // and 1 are subtracted, and the remainder is halved because it is applied both above
            // and below. For example, viewHeight 1200, statusRowHeight 300, scale 2 and rowCount 6
            // give 900 / 2 / 6 = 75, minus 43 is 32, halved is 16.
            rowPadding = ((viewHeight - statusRowHeight) / scale) / (float)rowCount - 42f - 1f;
            rowPadding = rowPadding / 2f;
            // The result is clamped to 6..21. With viewHeight 800 and the same other values, 500 /
            // 2 / 6 ≈ 41.7, minus 43 ≈ -1.3, halved ≈ -0.7, which is raised to 6.
            if (rowPadding < 6f) {
                rowPadding = 6f;
            } else if (rowPadding > 21f) {
                rowPadding = 21f;
            }
        }
    }

    /**
     * Example: a Windows agent that is not offline, with 1 active task, 3 triggered alerts, 2
     * pending OS patches and no reboot, ends as 1 active tasks, 2 alerts, 3 OS patches, 4 threats
     * and 5 software patches, with rowCount 6. The later checks on the values 0, 1, 2, 4 and 5
     * keep a row added in the first pass from being added again.
     */
    @Override
    protected void recountRows() {

        // A new table is built on every call. rowCount starts at 1 because position 0 is always
        // the status row and has no entry.
        rowTypes = new SparseIntArray();
        rowCount = 1;
        // Without an overview, only the status row is listed.
        if (deviceOverview == null) {
            return;
        }
        // First pass: rows that have something to report, so they come right after the status row.
        if (deviceOverview.getVitals() != null && (deviceOverview.getVitals().getNodeType() == NodeVitalsSummary.NodeTypeEnum.AGENT || deviceOverview.getVitals().getNodeClass() == NodeVitalsSummary.NodeClassEnum.VMWARE_VM_GUEST || deviceOverview.getVitals().getNodeClass() == NodeVitalsSummary.NodeClassEnum.HYPERV_VMM_GUEST) && deviceOverview.getVitals().totalActiveTasks() > 0) {
            // Active tasks
            rowTypes.put(rowCount, OVERVIEW_ACTIVE_TASKS);
            rowCount++;
        }
        if (deviceOverview.getVitals() != null && deviceOverview.getVitals().getNodeType() == NodeVitalsSummary.NodeTypeEnum.AGENT && deviceOverview.getVitals().getActiveThreatCount() > 0) {
            // Active threats
            rowTypes.put(rowCount, OVERVIEW_THREATS_DETECTED);
            rowCount++;
        }
        if (deviceOverview.getVitals() != null && (deviceOverview.getVitals().getNodeClass() == NodeVitalsSummary.NodeClassEnum.WINDOWS_SERVER || deviceOverview.getVitals().getNodeClass() == NodeVitalsSummary.NodeClassEnum.VMWARE_VM_HOST || deviceOverview.getVitals().getNodeClass() == NodeVitalsSummary.NodeClassEnum.HYPERV_VMM_HOST) && deviceOverview.getVitals().getOffline()) {
            // Offline server or host
            rowTypes.put(rowCount, OVERVIEW_SERVER_DOWN);
            rowCount++;
        }
        // A device counts as Windows when its node class value starts with that prefix, and true
        // here also implies that vitals is non-null. The patch and reboot rows below are added
        // only for such devices.
        final boolean isWindowsDevice = deviceOverview.getVitals() != null && deviceOverview.getVitals().getNodeClass().getValue().startsWith("WINDOWS_");
        if (isWindowsDevice) {
            if (deviceOverview.getVitals().getFailedPatchCount() > 0) {
                // Failed OS patches
                rowTypes.put(rowCount, OVERVIEW_OS_PATCHES);
                rowCount++;
            }
            if (deviceOverview.getVitals().getFailedSoftwarePatchCount() > 0) {
                // Failed software patches
                rowTypes.put(rowCount, OVERVIEW_SOFTWARE_PATCHES);
                rowCount++;
            }
        }
        // No duplicate check is needed here, because this is the first place an alert row can be
        // added.
        if (deviceOverview.getVitals() != null && deviceOverview.getVitals().getTriggeredConditionCount() > 0) {
            // Triggered alerts
            rowTypes.put(rowCount, OVERVIEW_ALERTS);
            rowCount++;
        }
        // indexOfValue(2) looks for the value that onRowClick in DeviceStatusFragment routes to
        // the threats screen. A device already listed for active threats therefore gets no second
        // threat row for quarantined ones.
        if (rowTypes.indexOfValue(2) < 0 && deviceOverview.getVitals() != null && deviceOverview.getVitals().getNodeType() == NodeVitalsSummary.NodeTypeEnum.AGENT && deviceOverview.getVitals().getQuarantinedThreatCount() > 0) {
            // Quarantined threats
            rowTypes.put(rowCount, OVERVIEW_THREATS_DETECTED);
            rowCount++;
        }
        if (isWindowsDevice) {
            // This is skipped when the value 4, which onRowClick routes to OS patches, is already
            // present; for example, after the failed-patch check above added it.
            if (rowTypes.indexOfValue(4) < 0 && deviceOverview.getVitals().getPendingPatchCount() > 0) {
                // Pending OS patches
                rowTypes.put(rowCount, OVERVIEW_OS_PATCHES);
                rowCount++;
            }
            if (rowTypes.indexOfValue(5) < 0 && deviceOverview.getVitals().getPendingSoftwarePatchCount() > 0) {
                // Pending software patches
                rowTypes.put(rowCount, OVERVIEW_SOFTWARE_PATCHES);
                rowCount++;
            }
            if (deviceOverview.getVitals().getNeedsReboot()) {
                // Pending reboot
                rowTypes.put(rowCount, OVERVIEW_PENDING_REBOOT);
                rowCount++;
            }
        }
        // Second pass: rows with nothing to report follow in a fixed order. The alert row is added
        // whenever value 1 is missing, even when vitals is null, in which case it shows an empty
        // description.
        if (rowTypes.indexOfValue(1) < 0) {
            // Alert row
            rowTypes.put(rowCount, OVERVIEW_ALERTS);
            rowCount++;
        }
        if (rowTypes.indexOfValue(2) < 0 && deviceOverview.getVitals() != null && deviceOverview.getVitals().getNodeType() == NodeVitalsSummary.NodeTypeEnum.AGENT) {
            // Threat row
            rowTypes.put(rowCount, OVERVIEW_THREATS_DETECTED);
            rowCount++;
        }
        if (isWindowsDevice) {
            if (rowTypes.indexOfValue(4) < 0) {
                // OS patch row
                rowTypes.put(rowCount, OVERVIEW_OS_PATCHES);
                rowCount++;
            }
            if (rowTypes.indexOfValue(5) < 0) {
                // Software patch row
                rowTypes.put(rowCount, OVERVIEW_SOFTWARE_PATCHES);
                rowCount++;
            }
        }
        // Active tasks come last in this pass, and only for agents and the two guest classes,
        // matching the first-pass condition without the count.
        if (rowTypes.indexOfValue(0) < 0 && deviceOverview.getVitals() != null && (deviceOverview.getVitals().getNodeType() == NodeVitalsSummary.NodeTypeEnum.AGENT || deviceOverview.getVitals().getNodeClass() == NodeVitalsSummary.NodeClassEnum.VMWARE_VM_GUEST || deviceOverview.getVitals().getNodeClass() == NodeVitalsSummary.NodeClassEnum.HYPERV_VMM_GUEST)) {
            // Active tasks row
            rowTypes.put(rowCount, OVERVIEW_ACTIVE_TASKS);
            rowCount++;
        }
    }

    @Override
    protected String stringForAlert(Integer alertCount) {

        // Zero gets its own message; otherwise the result is the count, a singular or plural word
        // and a suffix. For example, 3 gives the count followed by the alerts and triggered_alerts
        // strings. A null count throws NullPointerException when unboxed.
        if (alertCount == 0) {
            return context.getString(R.string.no_alerts_in_progress);
        }
        return String.format(Locale.getDefault(), "%d %s %s",
                alertCount, context.getString(alertCount > 1 ? R.string.alerts : R.string.alert), context.getString(R.string.triggered_alerts)
        );
    }

    @Override
    protected String stringForFailedPatch(Integer failed, Integer pending) {

        // The failed part and the pending part are joined with a comma only when both exist. For
        // example, 1 failed and 2 pending gives both parts, while 0 failed and 2 pending gives
        // just the pending part. Negative counts add no part, so -1 failed and 0 pending returns
        // an empty string.
        if (failed == 0 && pending == 0) {
            return context.getString(R.string.no_failed_or_pending_patches);
        }

        String failedStr = "";
        String pendingStr;
        if (failed > 0) {
            failedStr = String.format(Locale.getDefault(), "%d %s %s",
                    failed, context.getString(failed > 1 ? R.string.patches : R.string.patch), context.getString(R.string.patch_failed)
            );
        }
        if (pending > 0) {
            pendingStr = String.format(Locale.getDefault(), "%s%s%d %s %s",
                    failedStr, (failedStr.length() > 0) ? ", " : "", pending,
                    context.getString(pending > 1 ? R.string.patches : R.string.patch),
                    context.getString(R.string.patch_pending)
            );
        } else {
            pendingStr = failedStr;
        }
        return pendingStr;
    }

    @Override
    protected String stringForThreat(Integer active, Integer quarantined) {

        // Parts are joined the same way as in stringForFailedPatch, but each count is followed by
        // the active or quarantined label and then the singular or plural threat word.
        if (active == 0 && quarantined == 0) {
            return context.getString(R.string.no_threats_detected);
        }

        String activeStr = "";
        String quarantinedStr;
        if (active > 0) {
            activeStr = String.format(Locale.getDefault(), "%d %s %s",
                    active, context.getString(R.string.active_threats), context.getString(active > 1 ? R.string.threats : R.string.threat));
        }
        if (quarantined > 0) {
            quarantinedStr = String.format(Locale.getDefault(), "%s%s%d %s %s",
                    activeStr, (activeStr.length() > 0) ? ", " : "", quarantined,
                    context.getString(R.string.quarantined_threats),
                    context.getString(quarantined > 1 ? R.string.threats : R.string.threat)
            );
        } else {
            quarantinedStr = activeStr;
        }
        return quarantinedStr;
    }

    /**
     * Row 0, the status row, is not clickable, and the fragment's click listener repeats the same
     * position check.
     */
    @Override
    public boolean isEnabled(int position) {

        // Disable device status row click
        return position > 0;
    }
}
