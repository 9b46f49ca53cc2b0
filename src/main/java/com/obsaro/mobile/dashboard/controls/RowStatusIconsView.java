/*
 * Shows a row's status icons, each an ImageView found by id once the layout has inflated and then
 * switched on one at a time with a color tint. Callers call hideAll to reset the row and then the
 * show methods for each status that applies, because no show method hides any other icon. The bug,
 * OS patch and software patch icons each stand for two states that differ only in tint: deep red
 * for active or failed, orange for quarantined or pending. When both methods of a pair are called,
 * the later call's color stays.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obsaro.mobile.dashboard.R;

public class RowStatusIconsView extends LinearLayout {

    /**
     * Kept for the color lookups in the show methods.
     */
    private Context context;
    /**
     * Every icon field stays null until onFinishInflate runs, so no public method may be called
     * before inflation completes.
     */
    private ImageView jobView;
    private ImageView bugView;
    private ImageView rebootView;
    private ImageView downServerView;
    private ImageView failedBackupView;
    private ImageView alertView;
    private ImageView softwarePatchView;
    private ImageView osPatchView;
    private ImageView vmHostDownView;
    private ImageView vmHyperVHostDownView;
    private ImageView maintenanceModeView;
    private ImageView serverView;

    public RowStatusIconsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Looks the icons up only after the children are inflated, because a lookup in the constructor
     * would find nothing yet.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        jobView = findViewById(R.id.status_icon_active_task_image_view);
        bugView = findViewById(R.id.status_icon_bug_view);
        rebootView = findViewById(R.id.status_icon_reboot_image_view);
        downServerView = findViewById(R.id.status_icon_down_server_image_view);
        failedBackupView = findViewById(R.id.status_icon_failed_backup_image_view);
        alertView = findViewById(R.id.status_icon_alert_image_view);
        softwarePatchView = findViewById(R.id.status_icon_software_image_view);
        osPatchView = findViewById(R.id.status_icon_os_patch_image_view);
        vmHostDownView = findViewById(R.id.status_icon_vm_host_down_image_view);
        vmHyperVHostDownView = findViewById(R.id.status_icon_vm_hyperv_host_down_image_view);
        maintenanceModeView = findViewById(R.id.status_icon_maintenance_mode_view);
        serverView = findViewById(R.id.status_icon_server_image_view);
    }

    /**
     * Uses GONE rather than INVISIBLE so hidden icons take no space and the visible ones close up
     * in the row.
     */
    public void hideAll() {
        jobView.setVisibility(View.GONE);
        bugView.setVisibility(View.GONE);
        rebootView.setVisibility(View.GONE);
        downServerView.setVisibility(View.GONE);
        failedBackupView.setVisibility(View.GONE);
        alertView.setVisibility(View.GONE);
        softwarePatchView.setVisibility(View.GONE);
        osPatchView.setVisibility(View.GONE);
        vmHostDownView.setVisibility(View.GONE);
        vmHyperVHostDownView.setVisibility(View.GONE);
        maintenanceModeView.setVisibility(View.GONE);
        serverView.setVisibility(View.GONE);
    }

    /**
     * Each show method makes its icon visible and tints it. SRC_IN keeps the drawable's shape and
     * alpha but replaces its color, so one drawable can be shown in several colors.
     */
    public void showJobView() {
        jobView.setVisibility(View.VISIBLE);
        jobView.setColorFilter(ContextCompat.getColor(context, R.color.colorLightBlue), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Shares bugView with showQuarantinedBugView, and only the deep red tint tells the active
     * state apart.
     */
    public void showActiveBugView() {
        bugView.setVisibility(View.VISIBLE);
        bugView.setColorFilter(ContextCompat.getColor(context, R.color.colorDeepRed), PorterDuff.Mode.SRC_IN);
    }

    public void showQuarantinedBugView() {
        bugView.setVisibility(View.VISIBLE);
        bugView.setColorFilter(ContextCompat.getColor(context, R.color.colorOrange), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Pairs with showPendingOsPatchView on the same view, red here against orange there.
     */
    public void showFailedOsPatchView() {
        osPatchView.setVisibility(View.VISIBLE);
        osPatchView.setColorFilter(ContextCompat.getColor(context, R.color.colorDeepRed), PorterDuff.Mode.SRC_IN);
    }

    public void showPendingOsPatchView() {
        osPatchView.setVisibility(View.VISIBLE);
        osPatchView.setColorFilter(ContextCompat.getColor(context, R.color.colorOrange), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Pairs with showPendingSoftwarePatchView on the same view, red here against orange there.
     */
    public void showFailedSoftwarePatchView() {
        softwarePatchView.setVisibility(View.VISIBLE);
        softwarePatchView.setColorFilter(ContextCompat.getColor(context, R.color.colorDeepRed), PorterDuff.Mode.SRC_IN);
    }

    public void showPendingSoftwarePatchView() {
        softwarePatchView.setVisibility(View.VISIBLE);
        softwarePatchView.setColorFilter(ContextCompat.getColor(context, R.color.colorOrange), PorterDuff.Mode.SRC_IN);
    }

    public void showAlertView() {
        alertView.setVisibility(View.VISIBLE);
        alertView.setColorFilter(ContextCompat.getColor(context, R.color.colorOrange), PorterDuff.Mode.SRC_IN);
    }

    public void showFailedBackupView() {
        failedBackupView.setVisibility(View.VISIBLE);
        failedBackupView.setColorFilter(ContextCompat.getColor(context, R.color.colorDeepRed), PorterDuff.Mode.SRC_IN);
    }

    /**
     * serverView is tinted deep red like the down-server icon but is a separate view, so both can
     * show at once.
     */
    public void showServerView() {
        serverView.setVisibility(View.VISIBLE);
        serverView.setColorFilter(ContextCompat.getColor(context, R.color.colorDeepRed), PorterDuff.Mode.SRC_IN);
    }

    public void showRebootView() {
        rebootView.setVisibility(View.VISIBLE);
        rebootView.setColorFilter(ContextCompat.getColor(context, R.color.colorOrange), PorterDuff.Mode.SRC_IN);
    }

    public void showDownServerView() {
        downServerView.setVisibility(View.VISIBLE);
        downServerView.setColorFilter(ContextCompat.getColor(context, R.color.colorDeepRed), PorterDuff.Mode.SRC_IN);
    }

    public void showVMHostDownView() {
        vmHostDownView.setVisibility(View.VISIBLE);
        vmHostDownView.setColorFilter(ContextCompat.getColor(context, R.color.colorDeepRed), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Kept apart from vmHostDownView so both host-down icons can appear together.
     */
    public void showVMHyperVHostDownView() {
        vmHyperVHostDownView.setVisibility(View.VISIBLE);
        vmHyperVHostDownView.setColorFilter(ContextCompat.getColor(context, R.color.colorDeepRed), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Maintenance mode uses the orange tint, like the other pending states.
     */
    public void showMaintenanceModeView() {
        maintenanceModeView.setVisibility(View.VISIBLE);
        maintenanceModeView.setColorFilter(ContextCompat.getColor(context, R.color.colorOrange), PorterDuff.Mode.SRC_IN);
    }
}
