/*
 * Shows one status tab of a single device's OS patches. It rekeys the base page's storage and
 * requests by deviceId: cached lists are read and written through ApiResponseData per device and
 * status, and fetches pass the deviceId to ApiOsPatchesTask. Patch actions send the selected
 * patches for that device through ApiPatchActionTask. deviceId is read from the arguments before
 * super.onCreate, so it is set before the base class initializes.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.osPatches;

import android.os.Bundle;
import android.util.Log;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesPageFragment;
import com.obsaro.mobile.dashboard.client.api.patch.ApiPatchActionTask;
import com.obsaro.mobile.dashboard.client.api.shared.ApiOsPatchesTask;
import com.obsaro.mobile.dashboard.client.model.patches.OsPatch;
import com.obsaro.mobile.dashboard.client.model.patches.PatchReferenceDTO;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.ArrayList;

public class DeviceOsPatchesPageFragment extends SystemOsPatchesPageFragment {
    private int deviceId;

    public static DeviceOsPatchesPageFragment newInstance(int deviceId, String status) {
        DeviceOsPatchesPageFragment fragment = new DeviceOsPatchesPageFragment();

        Bundle args = new Bundle();
        args.putString("status", status);
        args.putInt("deviceId", deviceId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.deviceId = getArguments().getInt("deviceId");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void restorePatches() {
        // Replaces the base class's list with the cached one for this device and status.
        this.osPatchList = ApiResponseData.getInstance().getDeviceOsPatches(this.deviceId, this.status);
    }

    @Override
    protected void savePatches() {
        ApiResponseData.getInstance().setDeviceOsPatches(this.deviceId, this.status, this.osPatchList);
    }

    @Override
    public void requestOsPatches() {
        // Only one fetch runs at a time; the call returns early while a task is still held.
        if (this.osPatchesTask != null) {
            return;
        }

        Log.i("requestOsPatches", this.status);

        this.swipeRefreshView.setRefreshing(true);
        this.osPatchesTask = new ApiOsPatchesTask(this.status, 2, this.deviceId, this);
        this.osPatchesTask.execute((Void) null);
    }

    @Override
    protected void applyPatch(String action) {
        if (actionTask != null) {
            return;
        }

        ArrayList<PatchReferenceDTO> patches = new ArrayList<>();

        // Positions at or past the list size are skipped; with three patches loaded, a selected
        // position 5 is dropped instead of throwing.
        for (Integer position : this.selectedRows) {
            if (position >= this.osPatchList.size()) {
                continue;
            }

            OsPatch osPatch = this.osPatchList.get(position);

            PatchReferenceDTO patchReference = new PatchReferenceDTO();
            patchReference.setIdentifier(osPatch.getId());
            patchReference.setName(osPatch.getName());
            patches.add(patchReference);
        }

        // Progress is shown on the parent only when it is a DeviceOsPatchesFragment; otherwise the
        // action starts with no indicator.
        if (this.getParentFragment() instanceof DeviceOsPatchesFragment) {
            ((DeviceOsPatchesFragment)this.getParentFragment()).showProgress(true);
        }
        // The task still runs with an empty list if every selected position was skipped.
        this.actionTask = new ApiPatchActionTask(true, this.deviceId, "POLICY", action, patches, this);
        this.actionTask.execute((Void) null);
    }
}
