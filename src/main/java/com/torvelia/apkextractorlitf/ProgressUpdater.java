/*
 * UI-thread step that turns copiedBytes and totalBytes into a percentage, then shows it on the
 * progress bar and as a "copied / total" size text.
 */
package com.torvelia.apkextractorlitf;

class ProgressUpdater implements Runnable {
  final ProgressPoller poller;
  
  ProgressUpdater(ProgressPoller paramProgressPoller) {
    this.poller = paramProgressPoller;
  }
  
  public void run() {
    // The multiplication comes before the division to keep integer precision: 512 of 2048 bytes
    // gives 25. totalBytes must be non-zero.
    this.poller.activity.progressPercent = (int)(this.poller.activity.copiedBytes * 100L / this.poller.activity.totalBytes);
    this.poller.activity.extractProgressBar.setProgress(this.poller.activity.progressPercent);
    this.poller.activity.progressText.setText(ApkUtils.formatFileSize(this.poller.activity.copiedBytes) + " / " + this.poller.activity.currentSizeText);
  }
}
