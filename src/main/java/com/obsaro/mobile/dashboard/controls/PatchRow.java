/*
 * Shows one OS or software patch in a list row: a status color strip, the patch name or title, and
 * a details line built from the last install date and the device count. The two setters share the
 * same layout logic and differ only in the title getter. Both leave the row unchanged when given
 * null. A select indicator starts hidden and is controlled through setEditing and
 * setCustomSelected.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.patches.OsPatch;
import com.obsaro.mobile.dashboard.client.model.patches.SoftwarePatch;
import com.obsaro.mobile.dashboard.utils.Font;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

import java.util.Date;
import java.util.Locale;

public class PatchRow extends LinearLayout {

    private TextView detailsView;
    private View healthView;
    private ImageView selectView;
    private TextView titleView;
    private Context context;

    public PatchRow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        selectView = findViewById(R.id.row_os_patch_select_view);
        // The select indicator stays hidden until setEditing(true) is called.
        selectView.setVisibility(GONE);

        healthView = findViewById(R.id.row_os_patch_health_view);

        titleView = findViewById(R.id.row_os_patch_title_text_view);
        titleView.setTypeface(Font.getInstance().getSemibold());

        detailsView = findViewById(R.id.row_os_patch_details_text_view);

        titleView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setEditing(boolean enabled) {
        selectView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setCustomSelected(boolean selected) {
        selectView.setImageResource(selected ? R.drawable.ic_select_button_selected : R.drawable.ic_select_button_normal);
    }

    public void setOsPatch(OsPatch patch) {
        if (patch == null) {
            return;
        }

        healthView.setBackgroundResource(patch.colorByStatus());

        titleView.setText(patch.getName());

        // The install date is in seconds and is multiplied by 1000 for Date. Without a date the
        // details start empty.
        String detailsString = patch.getLastInstallDate() != null
                ? RelativeDateFormatter.getInstance().dateString(new Date(patch.getLastInstallDate().longValue() * 1000L))
                : "";
        // The device count is appended only for two or more devices. With a date and 4 devices the
        // text is the date, ", " and "4" plus the devices string. With no date it starts at the
        // count.
        if (patch.getDevices() != null && patch.getDevices().size() > 1) {
            detailsString = String.format(Locale.getDefault(), "%s%s%d %s", detailsString, detailsString.length() > 0 ? ", " : "", patch.getDevices().size(), context.getString(R.string.devices));
        }
        detailsView.setText(detailsString);
        detailsView.setVisibility(detailsString.length() == 0 ? View.GONE : View.VISIBLE);

        // With no details line the title may use a third line; otherwise it is held to two.
        titleView.setMaxLines(detailsString.length() == 0 ? 3 : 2);
    }

    public void setSoftwarePatch(SoftwarePatch patch) {
        if (patch == null) {
            return;
        }

        healthView.setBackgroundResource(patch.colorByStatus());

        titleView.setText(patch.getTitle());

        String detailsString = patch.getLastInstallDate() != null
                ? RelativeDateFormatter.getInstance().dateString(new Date(patch.getLastInstallDate().longValue() * 1000L))
                : "";
        // Same device-count rule as in setOsPatch: a single device adds nothing.
        if (patch.getDevices() != null && patch.getDevices().size() > 1) {
            detailsString = String.format(Locale.getDefault(), "%s%s%d %s", detailsString, detailsString.length() > 0 ? ", " : "", patch.getDevices().size(), context.getString(R.string.devices));
        }
        detailsView.setText(detailsString);
        detailsView.setVisibility(detailsString.length() == 0 ? View.GONE : View.VISIBLE);

        titleView.setMaxLines(detailsString.length() == 0 ? 3 : 2);
    }
}
