package com.torvelia.apkextractorlitf;

class ShowMessageRunnable implements Runnable {
  final ActivityApplications activity;
  
  final String message;
  
  ShowMessageRunnable(ActivityApplications paramActivityApplications, String paramString) {
    this.activity = paramActivityApplications;
    this.message = paramString;
  }
  
  /**
   * Defers showProgress(message) until run; the message is captured at construction.
   */
  public void run() {
    this.activity.showProgress(this.message);
  }
}
