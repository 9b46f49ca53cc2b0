/*
 * Row view for one activity entry: a status title, a relative time, an optional device line, and a
 * message that folds to a length limit and expands on tap. With a node reference, the time sits
 * beside the device name; otherwise it sits beside the title. In both cases, a one-shot global
 * layout listener splits the available width between the time and its neighbour once real widths
 * are known. The fold state is stored on the activity itself, through its type field, as showmore
 * or showless. Rebinding the same activity therefore restores whether it was expanded.
 */
package com.obsaro.mobile.dashboard.controls;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.model.activities.ActivityModelBrief;
import com.obsaro.mobile.dashboard.client.model.activities.ActivityModelWithNodeRef;
import com.obsaro.mobile.dashboard.utils.Font;
import com.obsaro.mobile.dashboard.utils.RelativeDateFormatter;

import java.util.Date;

public class ActivityRow extends LinearLayout {
    private RelativeLayout deviceView;
    private ImageView deviceOsView;
    private TextView deviceNameView;
    private TextView timeView;
    private RelativeLayout titleLayout;
    private TextView titleView;
    private TextView timeView2;
    private TextView messageView;
    private ActivityModelBrief activity;

    private ViewTreeObserver.OnGlobalLayoutListener timeLayoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener time2LayoutListener;
    /**
     * Fold limit in characters: 280 when the isTablet resource is true, else 140. getResources
     * works here because field initializers run after the super constructor has attached the
     * context.
     */
    private final int MAX_ACTIVITY_MESSAGE_LENGTH = getResources().getBoolean(R.bool.isTablet) ? 280 : 140;

    public ActivityRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        deviceView = findViewById(R.id.row_activity_device_layout);
        deviceOsView = findViewById(R.id.row_activity_device_os_image_view);
        deviceNameView = findViewById(R.id.row_activity_device_name_text_view);
        deviceNameView.setTypeface(Font.getInstance().getSemibold());

        timeView = findViewById(R.id.row_activity_time_text_view);
        timeView.setTypeface(Font.getInstance().getSemibold());

        // Splits the width to the right of the device name's x position. If the time needs less
        // than half, it keeps its own width and the name gets the rest; otherwise each gets half.
        // For example, with totalWidth 400, a time width of 120 gives time 120 and name 280, while
        // a time width of 260 gives 200 and 200.
        timeLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A zero width means the row has not been laid out yet, so the listener stays
                // registered and tries again on the next layout pass.
                if (deviceView.getWidth() > 0) {
                    int totalWidth = deviceView.getWidth() - (int)deviceNameView.getX();

                    RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) timeView.getLayoutParams();
                    RelativeLayout.LayoutParams deviceNameParams = (RelativeLayout.LayoutParams) deviceNameView.getLayoutParams();

                    if (timeView.getWidth() < 0.5 * totalWidth) {
                        timeParams.width = timeView.getWidth();
                        deviceNameParams.width =  totalWidth - timeParams.width;
                    }
                    else {
                        timeParams.width = (int)(0.5 * totalWidth);
                        deviceNameParams.width = timeParams.width;
                    }

                    timeView.setLayoutParams(timeParams);
                    deviceNameView.setLayoutParams(deviceNameParams);

