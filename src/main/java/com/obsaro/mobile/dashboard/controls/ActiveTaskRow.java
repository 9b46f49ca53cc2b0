/*
 * Row view that shows one node job: a status colour bar, the job message, a relative update time
 * and, depending on the job's runtime type, the device and organization it belongs to.
 * onFinishInflate finds the child views in the inflated layout and applies the semibold font, so
 * setNodeJob can only be called after inflation. Each call to setNodeJob sets the visibility of
 * the device, organization and second time views again. This lets a reused row be rebound to a job
 * of a different type without leftovers.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJobWithNodeAndOrgRef;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJobWithNodeRef;
import com.obsaro.mobile.dashboard.utils.Font;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

import java.util.Date;

public class ActiveTaskRow extends LinearLayout {

    private View healthView;
    private TextView titleView, timeView, timeView2;
    private LinearLayout deviceView;
    private ImageView deviceOsView;
    private TextView deviceNameView;
    private LinearLayout organizationView;
    private TextView organizationNameView;

    public ActiveTaskRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups must run after inflation; before it, findViewById returns nothing for the
        // layout's children.
        healthView = findViewById(R.id.row_active_task_health_view);

        titleView = findViewById(R.id.row_active_task_title_text_view);
        titleView.setTypeface(Font.getInstance().getSemibold());

        timeView = findViewById(R.id.row_active_task_time_text_view);
        timeView.setTypeface(Font.getInstance().getSemibold());

        timeView2 = findViewById(R.id.row_active_task_time_text_view2);
        timeView2.setTypeface(Font.getInstance().getSemibold());

        deviceView = findViewById(R.id.row_active_task_device_layout);
        deviceOsView = findViewById(R.id.row_active_task_device_os_image_view);
        deviceNameView = findViewById(R.id.row_active_task_device_name_text_view);
        deviceNameView.setTypeface(Font.getInstance().getSemibold());

        organizationView = findViewById(R.id.row_active_task_organization_layout);
        organizationNameView = findViewById(R.id.row_active_task_organization_name_text_view);
        organizationNameView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setNodeJob(NodeJob job) {


        healthView.setBackgroundResource(job.colorByStatus());
        titleView.setText(job.getMessage());
        // Start with the second time view hidden; only the last branch shows it again.
        timeView2.setVisibility(GONE);

        // getUpdateTime is in seconds. Multiplying by 1000L in long arithmetic gives the
        // milliseconds Date expects; for example, 90 becomes 90000.
        Date date = new Date(job.getUpdateTime().longValue() * 1000L);
        String timeString = RelativeDateFormatter.getInstance().relativeStringFromDate(date);

        // Jobs with an organization reference fill both the organization block and the device
        // block. The device block is filled through a NodeJobWithNodeRef cast, and the time goes
        // in timeView beside them.
        if (job instanceof NodeJobWithNodeAndOrgRef) {
            timeView.setText(timeString);

            organizationNameView.setText(((NodeJobWithNodeAndOrgRef) job).getOrganization().getName());
            organizationView.setVisibility(VISIBLE);


            deviceNameView.setText(((NodeJobWithNodeRef) job).getNode().getDisplayName());
            // iconByNodeClass turns the node's class into a drawable resource id for the OS icon.
            deviceOsView.setImageDrawable(getResources().getDrawable(ApiManager.getInstance().iconByNodeClass(((NodeJobWithNodeRef) job).getNode().getNodeClass())));

            deviceView.setVisibility(VISIBLE);
        }
        else if (job instanceof NodeJobWithNodeRef) {
            timeView.setText(timeString);

            // Hidden explicitly, because a reused row may still show an organization from a
            // previous binding.
            organizationView.setVisibility(GONE);

            deviceNameView.setText(((NodeJobWithNodeRef) job).getNode().getDisplayName());
            deviceOsView.setImageDrawable(getResources().getDrawable(ApiManager.getInstance().iconByNodeClass(((NodeJobWithNodeRef) job).getNode().getNodeClass())));

            deviceView.setVisibility(VISIBLE);
        } else {
            // Jobs with no node reference hide both blocks and show the time in timeView2, which
            // was hidden at the top of this method.
            timeView2.setText(timeString);

            deviceView.setVisibility(GONE);
            organizationView.setVisibility(GONE);

            timeView2.setVisibility(VISIBLE);
        }

    }
}
