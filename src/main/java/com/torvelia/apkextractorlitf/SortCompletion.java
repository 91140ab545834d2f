package com.torvelia.apkextractorlitf;

class SortCompletion implements Runnable {
  final ExtractSortThread sortTask;
  
  SortCompletion(ExtractSortThread paramExtractSortThread) {
    this.sortTask = paramExtractSortThread;
  }
  
  /**
   * Runs on the UI thread; messageId must be a string resource id.
   */
  public void run() {
    this.sortTask.activity.dismissProgress();
    this.sortTask.activity.updateAdapter(this.sortTask.activity.getString(this.sortTask.messageId));
  }
}
