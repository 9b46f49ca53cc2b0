/*
 * Adapts a list of software patches for a ListView. Each patch gets one PatchRow, an empty list
 * gets a single EmptyRow carrying the empty message, and a null list gives no rows. The owning
 * page sets the list, the edit flag and the selected row positions, then notifies the adapter.
 * Selections are positions, so they stay meaningful only while the same list is shown.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.softwarePatches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.patches.SoftwarePatch;
import com.obsaro.mobile.dashboard.controls.EmptyRow;
import com.obsaro.mobile.dashboard.controls.PatchRow;

import java.util.ArrayList;
import java.util.List;

public class SoftwarePatchListAdapter extends BaseAdapter {

    private List<SoftwarePatch> softwarePatchList;
    private String emptyMessage;
    private LayoutInflater inflater;

    private boolean isEditing = false;

    private List<Integer> selectedRows = new ArrayList<>();

    /**
     * Package-private, so it is built by the page fragment in the same package.
     */
    SoftwarePatchListAdapter(Context context, String emptyMessage) {
        this.inflater = LayoutInflater.from(context);
        this.emptyMessage = emptyMessage;
    }

    void setSoftwarePatchList(List<SoftwarePatch> softwarePatchList) {
        this.softwarePatchList = softwarePatchList;
    }

    public void setEditing(boolean editing) {
        this.isEditing = editing;
    }

    public void setSelectedRows(List<Integer> selectedRows) {
        this.selectedRows = selectedRows;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables clicks on the single empty-message row.
        return softwarePatchList != null && !softwarePatchList.isEmpty();
    }

    @Override
    public int getCount() {
        if (this.softwarePatchList == null) {
            return 0;
        }
        // An empty but loaded list still counts one row so the message shows; a list of 5 patches
        // gives 5.
        if (this.softwarePatchList.size() == 0) {
            return 1;
        }
        return this.softwarePatchList.size();
    }

    @Override
    public Object getItem(int i) {
        if (this.softwarePatchList == null) {
            return null;
        }
        if (this.softwarePatchList.size() == 0) {
            return this.emptyMessage;
        }
        return this.softwarePatchList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertedView, ViewGroup parent) {
        if (this.softwarePatchList == null) {
            return null;
        }
        if (this.softwarePatchList.size() == 0) {
            EmptyRow emptyRow = convertedView instanceof EmptyRow ?
                    (EmptyRow)convertedView :
                    (EmptyRow) this.inflater.inflate(R.layout.row_empty, parent, false);
            emptyRow.setTitle((String) getItem(i));
            return emptyRow;
        }
        // The recycled view is reused only when it is already a PatchRow, since EmptyRow views
        // pass through the same list.
        PatchRow patchRow = convertedView instanceof PatchRow ?
                (PatchRow)convertedView :
                (PatchRow) this.inflater.inflate(R.layout.row_patch, parent, false);
        patchRow.setSoftwarePatch((SoftwarePatch) getItem(i));
        patchRow.setEditing(this.isEditing);
        // Selection is applied only while editing; setEditing runs on every bind so reused rows
        // drop a previous item's edit state.
        if (this.isEditing) {
            patchRow.setCustomSelected(this.selectedRows.contains(i));
        }
        return patchRow;
    }
}
