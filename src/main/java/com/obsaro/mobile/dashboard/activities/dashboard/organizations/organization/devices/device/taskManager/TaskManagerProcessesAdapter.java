/*
 * Feeds a ListView one TaskManagerProcessRow per Process in a list set through setProcesses.
 * setProcesses only swaps the reference, so callers must call notifyDataSetChanged themselves.
 * getItem returns null for a null list or an index past its end, and getView passes that result to
 * the row as is.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.taskManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.TaskManagerProcessRow;
import com.obsaro.mobile.dashboard.models.Process;

import java.util.ArrayList;

public class TaskManagerProcessesAdapter extends BaseAdapter {
    /**
     * Protected, so subclasses can inflate their own rows with it.
     */
    protected LayoutInflater inflater;
    private ArrayList<Process> processes;

    TaskManagerProcessesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    void setProcesses(ArrayList<Process> processes) {
        this.processes = processes;
    }

    @Override
    public int getCount() {
        if (processes == null)
            return 0;

        return processes.size();
    }

    @Override
    public Object getItem(int i) {
        if (processes == null || i >= processes.size())
            return null;

        return processes.get(i);
    }

    @Override
    public long getItemId(int i) {
        if (processes == null)
            return 0;

        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TaskManagerProcessRow row;

        // A recycled view is reused only if it is already a process row. Otherwise the row layout
        // is inflated without being attached to the parent.
        if (view instanceof TaskManagerProcessRow) {
            row = (TaskManagerProcessRow) view;
        } else {
            row = (TaskManagerProcessRow) inflater.inflate(R.layout.row_task_manager_process, viewGroup, false);
        }

        row.setProcess((Process) getItem(i));

        return row;
    }
}
