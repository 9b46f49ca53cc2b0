/*
 * Renders one service as a row of name, start type, PID and status. The status is shown through a
 * string resource of the same name when the app has one.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.models.Service;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.Locale;

public class TaskManagerServiceRow extends LinearLayout {

    /**
     * Used to find and read the status string resource.
     */
    private Context context;
    private TextView nameTextView;
    private TextView startTypeTextView;
    private TextView pidTextView;
    private TextView statusTextView;

    public TaskManagerServiceRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameTextView = findViewById(R.id.row_task_manager_service_name_text_view);
        nameTextView.setTypeface(Font.getInstance().getSemibold());
        startTypeTextView = findViewById(R.id.row_task_manager_service_start_type_text_view);
        startTypeTextView.setTypeface(Font.getInstance().getSemibold());
        pidTextView = findViewById(R.id.row_task_manager_service_pid_text_view);
        pidTextView.setTypeface(Font.getInstance().getSemibold());
        statusTextView = findViewById(R.id.row_task_manager_service_status_text_view);
        statusTextView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setService(Service service) {
        nameTextView.setText(service.getName());
        // An empty start type, or the literal text "null" in any letter case, shows as a dash.
        if (service.getStart_type().isEmpty() || service.getStart_type().equalsIgnoreCase("null")) {
            startTypeTextView.setText("-");
        }
        else {
            startTypeTextView.setText(service.getStart_type());
        }
        // The PID is printed as a plain integer in the default locale.
        pidTextView.setText(String.format(Locale.getDefault(), "%d", service.getPid().intValue()));
        // Use a localized string resource named after the status when one exists
        int statusResId = context.getResources().getIdentifier(service.getStatus(), "string", context.getPackageName());
        // getIdentifier returns 0 when no string resource has that name, and then the raw status
        // text is shown unchanged. For example, a status of running shows the resource named
        // running if one exists, or else the word itself.
        if (statusResId == 0) {
            statusTextView.setText(service.getStatus());
        }
        else {
            statusTextView.setText(context.getString(statusResId));
        }
    }
}
