package com.torvelia.apkextractorlitf;

class ShowMessageRunnable implements Runnable {
  final ActivityApplications activity;
  
  final String path;
  
  ShowMessageRunnable(ActivityApplications paramActivityApplications, String paramString) {
    this.activity = paramActivityApplications;
    this.path = paramString;
  }
  
  /**
   * Defers showProgress(path) until run; the path is captured at construction.
   */
  public void run() {
    this.activity.showProgress(this.path);
  }
}
