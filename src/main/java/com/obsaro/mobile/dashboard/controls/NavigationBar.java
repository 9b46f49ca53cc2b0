/*
 * Wraps an inflated top bar that has a back button, an icon, a title and an optional subtitle. It
 * looks up these children in onFinishInflate and exposes setters and getters for them. The
 * subtitle view may be absent from a layout; then the field stays null and setSubtitle does
 * nothing.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class NavigationBar extends LinearLayout {

    private Button backButton;
    private ImageView iconView;
    private TextView subtitleView;
    private TextView titleView;

    public NavigationBar(Context context , AttributeSet attributeSet) {
        super(context, attributeSet);

        setBackgroundResource(R.color.colorPrimaryDark);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        backButton = findViewById(R.id.nav_bar_back_button);
        iconView = findViewById(R.id.nav_bar_icon_view);
        titleView = findViewById(R.id.nav_bar_title_text_view);
        titleView.setTypeface(Font.getInstance().getSemibold());

        // If the subtitle id is not in the layout, findViewById gives null and setTypeface throws.
        // The exception is swallowed, which leaves subtitleView null.
        try {
            subtitleView = findViewById(R.id.nav_bar_subtitle_text_view);
            subtitleView.setTypeface(Font.getInstance().getSemibold());
        } catch (Exception ignored) { }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        if (subtitleView != null) subtitleView.setText(subtitle);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public Button getBackButton() {
        return backButton;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