                    // Removing itself stops later layout passes from recomputing the widths, which
                    // this listener has already fixed.
                    timeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };

        titleLayout = findViewById(R.id.row_activity_title_layout);

        // Same width split as above, applied to the title and timeView2 inside titleLayout when
        // there is no device line. titleView is read only when the listener fires, so assigning it
        // further down is in time.
        time2LayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (titleLayout.getWidth() > 0) {
                    int totalWidth = titleLayout.getWidth() - (int)titleView.getX();

                    RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) timeView2.getLayoutParams();
                    RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();

                    if (timeView2.getWidth() < 0.5 * totalWidth) {
                        timeParams.width = timeView2.getWidth();
                        titleParams.width = totalWidth - timeParams.width;
                    }
                    else {
                        timeParams.width = (int)(0.5 * totalWidth);
                        titleParams.width = timeParams.width;
                    }

                    timeView2.setLayoutParams(timeParams);
                    titleView.setLayoutParams(titleParams);

                    timeView2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        };

        titleView = findViewById(R.id.row_activity_title_text_view);
        titleView.setTypeface(Font.getInstance().getSemibold());

        timeView2 = findViewById(R.id.row_activity_time_text_view2);
        timeView2.setTypeface(Font.getInstance().getSemibold());

        messageView = findViewById(R.id.row_activity_message_text_view);
        messageView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setActivity(ActivityModelBrief activity) {
        this.activity = activity;
        titleView.setText(activity.getStatus());

        Date date = new Date(activity.getActivityTime().longValue() * 1000L);
        String timeString = RelativeDateFormatter.getInstance().relativeStringFromDate(date);

        if (activity instanceof ActivityModelWithNodeRef) {
            // Widths go back to WRAP_CONTENT first, so the listener measures the time text's
            // natural width for this binding and not a width fixed by an earlier one.
            // requestLayout then triggers the layout pass the listener waits for.
            timeView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            deviceNameView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            timeView.requestLayout();
            timeView.getViewTreeObserver().addOnGlobalLayoutListener(timeLayoutListener);

            ActivityModelWithNodeRef deviceActivity = (ActivityModelWithNodeRef) activity;

            timeView.setText(timeString);
            timeView2.setVisibility(GONE);

            deviceNameView.setText(deviceActivity.getDeviceName());
            deviceOsView.setImageDrawable(getResources().getDrawable(ApiManager.getInstance().iconByNodeClass(deviceActivity.getNodeClass())));
            deviceView.setVisibility(VISIBLE);
        } else {
            timeView2.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            titleView.getLayoutParams().width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            timeView2.requestLayout();
            timeView2.getViewTreeObserver().addOnGlobalLayoutListener(time2LayoutListener);

            timeView2.setText(timeString);
            timeView2.setVisibility(VISIBLE);

            deviceView.setVisibility(GONE);
        }

        // Long messages follow the stored fold state: a type of showmore, in any case, starts
        // expanded, and any other type starts folded. Short messages show in full, and the view is
        // disabled so taps do nothing.
        if (activity.getMessage().length() > MAX_ACTIVITY_MESSAGE_LENGTH) {
            if (activity.getType().compareToIgnoreCase("showmore") == 0)
                showMore();
            else
                showLess();

            messageView.setEnabled(true);
            messageView.setOnClickListener(showMoreClickListener);
        } else {

            messageView.setText(activity.getMessage().trim());
            messageView.setEnabled(false);
        }
    }

    private void showMore() {
        // The message is HTML-escaped before newlines become br tags, so text such as a < b shows
        // literally while line breaks survive fromHtml. The trailing space separates the message
        // from the differently coloured less link.
        String message = TextUtils.htmlEncode(activity.getMessage().trim()).replace("\n", "<br/>").concat(" ");
        String coloredMessage = getColoredSpanned(message, "#999999");
        String moreString = getColoredSpanned(getContext().getString(R.string.less), "#57889C");
        messageView.setText(Html.fromHtml(coloredMessage.concat(moreString), Html.FROM_HTML_MODE_LEGACY));
        // Recording the state on the model lets the click listener and any later rebinding know
        // that the full form is showing.
        activity.setType("showmore");
    }

    private void showLess() {
        String trimmed = activity.getMessage().trim();
        // The trimmed message is cut to at most MAX_ACTIVITY_MESSAGE_LENGTH characters before
        // escaping, so the limit counts raw characters and not HTML entities. For example, a
        // 200-character message on a phone keeps its first 140 characters, followed by an ellipsis
        // and the more link.
        String message = TextUtils.htmlEncode(trimmed.substring(0, Math.min(MAX_ACTIVITY_MESSAGE_LENGTH, trimmed.length()))).replace("\n", "<br/>").concat("... ");
        String coloredMessage = getColoredSpanned(message, "#999999");
        String moreString = getColoredSpanned(getContext().getString(R.string.more), "#57889C");
        messageView.setText(Html.fromHtml(coloredMessage.concat(moreString), Html.FROM_HTML_MODE_LEGACY));
        activity.setType("showless");
    }

    private String getColoredSpanned(String text, String color) {
        // The colour goes unquoted into a legacy font tag, which Html.fromHtml turns into a
        // foreground colour span.
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Toggles between the two forms using the state that showMore and showLess store on the
     * activity.
     */
    private final View.OnClickListener showMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activity.getType().compareToIgnoreCase("showmore") == 0)
                showLess();
            else
                showMore();
        }
    };
}
