/*
 * A LinearLayout row that adds no behavior of its own beyond inflating from XML attributes.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ProgressRow extends LinearLayout {

    public ProgressRow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
