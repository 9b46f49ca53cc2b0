/*
 * Limits the system-wide offline-server list to one organization. The id and name travel through
 * the fragment arguments and are unpacked in onCreate before the base class runs. The id then
 * selects which cached list in ApiResponseData is restored and saved, and which organization
 * ApiServersOfflineTask queries. The name is shown as the title.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.serversOffline;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.serversOffline.SystemServersOfflineFragment;
import com.obsaro.mobile.dashboard.client.api.shared.ApiServersOfflineTask;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

public class OrganizationServersOfflineFragment extends SystemServersOfflineFragment {
    private String organizationName;
    private int organizationId;

    public static OrganizationServersOfflineFragment newInstance(int organizationId, String organizationName) {
        OrganizationServersOfflineFragment serversOffline = new OrganizationServersOfflineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("organizationId", organizationId);
        bundle.putString("organizationName", organizationName);
        serversOffline.setArguments(bundle);
        return serversOffline;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If no arguments were set, the id defaults to 0 and the title to null. These fields are
        // assigned before super.onCreate so the base setup already sees them.
        if (getArguments() != null) {
            organizationId = getArguments().getInt("organizationId");
            organizationName = getArguments().getString("organizationName");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void restoreNodes() {
        nodeList = ApiResponseData.getInstance().getOrganizationServersOffline(organizationId);
    }

    @Override
    protected void saveNodes() {
        ApiResponseData.getInstance().setOrganizationServersOffline(organizationId, nodeList);
    }


    @Override
    protected String getTitle() {
        return organizationName;
    }

    @Override
    protected void requestServersOffline() {
        // While serversOfflineTask is non-null, a fetch is still outstanding and this call does
        // nothing. Unlike the pending-reboot fragment, there is no edit mode to leave first.
        if (serversOfflineTask != null) {
            return;
        }

        swipeRefreshView.setRefreshing(true);
        serversOfflineTask = new ApiServersOfflineTask(organizationId, this);
        // The (Void) cast makes execute receive one null element instead of a null array.
        serversOfflineTask.execute((Void) null);
    }

}
