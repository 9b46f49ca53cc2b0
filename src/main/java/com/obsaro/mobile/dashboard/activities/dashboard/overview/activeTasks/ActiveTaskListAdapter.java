/*
 * List adapter for node jobs with three states. A null list shows no rows. An empty list shows one
 * disabled EmptyRow with the message given at construction. Otherwise there is one ActiveTaskRow
 * per job. Callers set the list and then call notifyDataSetChanged themselves.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.activeTasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.jobs.NodeJob;
import com.obsaro.mobile.dashboard.controls.ActiveTaskRow;
import com.obsaro.mobile.dashboard.controls.EmptyRow;

import java.util.List;

public class ActiveTaskListAdapter extends BaseAdapter
{
    private List<? extends NodeJob> activeTaskList;
    private LayoutInflater inflater;
    private String emptyMessage;

    ActiveTaskListAdapter(Context context, String emptyMessage)
    {
        inflater = LayoutInflater.from(context);
        this.emptyMessage = emptyMessage;
    }

    void setActiveTaskList(List<? extends NodeJob> activeTaskList)
    {
        this.activeTaskList = activeTaskList;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Disables the lone empty-message row so it can't be clicked; rows for real jobs are all
        // enabled.
        return activeTaskList != null && !activeTaskList.isEmpty();
    }

    @Override
    public int getCount()
    {
        // Example: null gives 0 rows, an empty list gives 1 row, and three jobs give 3 rows.
        return activeTaskList == null ? 0 : activeTaskList.size() == 0 ? 1 : activeTaskList.size();
    }

    @Override
    public Object getItem(int i)
    {
        // For an empty list this returns the message String rather than a NodeJob, and getView
        // casts it back to String.
        return activeTaskList == null ? null : activeTaskList.size() == 0 ? emptyMessage : activeTaskList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if (activeTaskList == null)
            return null;

        if (activeTaskList.size() == 0)
        {
            // The recycled view is reused only if it has the matching row class, since the list
            // mixes EmptyRow and ActiveTaskRow.
            EmptyRow emptyRow = view instanceof EmptyRow ? (EmptyRow)view : (EmptyRow)inflater.inflate(R.layout.row_empty, viewGroup, false);
            emptyRow.setTitle((String)getItem(i));
            return emptyRow;
        }

        ActiveTaskRow activeTaskRow = view instanceof ActiveTaskRow ? (ActiveTaskRow)view : (ActiveTaskRow)inflater.inflate(R.layout.row_active_task, viewGroup, false);
        activeTaskRow.setNodeJob((NodeJob)getItem(i));

        return activeTaskRow;
    }
}
