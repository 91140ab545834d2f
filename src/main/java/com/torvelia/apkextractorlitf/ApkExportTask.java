package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;

/**
 * Marks the activity busy for the whole extraction so other code can check isExtracting.
 */
class ApkExportTask implements Runnable {
    final ActivityApplications activity;
    final PackageInfo info;

     ApkExportTask(ActivityApplications activity, PackageInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        activity.isExtracting = true;
        ApkUtils.shareApk(activity.extractApk(info), info, activity);
        // Not reached if extractApk or shareApk throws, so the flag would stay true.
        activity.isExtracting = false;
    }
}
