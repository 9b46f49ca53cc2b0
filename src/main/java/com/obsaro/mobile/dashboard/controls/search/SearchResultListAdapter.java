/*
 * Feeds the search ListView: with matches it shows one SearchRow per QuickSearchMatch, and with a
 * null or empty list it shows a single disabled EmptyRow carrying emptyMessage. SearchBar sets
 * items and message and then calls notifyDataSetChanged.
 */
package com.obsaro.mobile.dashboard.controls.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.search.QuickSearchMatch;
import com.obsaro.mobile.dashboard.controls.EmptyRow;

import java.util.List;

public class SearchResultListAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    private List<QuickSearchMatch> items;
    private String emptyMessage;

    SearchResultListAdapter(Context context, String empty) {
        inflater = LayoutInflater.from(context);
        emptyMessage = empty;
    }

    void setItems(List<QuickSearchMatch> it) {
        items = it;
    }

    public void setEmptyMessage(String text) {
        emptyMessage = text;
    }

    @Override
    public boolean isEnabled(int i) {
        // With no matches every row is disabled, including the lone message row, so it cannot be
        // clicked.
        if (items == null || items.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getCount() {
        // Never 0: an empty or null list still reports 1 for the message row, while three matches
        // give 3.
        return items == null || items.isEmpty() ? 1 : items.size();
    }

    @Override
    public Object getItem(int i) {
        if (items == null || items.size() == 0) {
            // Returns the message string here, so callers must not cast the result to
            // QuickSearchMatch in this state.
            return emptyMessage;
        } else {
            return items.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // If the item set contains no entries, we return one empty message row
        if (items == null || items.size() == 0) {
            // A recycled view is reused only if it is the matching row type, since the list mixes
            // two layouts.
            EmptyRow v = (convertView instanceof EmptyRow) ? (EmptyRow) convertView : (EmptyRow) inflater.inflate(R.layout.row_empty, viewGroup, false);
            v.setTitle(emptyMessage);
            return v;
        }

        SearchRow row =
                (convertView instanceof SearchRow)
                        ? (SearchRow) convertView
                        : (SearchRow) inflater.inflate(R.layout.row_search, viewGroup, false);
        row.setSearchResult((QuickSearchMatch) this.getItem(i));
        return row;
    }
}
