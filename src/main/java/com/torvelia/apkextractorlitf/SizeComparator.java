/*
 * Sorts packages by APK file size, largest first, reading each file's length on every comparison.
 */
package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Comparator;

class SizeComparator implements Comparator {
     final ActivityApplications activity;

      SizeComparator(ActivityApplications activity) {
        this.activity = activity;
    }

    // Largest APK first
    public int compareSizes(PackageInfo ap, PackageInfo ap1) {
        Long l = Long.valueOf((new File(ap.applicationInfo.sourceDir)).length());
        Long l1 = Long.valueOf((new File(ap1.applicationInfo.sourceDir)).length());
        // Arguments reversed: for sizes 5 MB and 2 MB, l1.compareTo(l) is negative, so the larger
        // sorts first.
        return l1.compareTo(l);
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareSizes((PackageInfo) obj, (PackageInfo) obj1);
    }
}
