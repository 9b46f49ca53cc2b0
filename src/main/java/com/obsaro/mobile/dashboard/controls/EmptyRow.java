/*
 * A LinearLayout row that shows only a title. onFinishInflate finds and styles the title view, so
 * setTitle may only be called after inflation.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class EmptyRow extends LinearLayout {

    private TextView titleView;

    public EmptyRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView) findViewById(R.id.row_empty_title_text_view);
        this.titleView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
