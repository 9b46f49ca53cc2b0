/*
 * Lists one device's software patches that have a single status. It caches the list per device and
 * status in the ApiResponseData singleton and loads it with ApiSoftwarePatchesTask. The selected
 * patches are sent, with an action string, through ApiPatchActionTask. The inherited task fields
 * tie these together: a non-null task marks a request in flight and blocks a second one of the
 * same kind.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.organizations.organization.devices.device.softwarePatches;

import android.os.Bundle;

import com.obsaro.mobile.dashboard.activities.dashboard.overview.softwarePatches.SystemSoftwarePatchesPageFragment;
import com.obsaro.mobile.dashboard.client.api.patch.ApiPatchActionTask;
import com.obsaro.mobile.dashboard.client.api.shared.ApiSoftwarePatchesTask;
import com.obsaro.mobile.dashboard.client.model.patches.PatchReferenceDTO;
import com.obsaro.mobile.dashboard.client.model.patches.SoftwarePatch;
import com.obsaro.mobile.dashboard.models.ApiResponseData;

import java.util.ArrayList;

/**
 * Device software patches list page fragment.
 */
public class DeviceSoftwarePatchesPageFragment extends SystemSoftwarePatchesPageFragment {

    private int deviceId;


    public static DeviceSoftwarePatchesPageFragment newInstance(int deviceId, String status) {

        DeviceSoftwarePatchesPageFragment fragment = new DeviceSoftwarePatchesPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putInt("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (getArguments() != null) {
            deviceId = getArguments().getInt("deviceId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void restorePatches() {

        // Cache entries are keyed by both device id and status, so the three pages of one device
        // keep separate lists.
        softwarePatchList = ApiResponseData.getInstance().getDeviceSoftwarePatches(deviceId, status);
    }

    @Override
    protected void savePatches() {

        ApiResponseData.getInstance().setDeviceSoftwarePatches(deviceId ,status, softwarePatchList);
    }

    @Override
    protected void requestSoftwarePatches() {

        // A task that is already running means a load is in flight, so a repeated refresh does
        // nothing instead of starting a second request.
        if (softwarePatchesTask != null) {
            return;
        }
        swipeRefreshView.setRefreshing(true);
        softwarePatchesTask = new ApiSoftwarePatchesTask(status, 2, deviceId, this);
        softwarePatchesTask.execute((Void) null);
    }

    @Override
    protected void applyPatch(String action) {

        if (actionTask != null) {
            return;
        }
        ArrayList<PatchReferenceDTO> patches = new ArrayList<>();
        for (Integer index : selectedRows) {
            // selectedRows may hold positions past the end of the current list. For example, index
            // 4 with a 3-item list is skipped rather than throwing IndexOutOfBoundsException.
            if (index >= softwarePatchList.size()) {
                continue;
            }
            SoftwarePatch patch = softwarePatchList.get(index);
            PatchReferenceDTO patchDto = new PatchReferenceDTO();
            patchDto.setIdentifier(patch.getId());
            patchDto.setName(patch.getTitle());
            patches.add(patchDto);
        }
        // Progress is shown on the parent screen only when this page is hosted by
        // DeviceSoftwarePatchesFragment; any other parent shows no progress indicator.
        if (getParentFragment() instanceof DeviceSoftwarePatchesFragment) {
            ((DeviceSoftwarePatchesFragment) getParentFragment()).showProgress(true);
        }
        // There is no check for an empty selection, so one still sends an empty list for this
        // device.
        actionTask = new ApiPatchActionTask(false, deviceId, "POLICY", action, patches, this);
        actionTask.execute((Void) null);
    }
}
