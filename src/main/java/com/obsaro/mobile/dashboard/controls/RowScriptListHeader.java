/*
 * A list header row that finds its title view after inflation and gives it the semibold font.
 * Callers then set its text through setTitle, which works only after onFinishInflate has run.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class RowScriptListHeader extends LinearLayout {

    private TextView titleTextView;

    public RowScriptListHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleTextView = findViewById(R.id.row_script_list_header_title_text_view);
        titleTextView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }
}
