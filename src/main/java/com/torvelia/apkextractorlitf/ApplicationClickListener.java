/*
 * Handles taps on the package list, where the row position indexes activity.installedPackages.
 * Outside selection mode the tapped package is extracted in the background; in selection mode it
 * is toggled in or out of the batch. Exceptions become a toast and a printed stack trace.
 */
package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AdapterView;

class ApplicationClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ActivityApplications activity;

    ApplicationClickListener(ActivityApplications activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView view, View item, int position, long long1) {
        try {
            PackageInfo info = (PackageInfo) activity.installedPackages.get(position);
            if (!activity.adapter.isSelectionMode()) {
                activity.extractInBackground(info);
            } else {
                // Membership is tested by package name; the name set and the PackageInfo list are
                // changed together in both branches, so they stay in step.
                if (activity.selectedPackages.contains(info.packageName)) {
                    activity.selectedPackages.remove(info.packageName);
                    activity.batchSelection.remove(info);
                } else {
                    activity.batchSelection.add(info);
                    activity.selectedPackages.add(info.packageName);
                }
                activity.updateBatchButtons();
                activity.adapter.refresh();
            }
        } catch (Exception ex) {
            activity.showToast(ex.getMessage());
            ex.printStackTrace();
        }
    }
}
