/*
 * Feeds the groups list with rows and turns three list states into rows. A list that is not yet
 * set gives no rows, an empty list gives one disabled row with the empty message, and otherwise
 * there is one GroupRow per group.
 */
package com.obsaro.mobile.dashboard.activities.groups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.groups.GroupModelBrief;
import com.obsaro.mobile.dashboard.controls.EmptyRow;
import com.obsaro.mobile.dashboard.controls.GroupRow;

import java.util.List;

public class GroupsListAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private List<GroupModelBrief> groupsList;
  private String emptyMessage;

  GroupsListAdapter(Context context, String emptyMessage) {
    inflater = LayoutInflater.from(context);
    this.emptyMessage = emptyMessage;
  }

  void setGroupsList(List<GroupModelBrief> groupsList) {
    this.groupsList = groupsList;
  }

  @Override
  public boolean isEnabled(int position) {
    // Covers every position, so the empty-message row can never be clicked.
    return groupsList != null && !groupsList.isEmpty();
  }

  @Override
  public int getCount() {
    if (groupsList == null) {
      return 0;
    }

    if (groupsList.size() == 0) {
      // Example: an empty list reports a count of 1, so the ListView asks for position 0 and gets
      // emptyMessage.
      return 1;
    }

    return groupsList.size();
  }

  @Override
  public Object getItem(int position) {
    if (groupsList == null) {
      return null;
    }

    if (groupsList.size() == 0) {
      return emptyMessage;
    }

    return groupsList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // groupsList cannot be null here, since a null list gives a count of 0 and the ListView then
    // asks for no views.
    if (groupsList.size() == 0) {
      EmptyRow row;
      // A recycled view is reused only when it is already an EmptyRow, because it may be a
      // GroupRow from before the list emptied.
      if (convertView instanceof EmptyRow) {
        row = (EmptyRow) convertView;
      } else {
        row = (EmptyRow) inflater.inflate(R.layout.row_empty, parent, false);
      }
      row.setTitle((String) getItem(position));
      return row;
    }

    GroupRow row;
    if (convertView instanceof GroupRow) {
      row = (GroupRow) convertView;
    } else {
      row = (GroupRow) inflater.inflate(R.layout.row_group, parent, false);
    }

    row.setGroup((GroupModelBrief) getItem(position));
    return row;
  }
}
