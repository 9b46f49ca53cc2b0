/*
 * Shows a two-column list row whose four text views are looked up once inflation finishes, after
 * which callers fill the first column through setTitles and the optional second column through
 * setTitles2. The second column starts hidden, and setTitles2 decides its visibility from whether
 * a second title is given.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class DeviceOverviewRow extends LinearLayout {
    private TextView titleTextView;
    private TextView detailsTextView;
    private TextView title2TextView;
    private TextView details2TextView;

    private LinearLayout secondColumnView;

    public DeviceOverviewRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views exist only after the XML children are inflated, so the setters must not
        // be called before this method has run, or the fields are still null.
        titleTextView = (TextView)findViewById(R.id.row_device_overview_title_text_view);
        titleTextView.setTypeface(Font.getInstance().getSemibold());
        detailsTextView = (TextView)findViewById(R.id.row_device_overview_details_text_view);
        detailsTextView.setTypeface(Font.getInstance().getSemibold());
        title2TextView = (TextView)findViewById(R.id.row_device_overview_title2_text_view);
        title2TextView.setTypeface(Font.getInstance().getSemibold());
        details2TextView = (TextView)findViewById(R.id.row_device_overview_details2_text_view);
        details2TextView.setTypeface(Font.getInstance().getSemibold());

        secondColumnView = (LinearLayout)findViewById(R.id.row_device_overview_second_column_layout);
        secondColumnView.setVisibility(GONE);
    }

    public void setTitles(String title, String details) {
        titleTextView.setText(title);
        detailsTextView.setText(details);
    }

    public void setTitles2(String title2, String details2) {
        // A null title hides the column and leaves its previous text in place, while an empty
        // string still shows the column.
        if (title2 == null) {
            secondColumnView.setVisibility(GONE);
        } else {
            title2TextView.setText(title2);
            details2TextView.setText(details2);
            secondColumnView.setVisibility(VISIBLE);
        }
    }
}
