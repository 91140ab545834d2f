package com.torvelia.apkextractorlitf;

class SortCompletion implements Runnable {
  final SortTask sortTask;
  
  SortCompletion(SortTask paramSortTask) {
    this.sortTask = paramSortTask;
  }
  
  /**
   * Runs on the UI thread; labelId must be a string resource id.
   */
  public void run() {
    this.sortTask.activity.dismissProgress();
    this.sortTask.activity.updateAdapter(this.sortTask.activity.getString(this.sortTask.labelId));
  }
}
