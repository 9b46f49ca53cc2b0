/*
 * Shows one choice in an option picker list: a title, optional details and a check mark tinted
 * with the app's primary color. Child views are found once inflation finishes, and setTitle
 * rebinds them for each item.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.rdp;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class RdpRowOption extends LinearLayout {
    private TextView titleTextView;
    private TextView detailsTextView;
    private ImageView checkmarkImageView;

    public RdpRowOption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleTextView = findViewById(R.id.row_rdp_options_title_text_view);
        titleTextView.setTypeface(Font.getInstance().getSemibold());

        detailsTextView = findViewById(R.id.row_rdp_options_details_text_view);
        detailsTextView.setTypeface(Font.getInstance().getSemibold());

        checkmarkImageView = findViewById(R.id.row_rdp_options_checkmark_image_view);
        if (getContext() != null) {
            checkmarkImageView.setColorFilter(getContext().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        }
        // The check mark stays hidden until setTitle marks this row as checked.
        checkmarkImageView.setVisibility(GONE);
    }

    public void setTitle(String title, boolean isChecked) {
        // Passing null details hides the details line.
        setTitle(title, null, isChecked);
    }

    public void setTitle(String title, String details, boolean isChecked) {
        titleTextView.setText(title);
        // Both null and empty details hide the line.
        if (details == null || details.isEmpty()) {
            detailsTextView.setVisibility(GONE);

        } else {
            detailsTextView.setVisibility(VISIBLE);
            detailsTextView.setText(details);
        }
        checkmarkImageView.setVisibility(isChecked ? VISIBLE : GONE);
    }
}
