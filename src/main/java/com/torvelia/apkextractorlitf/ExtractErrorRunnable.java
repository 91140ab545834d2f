package com.torvelia.apkextractorlitf;

class ExtractErrorRunnable implements Runnable {
  final ActivityApplications activity;
  
  ExtractErrorRunnable(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  /**
   * Closes the extraction dialog, if the copy got far enough to open one, and reports the failure.
   */
  public void run() {
    // extractDialog can still be null here if the copy fails before the dialog is created.
    // ExtractTest accepts either state.
    if (this.activity.extractDialog != null)
      this.activity.extractDialog.dismiss(); 
    this.activity.showToast(this.activity.getString(R.string.extract_failed));
  }
}
