/*
 * Shows a settings row with either a details text or an on/off switch, never both, and reports
 * switch changes to a listener along with the row's index. onFinishInflate hides both parts, and
 * updateRow picks one depending on whether detailsText is null. The index and listener are
 * replaced on every updateRow, so a reused row reports for the row it currently shows.
 */
package com.obsaro.mobile.dashboard.activities.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.utils.Font;

public class SettingsRowNotification extends LinearLayout {

    private TextView titleTextView;
    private TextView detailsTextView;
    private LinearLayout detailsView;
    private Switch switchControl;

    private IRowSettingsSwitchChangeListener switchChangeListener;
    private short rowIndex;

    public SettingsRowNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.titleTextView = this.findViewById(R.id.row_settings_notification_title_text_view);
        this.titleTextView.setTypeface(Font.getInstance().getSemibold());

        this.detailsTextView = this.findViewById(R.id.row_settings_notification_details_text_view);
        this.detailsTextView.setTypeface(Font.getInstance().getSemibold());

        this.detailsView = this.findViewById(R.id.row_settings_notification_details_view);
        this.detailsView.setVisibility(View.GONE);

        this.switchControl = this.findViewById(R.id.row_settings_notification_switch_control);
        this.switchControl.setVisibility(View.GONE);
        // Fires on any change of the checked state, including setChecked in updateRow, and only
        // when a listener is set.
        this.switchControl.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (this.switchChangeListener != null) {
                this.switchChangeListener.onSwitchChanged(this.rowIndex, checked);
            }
        });
    }

    public void updateRow(short index, String title, String detailsText, boolean switchValue, IRowSettingsSwitchChangeListener listener) {
        // Stored before setChecked below, so a change fired by that call reaches this row's
        // listener with this row's index.
        this.rowIndex = index;
        this.switchChangeListener = listener;

        this.titleTextView.setText(title);

        // A non-null detailsText shows the details and hides the switch; null shows the switch set
        // to switchValue.
        if (detailsText != null) {
            this.detailsTextView.setText(detailsText);
            this.detailsView.setVisibility(View.VISIBLE);
            this.switchControl.setVisibility(View.GONE);
        }
        else {
            this.detailsView.setVisibility(View.GONE);
            this.switchControl.setVisibility(View.VISIBLE);
            this.switchControl.setChecked(switchValue);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled row fades to 0.6 alpha and the details and switch copy the title's alpha.
        // Only the switch is actually disabled, and super.setEnabled is not called, so the row's
        // own enabled flag stays as it was.
        this.titleTextView.setAlpha(enabled ? 1 : 0.6f);
        this.detailsTextView.setAlpha(this.titleTextView.getAlpha());
        this.switchControl.setAlpha(this.titleTextView.getAlpha());
        this.switchControl.setEnabled(enabled);
    }

    /**
     * Receives the index last passed to updateRow together with the new checked value.
     */
    public interface IRowSettingsSwitchChangeListener {
        void onSwitchChanged(short index, boolean value);
    }
}
