/*
 * Reuses the OS patches container screen for software patches, changing only the subtitle and the
 * three page fragments it creates. Each page is a SystemSoftwarePatchesPageFragment built with one
 * status string, PENDING, FAILED or APPROVED. That page uses the status to fetch and cache its own
 * list.
 */
package com.obsaro.mobile.dashboard.activities.dashboard.overview.softwarePatches;

import com.obsaro.mobile.dashboard.R;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesFragment;
import com.obsaro.mobile.dashboard.activities.dashboard.overview.osPatches.SystemOsPatchesPageFragment;

public class SystemSoftwarePatchesFragment extends SystemOsPatchesFragment {
    @Override
    protected String getSubTitle() { return getString(R.string.software_patches); }

    @Override
    protected SystemOsPatchesPageFragment getPendingPatchesFragment() {
        return SystemSoftwarePatchesPageFragment.newInstance("PENDING");
    }

    @Override
    protected SystemOsPatchesPageFragment getFailedPatchesFragment() {
        return SystemSoftwarePatchesPageFragment.newInstance("FAILED");
    }

    @Override
    protected SystemOsPatchesPageFragment getApprovedPatchesFragment() {
        return SystemSoftwarePatchesPageFragment.newInstance("APPROVED");
    }
}
