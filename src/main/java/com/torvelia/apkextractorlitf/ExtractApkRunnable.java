/*
 * Background job that extracts either the one package it holds or, in selection mode, every
 * package in batchSelection in list order. After a batch it posts ExtractDoneTask to the UI
 * thread. The single-package path posts nothing from here.
 */
package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;

class ExtractApkRunnable implements Runnable {
  final ActivityApplications activity;
  
  final PackageInfo packageInfo;
  
  ExtractApkRunnable(ActivityApplications paramActivityApplications, PackageInfo paramPackageInfo) {
    this.activity = paramActivityApplications;
    this.packageInfo = paramPackageInfo;
  }
  
  /**
   * isExtracting stays true across the whole batch, and ProgressPoller polls it to keep progress
   * updating.
   */
  public void run() {
    this.activity.isExtracting = true;
    // In selection mode the packageInfo held by this task is not used.
    if (this.activity.adapter.isSelectionMode()) {
      for (int i = 0; i < this.activity.batchSelection.size(); i++)
        this.activity.extractApk((PackageInfo)this.activity.batchSelection.get(i)); 
      this.activity.runOnUiThread(new ExtractDoneTask(this));
    } else {
      this.activity.extractApk(this.packageInfo);
    } 
    this.activity.isExtracting = false;
  }
}
