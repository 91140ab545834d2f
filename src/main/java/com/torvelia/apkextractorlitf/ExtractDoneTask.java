package com.torvelia.apkextractorlitf;

import android.view.View;

class ExtractDoneTask implements Runnable {
  final ExtractApkRunnable task;
  
  ExtractDoneTask(ExtractApkRunnable paramExtractApkRunnable) {
    this.task = paramExtractApkRunnable;
  }
  
  /**
   * Runs on the UI thread after a batch. Clears all selection state and hides the batch bar.
   */
  public void run() {
    this.task.activity.adapter.toggleSelectionMode();
    this.task.activity.batchSelection.clear();
    this.task.activity.selectedPackages.clear();
    this.task.activity.registerForContextMenu(this.task.activity.appList);
    this.task.activity.batchLayout.setVisibility(View.GONE);
  }
}
