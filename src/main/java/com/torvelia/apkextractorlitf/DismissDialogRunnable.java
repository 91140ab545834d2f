/*
 * Posted task that closes the activity's progress dialog and then tells the adapter its data
 * changed, so the list redraws with fresh contents.
 */
package com.torvelia.apkextractorlitf;

class DismissDialogRunnable implements Runnable {
  final ActivityApplications activity;
  
  DismissDialogRunnable(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void run() {
    this.activity.dismissProgress();
    this.activity.adapter.notifyDataSetChanged();
  }
}
