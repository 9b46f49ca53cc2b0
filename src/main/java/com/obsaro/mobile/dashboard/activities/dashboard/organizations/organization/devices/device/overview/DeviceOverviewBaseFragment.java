package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.overview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.IResourceNotFound;
import com.obsaro.mobile.dashboard.activities.LoginActivity;
import com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.DeviceDashboardFragment;
import com.obsaro.mobile.dashboard.client.ApiException;
import com.obsaro.mobile.dashboard.client.api.ApiManager;
import com.obsaro.mobile.dashboard.client.api.node.ApiDeviceOverviewTask;
import com.obsaro.mobile.dashboard.client.api.node.IApiDeviceOverviewResponse;
import com.obsaro.mobile.dashboard.client.model.node.overview.NodeOverviewResponse;
import com.obsaro.mobile.dashboard.controls.navigation.INavigatedFragment;
import com.obsaro.mobile.dashboard.models.Account;
import com.obsaro.mobile.dashboard.models.ApiResponseData;
import com.obsaro.mobile.dashboard.models.Recent;

import java.util.Locale;

/**
 * Device overview base fragment
 */
public abstract class DeviceOverviewBaseFragment extends INavigatedFragment implements IApiDeviceOverviewResponse, SwipeRefreshLayout.OnRefreshListener {
    /**
     * ListView
     */
    protected ListView listView;
    /**
     * Device Id
     */
    protected int deviceId;
    /**
     * IResourceNotFound		Resource not found handler
     */
    private IResourceNotFound resourceHandler;
    /**
     * Swipe refresh view
     */
    protected SwipeRefreshLayout swipeRefreshView;
    /**
     * Device overview response object
     */
    protected NodeOverviewResponse deviceOverview;
    /**
     * Flag - fragment should stop
     */
    protected boolean isFinishing;

    /**
     * ApiDeviceOverviewTask
     */
    private ApiDeviceOverviewTask deviceOverviewTask = null;



    /** Lifecycle **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on creation because a 403 or 404 sets it to true.
        isFinishing = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A cached overview for this device is used if present; null means onStart must fetch it.
        super.onActivityCreated(savedInstanceState);
        deviceOverview = ApiResponseData.getInstance().getDeviceDashboard(deviceId);
        // Create list adapter
        initAdapter();
        // Configure Swipe Refresh view
        swipeRefreshView.setOnRefreshListener(this);
        swipeRefreshView.setColorSchemeResources(R.color.colorSecondaryLabel);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(R.color.colorMainTabBarBack);
        // Starts hidden; requestDashboard shows it when a load begins.
        showProgress(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cached data is shown without a network call; a fresh load happens only on swipe.
        if (deviceOverview == null) {
            // Reload
            requestDashboard();
        }
        else {
            // Refresh
            updateParent();
        }
    }

    @Override
    public void onStop() {
        // A running request is cancelled when the fragment is stopped.
        super.onStop();
        // Cancel running request
        if (deviceOverviewTask != null)
            deviceOverviewTask.cancel(true);
    }

    /** Public methods **/

    public void setResourceHandler(IResourceNotFound resourceHandler) {
        this.resourceHandler = resourceHandler;
    }

    /** Helper methods **/

