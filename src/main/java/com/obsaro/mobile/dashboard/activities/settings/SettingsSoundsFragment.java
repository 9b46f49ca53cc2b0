/*
 * Settings screen that lists the four alert severities and lets the user change the notification
 * sound of each. Below Android O the sounds live in the account's mobile preferences, with
 * defaults created on first use, and tapping a row pushes SettingsSoundsListFragment with the
 * sound names, the current choice and the severity index. From Android O on, a tap opens the
 * system notification-channel settings for that severity instead. The severity labels are built in
 * onCreate, and the adapter over them is made in onActivityCreated, after onCreateView has found
 * the list view and navigation bar.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.controls.NavigationBar;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.utils.NotificationSound;

import java.util.ArrayList;

public class SettingsSoundsFragment extends INavigatedFragment
{

    private ListView listView;

    private SettingsSoundAdapter adapter;

    /**
     * Severity labels in the order critical, major, moderate, minor; onItemClick and the list
     * fragment's key use this same order as their index.
     */
    private ArrayList<String>    items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_settings_sounds, container, false);

        listView = v.findViewById(R.id.settings_sounds_list_view);
        // navigationBar is not declared here, so it is inherited from INavigatedFragment;
        // onActivityCreated sets its title, so this lookup has to happen first.
        navigationBar = v.findViewById(R.id.settings_sounds_nav_bar);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            // Releases without notification channels need a sound record before onItemClick reads
            // getSounds(); null means none has been stored yet.
            if (Account.getInstance().getMobilePreferences().getSounds() == null) Account.getInstance().getMobilePreferences().createDefaultSounds();
        }

        items = new ArrayList<>();
        items.add(getString(R.string.critical));
        items.add(getString(R.string.major));
        items.add(getString(R.string.moderate));
        items.add(getString(R.string.minor));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        navigationBar.setTitle(getString(R.string.sounds));

        listView.setOnItemClickListener((p, v, position, id) -> onItemClick(position));
        adapter = new SettingsSoundAdapter(getContext(), items);
        listView.setAdapter(adapter);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Queues a redraw of all rows on the main thread each time the fragment starts, for
        // example on return from the pushed sound list.
        new Handler(Looper.getMainLooper()).post(() -> adapter.notifyDataSetChanged());
    }

    private void onItemClick(int position)
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            // Row positions are offset by one: position 0 is ignored, position 1 maps to index 0
            // (critical), and position 4 maps to index 3 (minor).
            int index = position - 1;
            if (index < 0) return;

            // Raw resource names offered to the user; "default" and "no_sound" are special values
            // that the list fragment handles instead of playing a file.
            ArrayList<String> sounds = new ArrayList<>();
            sounds.add("default");
            sounds.add("no_sound");
            sounds.add("beginning");
            sounds.add("coconuts");
            sounds.add("duet");
            sounds.add("end_note");
            sounds.add("gentle_gong");
            sounds.add("mallet");
            sounds.add("meow1");
            sounds.add("meow2");
            sounds.add("orders_up");
            sounds.add("ping");
            sounds.add("pipes");
            sounds.add("popcorn");
            sounds.add("shopkeeper");
            sounds.add("sticks_and_stones");
            sounds.add("tuneup");
            sounds.add("tweeter");
            sounds.add("twinkle");

            // An index outside 0..3 keeps "default" as the current sound.
            String currentSound = "default";
            switch (index)
            {
                case 0: currentSound = Account.getInstance().getMobilePreferences().getSounds().getCritical(); break;
                case 1: currentSound = Account.getInstance().getMobilePreferences().getSounds().getMajor(); break;
                case 2: currentSound = Account.getInstance().getMobilePreferences().getSounds().getModerate(); break;
                case 3: currentSound = Account.getInstance().getMobilePreferences().getSounds().getMinor(); break;
            }

            // indexOf gives -1 when the stored name is not in this list.
            int selectedIndex = sounds.indexOf(currentSound);
            // The severity index is passed as the short key that the list fragment uses to choose
            // which setter to call.
            SettingsSoundsListFragment fragment = SettingsSoundsListFragment.newInstance(String.format("Sounds (%s)", items.get(index)), sounds, selectedIndex, (short)index);
            pushView(fragment, "SettingsSoundsList");
        }
        else
        {
            // Notification channels: open the system settings for the channel of this severity
            Intent intent = new Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
            // Unlike the branch above, the raw position is passed to fromIndex without the
            // minus-one offset.
            intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, NotificationSound.ChanelEnum.fromIndex(position).getChannel());
            startActivity(intent);
        }
    }
}
