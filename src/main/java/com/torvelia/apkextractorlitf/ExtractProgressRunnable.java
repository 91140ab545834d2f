package com.torvelia.apkextractorlitf;

class ExtractProgressRunnable implements Runnable {
  final ActivityApplications activity;
  
  ExtractProgressRunnable(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void run() {
    // Only dismisses the extraction dialog, which must already exist.
    this.activity.extractDialog.dismiss();
  }
}
