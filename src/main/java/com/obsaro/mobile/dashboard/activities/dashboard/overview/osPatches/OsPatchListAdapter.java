/*
 * Backs a list view of OS patches, building a PatchRow for each patch, or one EmptyRow showing the
 * stored message when the list is empty. A null list yields no rows. The owner pushes the patch
 * list, the editing flag and the selected positions through the setters and then refreshes the
 * list. In editing mode each row's selection mark comes from whether its position is in the
 * selected list.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.patches.OsPatch;
import com.obsaro.mobile.dashboard.controls.EmptyRow;
import com.obsaro.mobile.dashboard.controls.PatchRow;

import java.util.ArrayList;
import java.util.List;

public class OsPatchListAdapter extends BaseAdapter {

    private List<OsPatch> osPatchList;
    /**
     * Holds adapter positions, not patches; setSelectedRows swaps in the caller's list itself, so
     * later changes the caller makes to that list show on the next redraw.
     */
    private List<Integer> selectedRows =  new ArrayList<>();
    private LayoutInflater inflater;
    private String emptyMessage;
    private boolean isEditing = false;

    OsPatchListAdapter(Context context, String message) {
        inflater = LayoutInflater.from(context);
        emptyMessage = message;
    }

    void setOsPatchList(List<OsPatch> osPatchList) {
        this.osPatchList = osPatchList;
    }

    void setEditing(boolean editing) {
        isEditing = editing;
    }

    void setSelectedRows(List<Integer> rows) {
        selectedRows = rows;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled while the list is null or empty, so the single placeholder row
        // cannot be tapped.
        return osPatchList != null && !osPatchList.isEmpty();
    }

    @Override
    public int getCount() {
        if(osPatchList == null) {
            return 0;
        }
        // An empty list still reports one row so the placeholder can be drawn: size 0 gives 1,
        // size 3 gives 3, null gives 0.
        if(osPatchList.size() == 0) {
            return 1;
        } else {
            return osPatchList.size();
        }

    }

    @Override
    public Object getItem(int position) {
        if(osPatchList == null) {
            return null;
        }
        if(osPatchList.size() == 0) {
            // With an empty list, position 0 maps to the message string, which getView casts back
            // to String.
            return emptyMessage;
        } else {
            return osPatchList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (osPatchList == null) {
            return null;
        }
        if (osPatchList.size() == 0) {

            EmptyRow row;
            // A recycled view may be a PatchRow left over from before the list emptied, so the
            // type check falls back to inflating a new EmptyRow.
            if (convertView instanceof EmptyRow) {
                row = (EmptyRow)convertView;
            } else {
                row = (EmptyRow)(inflater.inflate(R.layout.row_empty, parent, false));
            }
            row.setTitle((String)getItem(position));
            return row;
        }
        else {
            PatchRow row;
            if (convertView instanceof PatchRow) {
                row = (PatchRow)convertView;
            } else {
                row = (PatchRow)inflater.inflate(R.layout.row_patch, parent, false);
            }
            row.setOsPatch((OsPatch)getItem(position));
            row.setEditing(isEditing);

            // Selection is pushed to the row only while editing, matched by position against
            // selectedRows.
            if(isEditing) {
                row.setCustomSelected(selectedRows.contains(position));
            }
            return row;
        }
    }
}
