/*
 * Task that calls showExtractDialog on the activity when run.
 */
package com.torvelia.apkextractorlitf;

class ExtractStartedRunnable implements Runnable {
  final ActivityApplications activity;
  
  ExtractStartedRunnable(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void run() {
    this.activity.showExtractDialog();
  }
}
