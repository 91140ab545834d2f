/*
 * Comparator that orders PackageInfo objects by the size of their APK file, smallest first. For
 * example, 3 MB against 5 MB returns -1.
 */
package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Comparator;

class SizeAscComparator implements Comparator {
  final ActivityApplications activity;
  
  SizeAscComparator(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  /**
   * Smaller APKs sort first, because a larger first file returns 1. Equal lengths, or missing
   * files (length 0), return 0.
   */
  public int compareBySize(PackageInfo paramPackageInfo1, PackageInfo paramPackageInfo2) {
    // The length is read from disk on every comparison, so a sort of n apps reads file sizes about
    // n log n times.
    long l1 = (new File(paramPackageInfo1.applicationInfo.sourceDir)).length();
    long l2 = (new File(paramPackageInfo2.applicationInfo.sourceDir)).length();
    if (l1 > l2)
      return 1; 
    if (l1 == l2)
      return 0; 
    return -1;
  }
  
  public int compare(Object paramObject1, Object paramObject2) {
    return compareBySize((PackageInfo)paramObject1, (PackageInfo)paramObject2);
  }
}
