/*
 * Row model for the script list: an id string, a display name, and whether the row is a category
 * header rather than a script; none of these can change after construction.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.script;

public class ScriptListItem {

    private String id;
    private String name;
    private boolean isCategory;

    ScriptListItem(String id, String name, boolean isCategory) {
        this.id = id;
        this.name = name;
        this.isCategory = isCategory;

    }
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    boolean isCategory() {return isCategory;}
}
