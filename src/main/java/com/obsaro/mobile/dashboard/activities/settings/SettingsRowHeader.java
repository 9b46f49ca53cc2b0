/*
 * Shows a section header row whose title view is found and given its font in onFinishInflate;
 * setTitle and setHeight work only after inflation.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class SettingsRowHeader extends LinearLayout {

    /**
     * Kept only to read the display density in setHeight.
     */
    private Context context;
    private TextView titleTextView;

    public SettingsRowHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.titleTextView = this.findViewById(R.id.row_settings_header_title_text_view);
        this.titleTextView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setTitle(String title) {
        this.titleTextView.setText(title);
    }

    public void setHeight(int dp) {
        LinearLayout.LayoutParams titleParams = (LayoutParams) this.titleTextView.getLayoutParams();
        // Converts dp to pixels using the display density; for example, 30 dp at density 2.0 gives
        // 60 px. The existing layout params object is changed in place.
        titleParams.height = (int) (dp * this.context.getResources().getDisplayMetrics().density);
    }
}
