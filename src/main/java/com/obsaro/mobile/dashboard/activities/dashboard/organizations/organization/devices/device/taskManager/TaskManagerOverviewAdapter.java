/*
 * Feeds a ListView one chart row per entry of six parallel lists passed in through updateData:
 * chart histories, a second series, top and bottom texts, and stroke and fill colours. getCount
 * takes the row count from topTitles, and getView reads every list at the same index, so each
 * index must be valid in all six. Until updateData is first called the lists are null and the
 * adapter reports no rows.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.taskManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.TaskManagerRow;

import java.util.ArrayList;

public class TaskManagerOverviewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Entries at the same index across these six lists describe one row. Each list is kept as a
     * reference to the caller's object.
     */
    private ArrayList<float[]> percentData;
    private ArrayList<float[]> percentData2;
    private ArrayList<String> topTitles;
    private ArrayList<String> bottomTitles;
    private ArrayList<Number> strokeColors;
    private ArrayList<Number> fillColors;

    TaskManagerOverviewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    void updateData(ArrayList<float[]> percentData,
                    ArrayList<float[]> percentData2,
                    ArrayList<String> topTitles,
                    ArrayList<String> bottomTitles,
                    ArrayList<Number> strokeColors,
                    ArrayList<Number> fillColors) {
        this.percentData = percentData;
        this.percentData2 = percentData2;
        this.topTitles = topTitles;
        this.bottomTitles = bottomTitles;
        this.strokeColors = strokeColors;
        this.fillColors = fillColors;
    }

    @Override

    public int getCount() {
        if (topTitles == null) return 0;

        return topTitles.size();
    }

    @Override
    public Object getItem(int position) {
        if (topTitles == null) return null;

        return topTitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (topTitles == null) return 0;

        return position;
    }

    /**
     * Returning false for every position makes the rows non-clickable, so the list only displays
     * data.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskManagerRow row;

        // A recycled view is reused only if it is already a TaskManagerRow. Otherwise a new row is
        // inflated, and parent is passed only for its layout parameters.
        if (convertView instanceof  TaskManagerRow) {
            row = (TaskManagerRow) convertView;
        } else {
            row = (TaskManagerRow) inflater.inflate(R.layout.row_task_manager2, parent, false);
        }

        // This runs on every bind, including for recycled rows, before any chart data or text is
        // set.
        row.setIds(R.id.row_task_manager_chart_view, R.id.row_task_manager_top_text_view, R.id.row_task_manager_bottom_text_view);
        // The test looks at the whole second-series list, not at this row's entry. Once any entry
        // exists, every row takes the six-argument call, which gets the row's listed colours plus
        // fixed green stroke and fill colours resolved from resources.
        if (!percentData2.isEmpty()) {
            row.setChartData(
                percentData.get(position),
                percentData2.get(position),
                strokeColors.get(position).intValue(),
                fillColors.get(position).intValue(),
                context.getColor(R.color.chartGreenColor),
                context.getColor(R.color.chartGreenFillColor)
            );
        } else {
            row.setChartData(
                    percentData.get(position),
                    strokeColors.get(position).intValue(),
                    fillColors.get(position).intValue()
            );
        }

        row.setTopText(topTitles.get(position));
        row.setBottomText(bottomTitles.get(position));

        return row;
    }
}
