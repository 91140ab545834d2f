/*
 * Task that, when run, dismisses the activity's extractDialog.
 */
package com.torvelia.apkextractorlitf;

class ExtractDialogDismissRunnable implements Runnable {
  final ActivityApplications activity;
  
  ExtractDialogDismissRunnable(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void run() {
    this.activity.extractDialog.dismiss();
  }
}
