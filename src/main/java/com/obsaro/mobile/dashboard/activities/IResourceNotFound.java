package com.obsaro.mobile.dashboard.activities;

/**
 * Callback contract only; each implementer decides how its current list gets reloaded.
 */
public interface IResourceNotFound {
    // Function used for notifying top level fragment as the resource been not found
    // , needs to reload current list.
    void reloadListOnNotFound();
}
