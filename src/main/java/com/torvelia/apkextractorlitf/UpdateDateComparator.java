/*
 * Comparator that orders PackageInfo objects by lastUpdateTime, most recent first. For example,
 * times 100 and 200 compare as 1, so the 200 entry comes first.
 */
package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;

import java.util.Comparator;

class UpdateDateComparator implements Comparator {
  final ActivityApplications activity;
  
  UpdateDateComparator(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  /**
   * Most recent update sorts first, because an earlier first argument returns 1. Equal times
   * return 0.
   */
  public int compareByUpdateTime(PackageInfo paramPackageInfo1, PackageInfo paramPackageInfo2) {
    if (paramPackageInfo1.lastUpdateTime < paramPackageInfo2.lastUpdateTime)
      return 1; 
    if (paramPackageInfo1.lastUpdateTime == paramPackageInfo2.lastUpdateTime)
      return 0; 
    return -1;
  }
  
  /**
   * Both arguments are cast, so any element that is not a PackageInfo throws ClassCastException.
   */
  public int compare(Object paramObject1, Object paramObject2) {
    return compareByUpdateTime((PackageInfo)paramObject1, (PackageInfo)paramObject2);
  }
}
