/*
 * Tab heading whose title text uses the semibold font and auto-sizes to fit its space.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class TabTitle extends LinearLayout {

    private TextView titleTextView;

    public TabTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleTextView = findViewById(R.id.tab_title_textView);
        titleTextView.setTypeface(Font.getInstance().getSemibold());
        // The platform auto-size call exists from API 26 on, and older versions go through
        // TextViewCompat with the same settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sizes range from 10 to 20 in steps of 1, and the last argument 1 is
            // TypedValue.COMPLEX_UNIT_DIP, so these are dp values.
            titleTextView.setAutoSizeTextTypeUniformWithConfiguration(10, 20, 1, 1);
        }
        else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleTextView, 10, 20, 1, 1);
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }
}
