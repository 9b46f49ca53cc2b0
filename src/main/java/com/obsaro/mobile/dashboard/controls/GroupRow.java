/*
 * Shows one group in a list row: its name, an optional description, and how long ago it was
 * updated. The bold and semibold fonts are applied once inflation finishes. setGroup uses the
 * child views found there, so it must be called only after onFinishInflate.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.groups.GroupModelBrief;
import com.obsaro.mobile.dashboard.utils.Font;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

import java.util.Date;

public class GroupRow extends LinearLayout {

    private TextView detailsView;
    private TextView timeView;
    private TextView titleView;
    private float scale;

    public GroupRow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The density turns the dp paddings in setGroup into pixels.
        scale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.row_group_title_text_view);
        titleView.setTypeface(Font.getInstance().getBold());

        detailsView = findViewById(R.id.row_group_details_text_view);
        detailsView.setTypeface(Font.getInstance().getSemibold());

        timeView = findViewById(R.id.row_group_time_text_view);
        timeView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setGroup(GroupModelBrief group) {
        titleView.setText(group.getName());

        // getUpdated is read as seconds and scaled to the milliseconds that Date expects.
        Date date = new Date(group.getUpdated().longValue() * 1000L);
        timeView.setText(RelativeDateFormatter.getInstance().relativeStringFromDate(date));

        if (group.getDescription() != null && group.getDescription().length() > 0) {
            detailsView.setText(group.getDescription());
            detailsView.setVisibility(View.VISIBLE);
            // The time line sits closer under a visible description. With density 2.0 this is 4
            // px, against 16 px when the description is hidden.
            timeView.setPadding(0, (int) (2 * scale), 0, 0);
        } else {
            detailsView.setVisibility(View.GONE);
            timeView.setPadding(0, (int) (8 * scale), 0, 0);
        }
    }
}
