/*
 * Repeating task that rewrites the nearby-share dialog's message from ServiceServer.title and
 * ServiceServer.message, then schedules itself again one second later.
 */
package com.torvelia.apkextractorlitf;

import android.text.Html;
import android.widget.TextView;

class ShareDialogRefreshRunnable implements Runnable {
  final ActivityApplications activity;
  
  ShareDialogRefreshRunnable(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void run() {
    TextView textView = (TextView)this.activity.nearbyShareDialog.findViewById(android.R.id.message);
    // The title and message are inserted into the HTML without escaping, so any markup they
    // contain is rendered.
    textView.setText(Html.fromHtml("Ask friends to<br><br><b>Step 1:</b> " + ServiceServer.title + "<br><br><b>Step 2:</b> " + ServiceServer.message + "<br><br><b>*More info in notification</b>"));
    // Posts refreshShareDialogRunnable again after 1000 ms; NearbyShareOkListener removes it from
    // uiHandler.
    this.activity.uiHandler.postDelayed(this.activity.refreshShareDialogRunnable, 1000L);
  }
}
