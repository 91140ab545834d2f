/*
 * Comparator that orders PackageInfo objects by versionCode, highest first. For example, codes 3
 * and 7 compare as 1, so version 7 comes first.
 */
package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;

import java.util.Comparator;

class VersionComparator implements Comparator {
  final ActivityApplications activity;
  
  VersionComparator(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  /**
   * Highest versionCode sorts first, because a lower first argument returns 1. Equal codes return 0.
   */
  public int compareByVersionCode(PackageInfo paramPackageInfo1, PackageInfo paramPackageInfo2) {
    if (paramPackageInfo1.versionCode < paramPackageInfo2.versionCode)
      return 1; 
    if (paramPackageInfo1.versionCode == paramPackageInfo2.versionCode)
      return 0; 
    return -1;
  }
  
  /**
   * Both arguments are cast, so any element that is not a PackageInfo throws ClassCastException.
   */
  public int compare(Object paramObject1, Object paramObject2) {
    return compareByVersionCode((PackageInfo)paramObject1, (PackageInfo)paramObject2);
  }
}
