/*
 * Comparator that orders PackageInfo objects by firstInstallTime, newest first. For example, times
 * 100 and 200 compare as 1, so the 200 entry comes first.
 */
package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;

import java.util.Comparator;

class InstallDateComparator implements Comparator {
  final ActivityApplications activity;
  
  InstallDateComparator(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  /**
   * Newest install sorts first, because an earlier first argument returns 1. Equal times return 0.
   */
  public int compareByInstallTime(PackageInfo paramPackageInfo1, PackageInfo paramPackageInfo2) {
    if (paramPackageInfo1.firstInstallTime < paramPackageInfo2.firstInstallTime)
      return 1; 
    if (paramPackageInfo1.firstInstallTime == paramPackageInfo2.firstInstallTime)
      return 0; 
    return -1;
  }
  
  /**
   * Both arguments are cast, so any element that is not a PackageInfo throws ClassCastException.
   */
  public int compare(Object paramObject1, Object paramObject2) {
    return compareByInstallTime((PackageInfo)paramObject1, (PackageInfo)paramObject2);
  }
}
