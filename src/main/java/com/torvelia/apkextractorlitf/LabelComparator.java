/*
 * Sorts packages alphabetically by their app labels, lowercased, loading both labels from the
 * package manager on every comparison, so the cost grows with the number of comparisons a sort
 * makes.
 */
package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;

import java.util.Comparator;

class LabelComparator implements Comparator {
    final ActivityApplications activity;

    LabelComparator(ActivityApplications activity) {
        this.activity = activity;
    }

    public int compareLabels(PackageInfo ap, PackageInfo ap1) {
        return ap.applicationInfo.loadLabel(activity.getPackageManager()).toString().toLowerCase().compareTo(ap1.applicationInfo.loadLabel(activity.getPackageManager()).toString().toLowerCase());
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareLabels((PackageInfo) obj, (PackageInfo) obj1);
    }
}
