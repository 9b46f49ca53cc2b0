/*
 * Adapts the fragment's activity list into three kinds of rows: one row per activity, a single
 * empty-message row when the loaded list is empty, and a trailing progress row while
 * canRequestMore is set. Binding the progress row calls the fragment's loadMoreActivities, so
 * scrolling to the end of the list drives paging. The fragment sets the list and the flag, then
 * calls notifyDataSetChanged.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.activities.ActivityModelBrief;
import com.obsaro.mobile.dashboard.controls.ActivityRow;
import com.obsaro.mobile.dashboard.controls.EmptyRow;
import com.obsaro.mobile.dashboard.controls.ProgressRow;

import java.util.List;

public class ActivitiesListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Null means nothing has loaded yet and gives no rows; an empty list gives the single
     * empty-message row.
     */
    private List<? extends ActivityModelBrief> activitiesList;
    private ActivitiesFragment parentFragment;

    private String emptyMessage;

    private boolean canRequestMore = true;

    ActivitiesListAdapter(Context context, ActivitiesFragment parentFragment, String emptyView) {
        inflater = LayoutInflater.from(context);
        this.parentFragment = parentFragment;
        emptyMessage = emptyView;
    }

    void setActivitiesList(List<? extends ActivityModelBrief> activitiesList) {
        this.activitiesList = activitiesList;
    }

    void setCanRequestMore(boolean canRequestMore) {
        this.canRequestMore = canRequestMore;
    }

    @Override
    public int getCount() {
        if(activitiesList == null)
            return 0;

        if(activitiesList.size() == 0)
            return 1;

        // Example: 20 activities with canRequestMore set give 21 rows, and position 20 is the
        // progress row.
        return activitiesList.size() + (canRequestMore ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        if(activitiesList == null)
            return null;

        if(activitiesList.size() == 0)
            return emptyMessage;

        // getView calls this only for positions below the list size, so the progress position
        // never reaches it.
        return activitiesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(activitiesList == null)
            return null;

        if(activitiesList.size() == 0) {
            // getViewTypeCount is not overridden, so ListView may hand back a recycled row of
            // another kind; it is reused only when its class matches and is inflated otherwise.
            EmptyRow emptyRow = convertView instanceof EmptyRow
                    ? (EmptyRow) convertView
                    : (EmptyRow) inflater.inflate(R.layout.row_empty, parent, false);

            emptyRow.setTitle((String) getItem(position));
            return emptyRow;

        } else if(position < activitiesList.size()) {
            ActivityRow activityRow = convertView instanceof ActivityRow
                    ? (ActivityRow) convertView
                    : (ActivityRow) inflater.inflate(R.layout.row_activity, parent, false);

            ActivityModelBrief activity = (ActivityModelBrief) getItem(position);
            activityRow.setActivity(activity);

            return activityRow;
        } else {
            ProgressRow progressRow = convertView instanceof ProgressRow
                    ? (ProgressRow) convertView
                    : (ProgressRow) inflater.inflate(R.layout.row_progress, parent, false);

            // Called on every bind of this row, so the fragment must tolerate repeated calls; it
            // does, by ignoring them while a request runs.
            parentFragment.loadMoreActivities();

            return progressRow;
        }
    }
}
