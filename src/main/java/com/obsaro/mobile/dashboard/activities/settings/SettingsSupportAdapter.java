/*
 * Adapter for a one-row list whose only row shows the email-support label. It reuses a recycled
 * SettingsRowAccount view when one is available and inflates row_settings_account otherwise.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;

public class SettingsSupportAdapter extends BaseAdapter
{
    private Context        context;
    private LayoutInflater inflater;

    SettingsSupportAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position)
    {
        // Every position returns the same string, because getCount reports exactly one row.
        return context.getString(R.string.email_support);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public int getCount()
    {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SettingsRowAccount rowView = (convertView instanceof SettingsRowAccount) ? (SettingsRowAccount) convertView : (SettingsRowAccount) inflater.inflate(R.layout.row_settings_account, parent, false);
        // The row's second value is left empty.
        rowView.update((String) getItem(position), "");
        return rowView;
    }
}
