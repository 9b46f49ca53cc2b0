/*
 * Sets up an overview row with a tinted icon, a title, optional details, a divider and an arrow
 * indicator. update rewrites the text and the icon and makes the divider visible again. For that
 * reason hideDivider only takes effect when it is called after update.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class OverviewRow extends LinearLayout {

    private ImageView accessibilityArrow;
    private TextView detailsView;
    private View dividerView;
    private ImageView iconImage;
    private LinearLayout mainLayout;
    private TextView titleView;
    private Context context;

    public OverviewRow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconImage = findViewById(R.id.row_overview_icon_image_view);
        titleView = findViewById(R.id.row_overview_title_text_view);
        titleView.setTypeface(Font.getInstance().getSemibold());

        detailsView = findViewById(R.id.row_overview_details_text_view);
        detailsView.setTypeface(Font.getInstance().getSemibold());

        dividerView = findViewById(R.id.row_overview_divider_view);
        accessibilityArrow = findViewById(R.id.row_overview_accessibility_arrow_image_view);

        mainLayout = findViewById(R.id.row_overview_main_layout);
    }

    public LinearLayout getMainLayout() {
        return mainLayout;
    }

    public void hideDivider() {
        dividerView.setVisibility(View.GONE);
    }

    public void showAccessibilityArrow(boolean visible) {
        // INVISIBLE instead of GONE keeps the arrow's space, so the row content does not shift
        // when it is toggled.
        accessibilityArrow.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void update(String title, String details, Drawable icon, int iconColor) {
        titleView.setText(title);

        // Null or empty details collapse the line, leaving the title as the only text.
        if (details == null || details.length() == 0) {
            detailsView.setVisibility(View.GONE);
        } else {
            detailsView.setText(details);
            detailsView.setVisibility(View.VISIBLE);
        }

        iconImage.setImageDrawable(icon);
        // SRC_IN tints the given drawable object itself, recoloring its opaque pixels. iconColor
        // is a color resource id resolved through the context. icon must not be null, because its
        // filter is set directly.
        icon.setColorFilter(ContextCompat.getColor(context, iconColor), PorterDuff.Mode.SRC_IN);

        dividerView.setVisibility(View.VISIBLE);
    }
}
