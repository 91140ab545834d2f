/*
 * OK-button listener for the nearby-share dialog. It stops the one-second refresh loop that
 * ShareDialogRefreshRunnable keeps reposting.
 */
package com.torvelia.apkextractorlitf;

import android.content.DialogInterface;

class NearbyShareOkListener implements DialogInterface.OnClickListener {
  final ActivityApplications activity;
  
  NearbyShareOkListener(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  /**
   * Cancels the pending refreshShareDialogRunnable without dismissing the dialog; exceptions are
   * only printed.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    try {
      // removeCallbacks matches by identity, so this works only because the refresh task reposts
      // this same refreshShareDialogRunnable instance.
      this.activity.uiHandler.removeCallbacks(this.activity.refreshShareDialogRunnable);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    } 
  }
}
