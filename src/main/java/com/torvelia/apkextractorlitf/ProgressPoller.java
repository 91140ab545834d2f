/*
 * Background loop that sleeps 100 ms and posts a new ProgressUpdater to the UI thread while
 * isExtracting is true, refreshing progress about ten times a second.
 */
package com.torvelia.apkextractorlitf;

class ProgressPoller implements Runnable {
  final ActivityApplications activity;
  
  ProgressPoller(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void run() {
    while (this.activity.isExtracting) {
      try {
        Thread.sleep(100L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      } 
      // This post follows the sleep even when isExtracting turned false during it, so one last
      // update runs.
      this.activity.runOnUiThread(new ProgressUpdater(this));
    } 
  }
}
