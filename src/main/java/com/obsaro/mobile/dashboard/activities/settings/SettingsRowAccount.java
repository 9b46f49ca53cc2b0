/*
 * Shows a settings row with a title, a value text and an optional arrow. Its child views are found
 * and given the semibold font in onFinishInflate, so update and the other setters work only after
 * inflation. update hides the arrow on each call, so a caller that wants it must call showArrow
 * afterwards.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class SettingsRowAccount extends LinearLayout {

    private TextView titleTextView;
    private TextView valueTextView;
    private ImageView arrowImageView;

    public SettingsRowAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.titleTextView = this.findViewById(R.id.row_settings_account_title_text_view);
        this.titleTextView.setTypeface(Font.getInstance().getSemibold());

        this.valueTextView = this.findViewById(R.id.row_settings_account_value_text_view);
        this.valueTextView.setTypeface(Font.getInstance().getSemibold());

        this.arrowImageView = this.findViewById(R.id.row_settings_account_arrow);
    }

    public void update(String title, String value) {
        this.titleTextView.setText(title);

        this.valueTextView.setText(value);

        // Hidden on every update, so the arrow appears only when showArrow follows this call.
        this.arrowImageView.setVisibility(View.GONE);
    }

    public void showArrow() {
        this.arrowImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the value text's color, not the title's.
     */
    public void setValueTextColor(int color) {
        this.valueTextView.setTextColor(color);
    }
}