    /**
     * Validates ApiException
     * @param exception		ApiException object
     * @return				True - no errors, False - error occurred
     */
    protected boolean validateError(ApiException exception) {
        // A null exception means the request succeeded.
        if (exception == null) {
            return true;
        }
        // 401 clears the session and opens login with the code as the "error" extra. Every
        // non-null exception returns false.
        if (exception.getCode() == 401) {
            Account.getInstance().setAppSession(null);
            startActivity(new Intent(getContext(), LoginActivity.class)
                    .putExtra("error", exception.getCode()));
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return false;
    }

    /**
     * Validates ApiException for resource related requests
     * @param exception		ApiException object
     * @return				True - no errors, False - error occurred
     */
    private boolean validateErrorForResource(ApiException exception) {
        if (validateError(exception)) {
            return true;
        }
        // 403 and 404 close this view and set isFinishing, which suppresses the generic error
        // toast in onApiDeviceOverviewResponse.
        if (exception.getCode() == 403) {
            // Forbidden
            if (getParentFragment() != null) {
                Toast.makeText(getParentFragment().getContext(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(exception)), Toast.LENGTH_LONG).show();
            }
            popView();
            isFinishing = true;
        }
        else if (exception.getCode() == 404) {
            // Resource not found
            if (getParentFragment() != null) {
                Toast.makeText(getParentFragment().getContext(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), getResources().getString(R.string.device_not_found)), Toast.LENGTH_LONG).show();
            }
            popView();
            isFinishing = true;
            // The handler reloads its list because the device no longer exists.
            if (resourceHandler != null) {
                resourceHandler.reloadListOnNotFound();
            }
        }
        return false;
    }

    /**
     * Shows progress - activity indicator
     * @param showProgress		True - show, False - hide
     */
    protected void showProgress(boolean showProgress) {
        swipeRefreshView.setRefreshing(showProgress);
    }

    /**
     * Updates parent health color and show/hide manage button
     */
    private void updateParent() {
        // Skipped when detached or when the parent is not a DeviceDashboardFragment.
        // deviceOverview must be non-null here.
        if (isAdded() && getActivity() != null && getParentFragment() instanceof DeviceDashboardFragment) {
            // Update health color
            ((DeviceDashboardFragment)getParentFragment()).updateHealth(getActivity().getColor(deviceOverview.getVitals().colorByHealth()));
            // Show/hide manage button
            ((DeviceDashboardFragment)getParentFragment()).showManageButton(deviceOverview);
        }
    }



    /** SwipeRefreshLayout.OnRefreshListener **/

    @Override
    public void onRefresh() {
        requestDashboard();
    }



    /** Private methods **/

    /**
     * Requests device dashboard
     */
    private void requestDashboard() {
        // Only one request at a time; a swipe while a request is running is ignored.
        if (deviceOverviewTask != null) {
            return;
        }
        showProgress(true);
        // Request device information
        deviceOverviewTask = new ApiDeviceOverviewTask(deviceId, this);
        deviceOverviewTask.execute((Void)null);
    }



    /** IApiDeviceOverviewResponse **/

    @Override
    public void onApiDeviceOverviewResponse(NodeOverviewResponse response, ApiException exception) {
        // Cleared before the early return so later refreshes are not blocked by a finished task.
        deviceOverviewTask = null;
        // The fragment may be detached by the time the response arrives; the UI is not touched
        // then.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        showProgress(false);

        // Validate error
        if (validateErrorForResource(exception)) {
            // Set data to ApiResponseData, initiate ListAdapter data refresh
            ApiResponseData.getInstance().setDeviceDashboard(deviceId, response);
            deviceOverview = response;
            // Add device to recents
            Recent.getInstance().addObjectToRecent(response.getVitals());
            // Set data and refresh list
            new Handler(Looper.getMainLooper()).post(() -> {
                setAdapterData();
                getListAdapter().notifyDataSetChanged();
                onApiResponse();
            });
            // Update parent callback
            updateParent();
        }
        else {
            if (!isFinishing) {
                // Error occurred
                Toast.makeText(getActivity(), String.format(Locale.getDefault(), "%s: %s", getResources().getString(R.string.error_occurred), ApiManager.getInstance().getErrorMessage(exception)), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onApiDeviceOverviewCancelled() {
        deviceOverviewTask = null;
        if (!isAdded() || getActivity() == null) {
            return;
        }
        showProgress(false);
        // Back on screen before this callback, onStart found the cancelled load still running.
        if (isResumed() && deviceOverview == null) {
            requestDashboard();
        }
    }

    /**
     * On API response
     */
    private void onApiResponse() {}

    /**
     * Abstract methods
     */

    protected abstract void initAdapter();
    protected abstract BaseAdapter getListAdapter();
    protected abstract void setAdapterData();
}
