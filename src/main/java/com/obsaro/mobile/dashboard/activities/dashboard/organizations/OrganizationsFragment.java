/*
 * Shows the organization list on top of OverviewBaseFragment, which supplies listView,
 * swipeRefreshView and summary, by overriding its adapter and push-data hooks. Tapping a row, or a
 * pending organization id from Account, opens that organization's dashboard through pushView. The
 * dashboard is given this fragment as its resource handler, and reloadListOnNotFound answers by
 * refreshing the list.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.IResourceNotFound;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.OrganizationDashboardFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.OverviewBaseFragment;
import com.obsaro.mobile.dashboard.client.model.vitalssummary.OrganizationVitalsSummary;
import com.obsaro.mobile.dashboard.models.Account;

public class OrganizationsFragment extends OverviewBaseFragment implements IResourceNotFound {

    private OrganizationsListAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_organizations, container, false);

        this.listView = rootView.findViewById(R.id.organizations_list);
        this.swipeRefreshView = rootView.findViewById(R.id.organizations_swipe_refresh_view);

        return rootView;
    }

    @Override
    protected void initAdapter() {
        listAdapter = new OrganizationsListAdapter(getContext(), getString(R.string.no_organizations));

        // summary is still null when nothing has loaded yet, and the adapter then shows no rows.
        if(summary != null)
            listAdapter.setOrganizationList(summary.getGroups());

        listView.setAdapter(listAdapter);

        // The click position indexes summary.getGroups() directly, which holds because the adapter
        // shows the groups in order. The empty-message row is disabled through isEnabled, so it
        // delivers no click.
        listView.setOnItemClickListener((parent, view, pos, id) -> {
            OrganizationVitalsSummary organization = summary.getGroups().get(pos);

            openOrganizationDashboard(organization);
        });
    }

    @Override
    protected BaseAdapter getListAdapter() { return listAdapter; }

    @Override
    protected void setAdapterData() {
        // Unlike initAdapter, this does not check summary for null, so it expects summary to have
        // been loaded.
        listAdapter.setOrganizationList(summary.getGroups());
    }

    @Override
    protected void checkPushData() {
        // Opens the group whose client id matches the pending id, then resets the id to 0 whether
        // or not a match was found, so it takes effect at most once.
        if(Account.getInstance().getPreOpenOrgId() > 0) {
            summary.getGroups().stream().filter(
                    item -> item.getClientId() == Account.getInstance().getPreOpenOrgId()
            ).findFirst().ifPresent(this::openOrganizationDashboard);

            Account.getInstance().setPreOpenOrgId(0);
        }
    }

    private void openOrganizationDashboard(OrganizationVitalsSummary item) {
        OrganizationDashboardFragment newFragment = OrganizationDashboardFragment
                .newInstance("Organizations", item.getClientId(), item.getName());

        // Hands this fragment to the new dashboard as its resource handler, and the dashboard is
        // then pushed.
        newFragment.setResourceHandler(this);

        pushView(newFragment, "Organization Dashboard");
    }

    @Override
    public void reloadListOnNotFound() {
        onRefresh();
    }
}
