/*
 * Shows a toast with the extracted_to text and the absolute path of outputFile. The path is read
 * when the task runs, not when it is built.
 */
package com.torvelia.apkextractorlitf;

class ExtractFinishedRunnable implements Runnable {
  final ActivityApplications activity;
  
  ExtractFinishedRunnable(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void run() {
    this.activity.showToast(this.activity.getString(R.string.extracted_to) + " " + this.activity.outputFile.getAbsolutePath());
  }
}
