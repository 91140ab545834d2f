package com.torvelia.apkextractorlitf;

import android.text.Html;
import android.widget.TextView;

class ShareDialogRefreshRunnable implements Runnable {
  final ActivityApplications activity;
  
  ShareDialogRefreshRunnable(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void run() {
    String str1 = ServiceServer.title;
    String str2 = ServiceServer.message;
    // android.R.id.message
    TextView textView = (TextView)this.activity.nearbyShareDialog.findViewById(16908299);
    // Title and message are read fresh on every run, so the text tracks ServiceServer.
    textView.setText(Html.fromHtml("Ask friends to<br><br><b>Step 1:</b> " + str1 + "<br><br><b>Step 2:</b> " + str2 + "<br><br><b>*More info in notification</b>"));
    // Posts refreshShareDialogRunnable again after 1000 ms; NearbyShareOkListener removes it from
    // uiHandler.
    this.activity.uiHandler.postDelayed(this.activity.refreshShareDialogRunnable, 1000L);
  }
}
