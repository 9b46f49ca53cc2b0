/*
 * Chart row whose child view ids are supplied at run time through setIds, with a chart and
 * optional top and bottom labels. The views are resolved whichever comes first, inflation or
 * setIds. onFinishInflate resolves them if the ids are already set, and setIds resolves them at
 * once if inflation has finished.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obsaro.mobile.dashboard.utils.Font;

public class TaskManagerRow extends LinearLayout {

    /**
     * Set at the end of onFinishInflate and read by setIds to decide whether the child lookups can
     * run now.
     */
    boolean isFinishInflate;
    private int chartId;
    private int topLabelId;
    private int bottomLabelId;
    private GraphView chartView;
    private TextView topLabel;
    private TextView bottomLabel;

    public TaskManagerRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIds(int chartId, int topLabelId, int bottomLabelId) {
        this.chartId = chartId;
        this.topLabelId = topLabelId;
        this.bottomLabelId = bottomLabelId;
        if (isFinishInflate) {
            initViews();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (chartId > 0 && chartView == null) {
            initViews();
        }
        isFinishInflate = true;
    }

    /**
     * Each id of zero or less is skipped and leaves its field null, so the matching setter must
     * not be used afterwards.
     */
    private void initViews() {
        if (chartId > 0) {
            chartView = findViewById(chartId);
        }
        if (topLabelId > 0) {
            topLabel = findViewById(topLabelId);
            topLabel.setTypeface(Font.getInstance().getSemibold());
        }
        if (bottomLabelId > 0) {
            bottomLabel = findViewById(bottomLabelId);
            bottomLabel.setTypeface(Font.getInstance().getSemibold());
        }
    }

    public void setChartData(float[] array1, float[] array2, int startIndex, int length, int colorInt1, int colorInt2) {

        chartView.setValues(array1, startIndex, length);
        chartView.invalidate();
    }

    public void setChartData(float[] array, int startIndex, int length) {

        chartView.setValues(array, startIndex, length);
        chartView.invalidate();
    }

    public void setTopText(String text) {
        topLabel.setText(text);
    }

    /**
     * An empty string hides the bottom label with GONE, and any other text shows it again, so
     * visibility follows the latest call.
     */
    public void setBottomText(String text) {
        if (text.isEmpty()) {
            bottomLabel.setVisibility(GONE);
        }
        else {
            bottomLabel.setText(text);
            bottomLabel.setVisibility(VISIBLE);
        }
    }
}
