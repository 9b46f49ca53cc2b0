/*
 * Keeps a most-recent-first list of up to 20 organizations and devices, stored in
 * SharedPreferences under keys scoped by environment and username. The mixed list is paired index
 * for index with a list of string keys: "org_" plus a client id, or "dev_" plus a node id. The
 * mixed list itself is not saved; instead each type is stored in its own list, in the same
 * relative order. The constructor rebuilds the mixed list from the keys and the typed lists.
 * addObjectToRecent updates all four lists and writes three of them back, and
 * removeObjectFromRecent drops one entry by index.
 */
package com.obsaro.mobile.dashboard.models;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obsaro.mobile.dashboard.client.model.organizations.OrganizationDashboard;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.NodeVitalsSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Recent {

    /**
     * Single shared instance, created lazily by getInstance and cleared by dispose.
     */
    private static volatile Recent instance = null;
    private List<Object> list = new ArrayList<>();
    private List<String> keys = new ArrayList<>();
    private String orgRecentDataKey;
    private String devRecentDataKey;
    private String recentKey;
    private List<NodeVitalsSummary> devRecentDataList = new ArrayList<>();
    private List<OrganizationDashboard> orgRecentDataList = new ArrayList<>();

    private Recent() {
        String username = Account.getInstance().getAppUsername();
        String environment = Account.getInstance().getAppEnvironment();
        // Environment and username go into every preference key, so each account and environment
        // reads and writes its own history.
        orgRecentDataKey = String.format(Locale.getDefault(), "NJRecent_org_%s_%s", environment, username);
        devRecentDataKey = String.format(Locale.getDefault(), "NJRecent_dev_%s_%s", environment, username);
        recentKey = String.format(Locale.getDefault(), "NJRecentKeys_%s_%s", environment, username);

        Gson gson = new Gson();

        String recentKeysJson = Account.getInstance().getPreferences().getString(recentKey, "");

        // No stored keys means no history, so the typed lists are read only when keys exist.
        if (!recentKeysJson.isEmpty()) {
            keys = gson.fromJson(recentKeysJson, new TypeToken<List<String>>(){}.getType());

            String orgDataListJson = Account.getInstance().getPreferences().getString(orgRecentDataKey, "");
            if (!orgDataListJson.isEmpty()) {
                orgRecentDataList = gson.fromJson(orgDataListJson, new TypeToken<List<OrganizationDashboard>>(){}.getType());
            }

            String devDataListJson = Account.getInstance().getPreferences().getString(devRecentDataKey, "");
            if (!devDataListJson.isEmpty()) {
                devRecentDataList = gson.fromJson(devDataListJson, new TypeToken<List<NodeVitalsSummary>>(){}.getType());
            }

            int orgIndex = 0;
            int devIndex = 0;

            // Rebuild the combined list in key order from the separately stored org and device lists
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                if (key.startsWith("dev_")) {
                    if (devIndex < devRecentDataList.size()) {
                        list.add(devRecentDataList.get(devIndex));

                        devIndex++;
                    }
                } else if (key.startsWith("org_")) {
                    if (orgIndex < orgRecentDataList.size()) {
                        list.add(orgRecentDataList.get(orgIndex));

                        orgIndex++;
                    }
                }
            }
        }
    }

    public static Recent getInstance() {
        if (instance == null) {
            instance = new Recent();
        }
        return instance;
    }

    /**
     * The next getInstance then builds a new instance, re-reading the preferences for the keys
     * built at that time.
     */
    public void dispose() {
        instance = null;
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect this object.
     */
    public List<Object> getList() {
        return list;
    }


    /**
     * Moves object to the front of the history, or inserts it there; any type other than the two
     * shown returns without changes.
     */
    public void addObjectToRecent(Object object) {

        String key = "";

        if (object instanceof OrganizationDashboard) {
            key = "org_" + ((OrganizationDashboard) object).getClientId();
        } else if (object instanceof NodeVitalsSummary) {
            key = "dev_" + ((NodeVitalsSummary) object).getNodeId();
        } else {
            return;
        }


        // A repeat visit removes the old entry at its key's index, which is also its index in
        // list, before reinserting it at the front, so a key added here is not duplicated.
        // List.remove(Object) on a typed list takes out the first element equal to obj.
        if (keys.contains(key)) {
            int index = keys.indexOf(key);
            keys.remove(index);

            if (index < list.size()) {
                Object obj = list.get(index);

                if (obj instanceof OrganizationDashboard) {
                    orgRecentDataList.remove(obj);
                } else if (obj instanceof NodeVitalsSummary) {
                    devRecentDataList.remove(obj);
                }

                list.remove(index);
            }
        }

        keys.add(0, key);
        list.add(0, object);

        if (object instanceof OrganizationDashboard) {
            orgRecentDataList.add(0, (OrganizationDashboard) object);
        } else if (object instanceof NodeVitalsSummary) {
            devRecentDataList.add(0, (NodeVitalsSummary) object);
        }

        int recentLimit = 20;

        // Adding a 21st entry pushes the oldest one, now at index 20, out of keys, list and its
        // typed list.
        if (list.size() > recentLimit) {
            keys.remove(recentLimit);

            Object obj = list.get(recentLimit);

            if (obj instanceof OrganizationDashboard) {
                orgRecentDataList.remove(obj);
            } else if (obj instanceof NodeVitalsSummary) {
                devRecentDataList.remove(obj);
            }

            list.remove(recentLimit);
        }

        // All three lists are written through one editor. apply updates the in-memory preferences
        // at once and writes them to disk in the background.
        SharedPreferences.Editor editor = Account.getInstance().getPreferences().edit();
        Gson gson = new Gson();

        String recentKeysJson = gson.toJson(keys);
        editor.putString(recentKey, recentKeysJson);

        String orgDataListJson = gson.toJson(orgRecentDataList);
        editor.putString(orgRecentDataKey, orgDataListJson);

        String devDataListJson = gson.toJson(devRecentDataList);
        editor.putString(devRecentDataKey, devDataListJson);

        editor.apply();
    }


    /**
     * Removes the entry from the in-memory lists by index; an index past the end of keys or list
     * is ignored.
     */
    public void removeObjectFromRecent(int removeIndex) {

        if (removeIndex >= keys.size()) {
            return;
        }

        if (removeIndex >= list.size()) {
            return;
        }

        keys.remove(removeIndex);

        if (removeIndex < list.size()) {
            Object object = list.get(removeIndex);

            if (object instanceof OrganizationDashboard) {
                orgRecentDataList.remove(object);
            } else if (object instanceof NodeVitalsSummary) {
                devRecentDataList.remove(object);
            }

            list.remove(removeIndex);
        }
    }
}
