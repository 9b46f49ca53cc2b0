/*
 * Shows one row of the remote desktop settings list: a title, optional details, and on the right
 * either an arrow, a switch or nothing. onFinishInflate finds the child views and wires the switch
 * once; updateRow rebinds the row for an index and listener, so a reused row reports switch
 * changes under its latest index.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class RdpRow extends LinearLayout {
    /**
     * Reports which row's switch changed and its new state.
     */
    public interface IRowRdpSwitchChangeListener {
        void onSwitchChanged(short rowIndex, boolean isChecked);
    }

    private TextView titleTextView;
    private TextView detailsTextView;
    private FrameLayout rightFrameView;
    private ImageView accessibilityImageView;
    private Switch switchControl;

    private short rowIndex;
    private IRowRdpSwitchChangeListener switchChangeListener;

    public RdpRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleTextView = findViewById(R.id.row_rdp_title_text_view);
        titleTextView.setTypeface(Font.getInstance().getSemibold());

        detailsTextView = findViewById(R.id.row_rdp_details_text_view);
        detailsTextView.setTypeface(Font.getInstance().getSemibold());

        rightFrameView = findViewById(R.id.row_rdp_right_frame_layout);
        // The right side stays hidden until updateRow picks arrow or switch.
        rightFrameView.setVisibility(GONE);

        accessibilityImageView = findViewById(R.id.row_rdp_accessibility_arrow_image_view);

        switchControl = findViewById(R.id.row_rdp_switch_control);
        // Fires for user taps and also for setChecked calls in updateRow that change the state;
        // rowIndex and the listener are read when it fires.
        switchControl.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (switchChangeListener != null) {
                switchChangeListener.onSwitchChanged(rowIndex, isChecked);
            }
        });
    }

    public void updateRow(short rowIndex, String title, String details, boolean isArrowVisible, boolean isSwitchVisible, boolean switchValue, IRowRdpSwitchChangeListener changeListener) {
        // Stored before setChecked below, so any callback it triggers carries the new index and
        // listener.
        this.rowIndex = rowIndex;
        this.switchChangeListener = changeListener;

        titleTextView.setText(title);
        if (details == null || details.isEmpty()) {
            detailsTextView.setVisibility(GONE);

        } else {
            detailsTextView.setText(details);
            detailsTextView.setVisibility(VISIBLE);
        }

        // The arrow wins when both flags are true; switchValue only matters when the switch is
        // shown.
        if (isArrowVisible) {
            switchControl.setVisibility(GONE);
            accessibilityImageView.setVisibility(VISIBLE);
            rightFrameView.setVisibility(VISIBLE);

        } else if (isSwitchVisible) {
            accessibilityImageView.setVisibility(GONE);
            switchControl.setVisibility(VISIBLE);
            switchControl.setChecked(switchValue);
            rightFrameView.setVisibility(VISIBLE);

        } else {
            rightFrameView.setVisibility(GONE);
        }
    }
}
