/*
 * Row view for one search match, inflated from row_search by the adapter. onFinishInflate looks up
 * the child views once and sets their fonts; setSearchResult then shows either the
 * organization/group layout or the device-style layout and hides the other, because a recycled row
 * may last have shown a match of another type. Attribute names and policy node classes go through
 * string resources of the same name when one exists, and otherwise appear as raw text.
 */
package com.obsaro.mobile.dashboard.controls.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.client.model.search.QuickSearchMatch;
import com.obsaro.mobile.dashboard.utils.Font;

public class SearchRow extends LinearLayout {

    /**
     * Used to resolve string resources by name in this app's package.
     */
    private Context context;
    private LinearLayout deviceView;
    private LinearLayout orgOrGroupView;

    private ImageView iconView;
    private TextView deviceNameView;
    private TextView orgNameView;
    private TextView attributeNameView;
    private TextView attributeValueView;
    private TextView titleView;
    private TextView orgAttributeValueView;

    public SearchRow(Context ctx) {
        super(ctx);
        context = ctx;
    }

    public SearchRow(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;
    }

    @Override
    protected void onFinishInflate() {
        // Runs once the XML children exist, so the lookups below can succeed; setSearchResult
        // depends on these fields being set.
        super.onFinishInflate();

        deviceView = findViewById(R.id.row_search_devive_layout);
        orgOrGroupView = findViewById(R.id.row_search_org_layout);
        iconView = findViewById(R.id.row_search_icon_image_view);

        deviceNameView = findViewById(R.id.row_search_device_name_text_view);
        deviceNameView.setTypeface(Font.getInstance().getBold());

        orgNameView = findViewById(R.id.row_search_org_name_text_view);
        orgNameView.setTypeface(Font.getInstance().getSemibold());

        attributeNameView = findViewById(R.id.row_search_attribute_name_text_view);
        attributeNameView.setTypeface(Font.getInstance().getSemibold());

        attributeValueView = findViewById(R.id.row_search_attribute_value_text_view);
        attributeValueView.setTypeface(Font.getInstance().getSemibold());

        titleView = findViewById(R.id.row_search_title_text_view);
        titleView.setTypeface(Font.getInstance().getBold());

        orgAttributeValueView = findViewById(R.id.row_search_org_attribute_value_text_view);
        orgAttributeValueView.setTypeface(Font.getInstance().getSemibold());
    }

    public void setSearchResult(QuickSearchMatch quickResult) {
        iconView.setImageResource(quickResult.iconByType());

        String attributeName = "";
        // getIdentifier gives 0 when no string resource has that name, and then the attribute name
        // is shown unchanged.
        int attributeNameId = getResources().getIdentifier(quickResult.getMatchAttr(), "string", context.getPackageName());
        if ( attributeNameId > 0 ) {
            attributeName = getResources().getString(attributeNameId);
        }
        else {
            attributeName = quickResult.getMatchAttr();
        }

        // Organization or group view
        if ( quickResult.getType() == QuickSearchMatch.TypeEnum.ORGANIZATION || quickResult.getType() == QuickSearchMatch.TypeEnum.GROUP ) {
            deviceView.setVisibility(GONE);

            titleView.setText(quickResult.getName());
            orgAttributeValueView.setText(attributeName);
            orgOrGroupView.setVisibility(VISIBLE);
        }
        else {
            // Every other type uses the device layout; its second line depends on the type and is
            // blanked for unlisted types, so a recycled row shows no stale text.
            orgOrGroupView.setVisibility(GONE);

            deviceNameView.setText(quickResult.getName());
            attributeNameView.setText(attributeName);
            attributeValueView.setText(quickResult.getMatchAttrValue());

            if ( quickResult.getType() == QuickSearchMatch.TypeEnum.DEVICE) {
                // Devices show their clientName detail on the second line.
                orgNameView.setText((String) quickResult.getDetails().get("clientName"));
            }
            else if ( quickResult.getType() == QuickSearchMatch.TypeEnum.POLICY) {
                // The policy node class is shown through a string resource of the same name when
                // one exists.
                String value = (String) quickResult.getDetails().get("nodeClass");
                int valueId = getResources().getIdentifier(value, "string", context.getPackageName());
                if ( valueId > 0 ) {
                    value = getResources().getString(valueId);
                }
                orgNameView.setText(value);
            }
            else if ( quickResult.getType() == QuickSearchMatch.TypeEnum.TECHNICIAN_USER || quickResult.getType() == QuickSearchMatch.TypeEnum.END_USER) {
                // User matches show their description on the second line.
                orgNameView.setText(quickResult.getDescription());
            }
            else {
                orgNameView.setText("");
            }
            deviceView.setVisibility(VISIBLE);
        }
    }

}
