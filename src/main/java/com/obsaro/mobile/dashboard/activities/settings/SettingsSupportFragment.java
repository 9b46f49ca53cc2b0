/*
 * Contact-support screen with a header, a message and a one-row list; tapping the row composes an
 * email to the support address through a chooser. The email body ends with a diagnostic footer of
 * username, environment, app version, device and Android version, gathered at the moment of the
 * tap. Views are found in onCreateView, and the title, listeners and adapter are attached in
 * onActivityCreated.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.NavigationBar;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.utils.Font;

import java.util.Locale;

public class SettingsSupportFragment extends INavigatedFragment
{

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_settings_support, container, false);

        navigationBar = v.findViewById(R.id.settings_support_nav_bar);

        TextView textView = v.findViewById(R.id.settings_support_header_text_view);
        textView.setTypeface(Font.getInstance().getBold());

        textView = v.findViewById(R.id.settings_support_message_text_view);
        textView.setTypeface(Font.getInstance().getRegular());

        listView = v.findViewById(R.id.settings_support_list_view);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        navigationBar.setTitle(getString(R.string.contact_support));

        navigationBar.getBackButton().setOnClickListener(view -> onBack());

        listView.setOnItemClickListener((p, v, pos, id) ->
        {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
            // addresses.
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.feature_email), null));
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.obsaro_support_request));
            // Stays empty if there is no context or package manager, or if the package lookup
            // fails; otherwise it holds the version name followed by the version code in brackets.
            String appVersionString = "";
            try
            {
                if (getContext() != null && getContext().getPackageManager() != null)
                {
                    PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                    appVersionString = String.format(Locale.getDefault(), "%s (%d)", pInfo.versionName, pInfo.versionCode);
                }
            }
            catch(PackageManager.NameNotFoundException nnfe)
            {
                // Ignore
            }

            // The footer starts after two blank lines and a "--" separator. The environment label
            // is followed by a space rather than a colon. The device label has its first letter
            // upper-cased, so "device" becomes "Device", and that line reads as maker, device,
            // then model in brackets.
            i.putExtra(Intent.EXTRA_TEXT, String.format("\n\n--\n%s: %s\n%s %s\n%s: %s\n%s: %s %s (%s)\n%s: %s",
                    getString(R.string.username),
                    Account.getInstance().getAppUsername(),

                    getString(R.string.environment),
                    Account.getInstance().getAppEnvironment(),

                    getString(R.string.app_version),
                    appVersionString,

                    getString(R.string.device).substring(0, 1).toUpperCase() + getString(R.string.device).substring(1),
                    Build.MANUFACTURER,
                    Build.DEVICE,
                    Build.MODEL,

                    getString(R.string.android_version),
                    Build.VERSION.RELEASE));

            startActivity(Intent.createChooser(i, getString(R.string.obsaro_support_request)));
        });

        SettingsSupportAdapter adapter = new SettingsSupportAdapter(getContext());
        listView.setAdapter(adapter);
    }

    /**
     * Back-button handler that leaves this screen through popView from INavigatedFragment.
     */
    private void onBack()
    {
        popView();
    }
}
