/*
 * Background job that sorts installedPackages with the given comparator, then posts SortCompletion
 * to the UI thread with labelId.
 */
package com.torvelia.apkextractorlitf;

import java.util.Collections;
import java.util.Comparator;

class SortTask implements Runnable {
  final ActivityApplications activity;
  
  final Comparator comparator;
  
  final int labelId;
  
  SortTask(ActivityApplications paramActivityApplications, Comparator paramComparator, int paramInt) {
    this.activity = paramActivityApplications;
    this.comparator = paramComparator;
    this.labelId = paramInt;
  }
  
  public void run() {
    try {
      Collections.sort(this.activity.installedPackages, this.comparator);
    } catch (Exception exception) {
      // A failed sort, such as one with a ClassCastException, is only printed, and SortCompletion
      // is still posted so the progress dialog closes.
      exception.printStackTrace();
    } 
    this.activity.runOnUiThread(new SortCompletion(this));
  }
}
